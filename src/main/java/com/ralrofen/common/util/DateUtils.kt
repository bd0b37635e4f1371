/*
 * Turns epoch timestamps and Date values into display text: relative phrases such as "3 hours" or
 * "2 days ago", calendar-style dates, and HH:MM:SS durations. It also answers questions such as
 * whether a moment is today or within a number of days. Each pattern is a constant compiled once
 * into a SimpleDateFormat with Locale.US, and every call reuses that formatter. The elapsed-time
 * methods measure against System.currentTimeMillis using the ONE_*_TIME durations. Several of them
 * first treat a value below 10000000000 as seconds and scale it to milliseconds, so callers may
 * pass either unit.
 */
package com.ralrofen.common.util

import android.net.ParseException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Suppress("MemberVisibilityCanBePrivate", "unused")
object DateUtils {
    private const val time_format1 = "HH:mm"
    private const val time_format18 = "MM/dd"
    private const val time_format17 = "h:mm aa"
    private const val time_format16 = "MMM d"
    private const val time_format15 = "MMM d, yyyy"
    private const val time_format14 = "MM/dd/yyyy"
    private const val time_format13 = "yyyy-MM-dd"
    private const val time_format12 = "M/d, yyyy h:mm a"
    private const val time_format9 = "MM/dd/yyyy"
    private const val time_format8 = "HH:mm yyyy/MM/dd"
    private const val time_format7 = "yyyy-MM-dd HH:mm:ss"
    private const val time_format6 = "MM/dd/yy hh:mm aa"
    private const val time_format5 = "MM/dd/yy HH:mm"
    private const val time_format4 = "MM/dd HH:mm"
    private const val time_format3 = "HH:mm"
    private const val time_format2 = "HH:mm"

    private const val messageTimeFormat = "MM/dd/yyyy h:mm aa"
    private const val messageTimeFormatElse = "MM/dd"
    private const val newMessageTimeFormat = "MMM dd, yyyy h:mm aa"
    private const val newMessageTimeFormatElse = "MMM dd, h:mm aa"
    private const val messageMatchTimeFormat = "MM/dd/yyyy"
    private const val paymentSubscriptionTimeFormat = "dd-MMM-yyyy"

    /**
     * This is read only once, when format below is built, so assigning a new pattern later leaves
     * format unchanged. The quoted 'T' and 'Z' are literals, so the Z is matched as text, not as a
     * time zone.
     */
    var time_format_time_zone = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    @Suppress("SimpleDateFormat")
    private val format: DateFormat = SimpleDateFormat(time_format_time_zone, Locale.US)

    //  HH:mm 18:00
    private val sdf1 = SimpleDateFormat(time_format1, Locale.US)
    /**
     * sdf1, sdf2 and sdf3 all compile the same 24-hour pattern.
     */
    private val sdf2 = SimpleDateFormat(time_format2, Locale.US)
    private val sdf3 = SimpleDateFormat(time_format3, Locale.US)

    private val sdf4 = SimpleDateFormat(time_format4, Locale.US)
    private val sdf5 = SimpleDateFormat(time_format5, Locale.US)
    private val sdf6 = SimpleDateFormat(time_format6, Locale.US)
    private val sdf7 = SimpleDateFormat(time_format7, Locale.US)
    private val sdf8 = SimpleDateFormat(time_format8, Locale.US)
    private val sdf9 = SimpleDateFormat(time_format9, Locale.US)

    private val sdf12 = SimpleDateFormat(time_format12, Locale.US)
    private val sdf13 = SimpleDateFormat(time_format13, Locale.US)
    private val sdfMessageFormat = SimpleDateFormat(messageTimeFormat, Locale.US)
    private val sdfMessageFormatElse = SimpleDateFormat(messageTimeFormatElse, Locale.US)
    private val newSdfMessageFormat = SimpleDateFormat(newMessageTimeFormat, Locale.US)
    private val newSdfMessageFormatElse = SimpleDateFormat(newMessageTimeFormatElse, Locale.US)
    private val sdfMatchMessageFormat = SimpleDateFormat(messageMatchTimeFormat, Locale.US)
    private val sdfSubscriptionFormat = SimpleDateFormat(paymentSubscriptionTimeFormat, Locale.US)

    private val sdf14 = SimpleDateFormat(time_format14, Locale.US)
    private val sdf15 = SimpleDateFormat(time_format15, Locale.US)
    private val sdf16 = SimpleDateFormat(time_format16, Locale.US)
    private val sdf17 = SimpleDateFormat(time_format17, Locale.US)
    private val sdf18 = SimpleDateFormat(time_format18, Locale.US)

    /**
     * Takes epoch milliseconds with no seconds scaling and formats them as MM/dd/yyyy in the
     * default time zone.
     */
    fun getSimpleDate(time: Long): String = sdf9.format(Date(time))

    /**
     * These public vars are read by every elapsed-time method, so reassigning one shifts those
     * thresholds. The derived values are computed once at initialization, so changing ONE_MIN_TIME
     * later does not update ONE_HOUR_TIME.
     */
    var ONE_MIN_TIME = 1000L * 60
    var ONE_HOUR_TIME = ONE_MIN_TIME * 60
    var ONE_DAY_TIME = ONE_HOUR_TIME * 24
    var ONE_WEEK_TIME = ONE_DAY_TIME * 7
    /**
     * A month here is four weeks, or 28 days.
     */
    var ONE_MONTH_TIME = ONE_WEEK_TIME * 4

    /**
     * Returns a rough age of the timestamp with no "ago" suffix, and each band uses integer
     * division. For example, 150 minutes is past two hours, so it gives 150/60 = "2 hours".
     * Likewise, 100 days is past 56 days but under a year, so it gives 100/28 = "3 months".
     */
    fun getBeforeTime(time: Long): String {
        var timeMillis = time
        val currentTimeMillis = System.currentTimeMillis()
        // A 10-digit second count is below this bound, so it is scaled to milliseconds, while
        // millisecond values lie far above it.
        if (timeMillis < 10000000000L) timeMillis *= 1000    //10位
        val offset = currentTimeMillis - timeMillis
        // This is the length of the last calendar year in milliseconds (365 or 366 days), used as
        // the boundary between months and years.
        val yearOffset = currentTimeMillis - getTimeMillisBeforeYear(1)
        // Anything under two minutes, including a future timestamp whose offset is negative, reads
        // as "1 minute".
        if (offset < 2 * ONE_MIN_TIME) return "1 minute"
        if (offset < ONE_HOUR_TIME) return "${offset / ONE_MIN_TIME} minutes"
        if (offset < 2 * ONE_HOUR_TIME) return "1 hour"
        if (offset < ONE_DAY_TIME) return "${offset / ONE_HOUR_TIME} hours"
        if (offset < 2 * ONE_DAY_TIME) return "1 day"
        if (offset < ONE_WEEK_TIME) return "${offset / ONE_DAY_TIME} days"
        if (offset < 2 * ONE_WEEK_TIME) return "1 week"
        if (offset < ONE_MONTH_TIME) return "${offset / ONE_WEEK_TIME} weeks"
        if (offset < 2 * ONE_MONTH_TIME) return "1 month"
        if (offset < yearOffset) return "${offset / ONE_MONTH_TIME} months"
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        val currentCalendar = Calendar.getInstance()
        // Past a year, the difference in calendar years is clamped so the result never exceeds "1
        // year".
        var years = currentCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)
        if (years > 1) years = 1
        return "$years year"
    }

    /**
     * Message Time format
     */
    fun matchMessageTime(data: Date): String {
        // Any exception during formatting is printed and turned into an empty string.
        return try {
            sdfMatchMessageFormat.format(data)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Payment subscription time format
     */
    fun paymentSubscriptionTime(data: Date): String {
        // Output is dd-MMM-yyyy, with English month abbreviations from Locale.US.
        return try {
            sdfSubscriptionFormat.format(data)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Message Time format
     */
    fun transformMessageTime(date: Date?): String {
        // Null yields an empty string.
        if (date == null) return ""
        try {
            val calendar = Calendar.getInstance()
            val receiveCalender = Calendar.getInstance()
            receiveCalender.time = date
            // On the same calendar day as now, only the 12-hour clock time is shown. An earlier
            // year adds the full date. Any other day, including one in a later year, shows only
            // MM/dd.
            return if (calendar.get(Calendar.YEAR) == receiveCalender.get(Calendar.YEAR) && calendar.get(Calendar.MONTH)
                    == receiveCalender.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == receiveCalender.get(
                    Calendar.DAY_OF_MONTH
                )
            ) {
                sdf17.format(date)
            } else {
                if (receiveCalender.get(Calendar.YEAR) < calendar.get(Calendar.YEAR)) {
                    sdfMessageFormat.format(date)
                } else {
                    sdfMessageFormatElse.format(date)
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // This is reached only when the catch runs.
        return ""
    }

    /**
     * Returns the timeMillis before 'years' years
     */
    fun getTimeMillisBeforeYear(years: Int): Long {
        val calendar = Calendar.getInstance()
        // This subtracts calendar years rather than a fixed 365 days, so the span follows leap
        // years.
        calendar.add(Calendar.YEAR, -years)
        return calendar.time.time
    }

    /**
     * The month argument is 1-based, matching the +1 applied to Calendar.MONTH. The increment
     * followed by the minus one nets to yearNow - year once the birthday has passed this year,
     * including on the day itself, and one less otherwise. For example, birth month 6 day 15 while
     * the current month is 3 gives yearNow - year - 1.
     */
    fun getAge(year: Int, month: Int, day: Int): Int {
        val calendar = Calendar.getInstance()
        val yearNow = calendar.get(Calendar.YEAR)
        val monthNow = calendar.get(Calendar.MONTH) + 1
        val dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH)

        var age = yearNow - year

        if (monthNow > month || monthNow == month && dayOfMonthNow >= day) {
            age++
        }
        return age - 1
    }

    /**
     * Elapsed time text for notifications
     */
    fun getPastTimeForNotification(time: Long): String {
        var timeMillis = time
        val nowDate = System.currentTimeMillis()

        if (timeMillis < 10000000000L) timeMillis *= 1000

        val hourOffset = nowDate - timeMillis

        val str: String

        // Under a minute gives " just now!". Plural forms carry a leading space and singular forms
        // do not. Counts use integer division, so 90 seconds gives "1 minute ago". From 30 days
        // on, the text stays "1 month ago".
        if (hourOffset < ONE_MIN_TIME) {
            str = " just now!"
        } else if (hourOffset < ONE_HOUR_TIME) {
            str = if (hourOffset / ONE_MIN_TIME > 1)
                " ${hourOffset / ONE_MIN_TIME} minutes ago"
            else
                "${hourOffset / ONE_MIN_TIME} minute ago"

        } else if (hourOffset < ONE_DAY_TIME) {
            str = if (hourOffset / ONE_HOUR_TIME > 1)
                " ${hourOffset / ONE_HOUR_TIME} hours ago"
            else
                "${hourOffset / ONE_HOUR_TIME} hour ago"
        } else if (hourOffset < ONE_DAY_TIME * 30) {
            str = if (hourOffset / ONE_DAY_TIME > 1)
                " ${hourOffset / ONE_DAY_TIME} days ago"
            else
                "${hourOffset / ONE_DAY_TIME} day ago"
        } else {
            str = "1 month ago"
        }
        return str
    }

    /**
     * Uses the same bands as the notification text but has no "just now" case. Under a minute
     * divides to 0 and gives "0 minute ago", and 30 days or more gives " 30 days ago".
     */
    fun getPastTimeForViewMe(time: Long): String {
        var timeMillis = time
        val nowDate = System.currentTimeMillis()

        if (timeMillis < 10000000000L) timeMillis *= 1000  //10位

        val hourOffset = nowDate - timeMillis

        val str: String
        if (hourOffset < ONE_HOUR_TIME) {
            str = if (hourOffset / ONE_MIN_TIME > 1)
                " ${hourOffset / ONE_MIN_TIME} minutes ago"
            else
                "${hourOffset / ONE_MIN_TIME} minute ago"

        } else if (hourOffset < ONE_DAY_TIME) {
            str = if (hourOffset / ONE_HOUR_TIME > 1)
                " ${hourOffset / ONE_HOUR_TIME} hours ago"
            else
                "${hourOffset / ONE_HOUR_TIME} hour ago"
        } else if (hourOffset < ONE_DAY_TIME * 30) {
            str = if (hourOffset / ONE_DAY_TIME > 1)
                " ${hourOffset / ONE_DAY_TIME} days ago"
            else
                "${hourOffset / ONE_DAY_TIME} day ago"
        } else {
            str = " 30 days ago"
        }
        return str
    }

    /**
     * Compares local midnights: both now and the timestamp are truncated to the start of their
     * day, so equal values mean the same local date. The timestamp must already be in
     * milliseconds.
     */
    fun isToday(timestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val today = calendar.timeInMillis
        calendar.timeInMillis = timestamp
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val isToday = today == calendar.timeInMillis
        return isToday
    }

    private fun clearCalendar(c: Calendar, vararg fields: Int) {
        // Calendar.set zeroes each named field in place, in the order given.
        for (field in fields) c.set(field, 0)
    }


    /**
     * Time stamp turns into a string format
     */
    fun timeStampToString(time: Long): String {
        // Converts milliseconds to yyyy-MM-dd.
        val date = Date(time)
        return sdf13.format(date)
    }

    /**
     * FormatBirthday
     */
    fun formatBirthdayTime(time: String): String = sdf13.format(sdf13.parse(time))

    /**
     * To MM/dd/yyyy string
     */
    fun timeToMdyString(time: Long): String {
        val date = Date(time)
        return sdf14.format(date)
    }

    /**
     * Time stamp turns into a string format Sdf14
     */
    fun timeStampToStringSdf14(time: Long): String {
        val date = Date(time)
        // Uses sdfMatchMessageFormat, whose MM/dd/yyyy output matches sdf14.
        return sdfMatchMessageFormat.format(date)
    }

    /**
     * Time stamp turns into a MM/dd string
     */
    fun timeMessageFormatElse(time: Long): String {
        val date = Date(time)
        return sdfMessageFormatElse.format(date)
    }


    /**
     * Call time formatting
     */
    fun secToTime(time: Int): String {
        // Zero or negative seconds give "00:00". Under an hour yields MM:SS, so 125 gives "02:05".
        // Otherwise the result is HH:MM:SS: 3725 gives minute 62, hour 1, minuteTemp 2 and second
        // 3725 - 3600 - 120 = 5, so "01:02:05". Above 99 hours the text is fixed at "99:59:59".
        if (time <= 0) return "00:00"
        val minute = time / 60
        return if (minute < 60) {
            val second = time % 60
            unitFormat(minute) + ":" + unitFormat(second)
        } else {
            val hour = minute / 60
            if (hour > 99) return "99:59:59"
            val minuteTemp = minute % 60
            val second = time - hour * 3600 - minuteTemp * 60
            unitFormat(hour) + ":" + unitFormat(minuteTemp) + ":" + unitFormat(second)
        }
    }

    /**
     * Pads a single digit value with a leading zero.
     */
    private fun unitFormat(i: Int): String {
        // Only 0..9 gets a leading zero; negatives and values of 10 or more print unchanged.
        return (if (i in 0..9) "0" else "") + i.toString()
    }

    /**
     * When timestamp more than one hour
     *
     * @param time
     * @return
     */
    fun isOneHourBefore(time: Long): Boolean {
        var timeMillis = time
        val nowDate = System.currentTimeMillis()
        if (timeMillis < 10000000000L) timeMillis *= 1000  //10位
        val hourOffset = nowDate - timeMillis
        // The comparison is strictly greater, so exactly one hour returns false.
        return hourOffset > ONE_HOUR_TIME
    }

    /**
     * When timestamp more than one day
     *
     * @param time
     * @return
     */
    fun isOneDayBefore(time: Long): Boolean {
        var timeMillis = time
        val nowDate = System.currentTimeMillis()
        if (timeMillis < 10000000000L) timeMillis *= 1000  //10位
        val hourOffset = nowDate - timeMillis
        return hourOffset > ONE_DAY_TIME
    }

    /**
     * Determine whether the date is within the x days
     *
     * @param time :time stamp
     * @param xDays  :x days
     * @return true:in the x days inside，false out the x days
     */
    fun isInXDays(time: Long, xDays: Int): Boolean {
        var timeMillis = time
        val currentDate = System.currentTimeMillis()
        if (timeMillis < 10000000000L) timeMillis *= 1000  //10位
        val offset = currentDate - timeMillis
        // Both bounds are strict: a future or current timestamp returns false, and an xDays of 0
        // or less always returns false. With xDays 7, only offsets between 0 and 604800000 ms,
        // both exclusive, are accepted.
        return offset > 0 && offset < ONE_DAY_TIME * xDays
    }

    /**
     * Convert timestamp to conversation time text:
     * today -> h:mm aa; this year -> MM/dd; otherwise -> MM/dd/yyyy
     *
     * @param time
     */
    fun getConversationTime(time: Long): String {
        // Expects milliseconds. The same year and month-day as now gives "h:mm aa", the same year
        // otherwise gives "MM/dd", and any other year gives "MM/dd/yyyy".
        val date = Date(time)
        return when {
            isThisTime(time, "yyyy") -> when {
                isThisTime(time, "MMM d") -> sdf17.format(date)
                else -> sdf18.format(date)
            }
            else -> sdf14.format(date)
        }
    }

    /**
     * Determine the time format is equal
     *
     * @param time
     * @param pattern   time format
     * @return
     */
    private fun isThisTime(time: Long, pattern: String): Boolean {
        val date = Date(time)
        // Formats both moments with one pattern, so equal strings mean they share every field the
        // pattern shows. This formatter uses the default locale and is built on each call.
        val sdf = SimpleDateFormat(pattern)
        val param = sdf.format(date)
        val now = sdf.format(Date())
        return param == now
    }
}
