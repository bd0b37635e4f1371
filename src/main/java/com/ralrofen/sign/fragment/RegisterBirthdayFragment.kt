/*
 * Lets the user pick a birthday during sign-up, starting from a default date just past a minimum
 * age, and passes the choice on. The date is kept in initYear, initMonth and initDay, which the
 * picker callback updates and formatDate renders. On Continue, the fragment writes the birthday,
 * and optionally derived match-age bounds, both to the shared view model and as TempParamEvent
 * posts, then names itself in registerNext. onResume opens the picker automatically, and needInit
 * makes the default date be recomputed only on the first resume after initView.
 */
package com.ralrofen.sign.fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralrofen.common.R as CommonR
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.widget.datepicker.DatePickerDialog
import com.ralrofen.libs.extend.Otherwise
import com.ralrofen.libs.extend.WithData
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.sign.R
import com.ralrofen.sign.activity.TempParamEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RegisterBirthdayFragment : BaseRegisterFragment() {

    private val tvBirthday: TextView by bind(R.id.tv_birthday)
    private val next: Button by bind(R.id.next)
    /**
     * This is null until the dialog is built and again after it is dismissed, so the next tap or
     * resume builds a fresh dialog from the current date fields.
     */
    private var dateDialog: DatePickerDialog? = null
    private var initYear = 0
    private var initMonth = 0
    private var initDay = 0

    /**
     * Milliseconds in one day; subtracting it puts the default date one day before the exact
     * minimum-age boundary.
     */
    private val oneDayMillisTime = 86400000

    private var needInit = true

    override fun getLayoutResId(): Int {
        return R.layout.frg_register_birthday
    }

    override fun initView(root: View) {
        val calendar = Calendar.getInstance()
        // The cub minimum age is used only when its flag resource is on and the stored gender is
        // "1".
        if (needCubMinAge()) {
            calendar.timeInMillis =
                DateUtils.getTimeMillisBeforeYear(int(CommonR.integer.age_picker_cub_min_age)) - oneDayMillisTime
        } else {
            calendar.timeInMillis =
                DateUtils.getTimeMillisBeforeYear(int(CommonR.integer.age_picker_min_age)) - oneDayMillisTime
        }
        initYear = calendar.get(Calendar.YEAR)
        // Calendar months are 0-based, so this stores a value from 1 to 12.
        initMonth = calendar.get(Calendar.MONTH) + 1
        initDay = calendar.get(Calendar.DAY_OF_MONTH)

        tvBirthday.text = formatDate()
        tvBirthday.click {
            if (dateDialog == null) {
                initDialog()
            }
            dateDialog?.let {
                if (it.isShowing) {
                    Otherwise
                } else {
                    WithData(dateDialog?.show())
                }
            }
        }
        next.isEnabled = true
        next.click {
            // The date is not zero-padded, so 5 March 2000 is sent as 2000-3-5.
            registerParamViewMode.registerParam.value =
                Pair("user[birthday]", "$initYear-$initMonth-$initDay")

            EventBusHelper.post(TempParamEvent("user[birthday]", "$initYear-$initMonth-$initDay"))

            if (boolean(CommonR.bool.register_support_match_age)) {
                // The lower bound is 20 years below the user's age, raised to match_age_min if it
                // falls below it; age 30 gives 10, which would become 18 if that resource were 18.
                var ageMatchMin =
                    DateUtils.getAge(initYear, initMonth, initDay) - 20
                if (ageMatchMin < int(CommonR.integer.match_age_min)) ageMatchMin =
                    int(
                        CommonR.integer.match_age_min
                    )
                registerParamViewMode.registerParam.value =
                    Pair("user[matchAgeMin]", "$ageMatchMin")

                EventBusHelper.post(TempParamEvent("user[matchAgeMin]", "$ageMatchMin"))

                val ageMatchMax =
                    int(CommonR.integer.match_age_max)
                registerParamViewMode.registerParam.value =
                    Pair("user[matchAgeMax]", "$ageMatchMax")

                EventBusHelper.post(TempParamEvent("user[matchAgeMax]", "$ageMatchMax"))
            }

            AnalysisHelper.logEvent(
                "Register_Forth_Birthday_Continue_Touch",
                mapOf("Result" to "Successful")
            )
            // Tells the host that this step is done, identified by the fragment's class name.
            registerParamViewMode.registerNext.value = this.javaClass.name
        }

        // Each initView call re-arms the reset, so the next onResume recomputes the default date
        // once.
        needInit = true
    }

    /**
     * Returns true only when need_cub_max_age is on and the stored gender is "2"; each true result
     * also posts the gender as a TempParamEvent, so every call can post it again.
     */
    private fun needCubMaxAge(): Boolean {
        var needCubMaxAge = boolean(CommonR.bool.need_cub_max_age)
        if (needCubMaxAge) {
            needCubMaxAge = registerParamViewMode.signUpParamsMap["user[gender]"] == "2"
            if (needCubMaxAge) EventBusHelper.post(TempParamEvent("user[gender]", "2"))
        }
        return needCubMaxAge
    }

    /**
     * Works the same way as needCubMaxAge, using need_cub_min_age and gender "1", and posts the
     * gender on each true result.
     */
    private fun needCubMinAge(): Boolean {
        var needCubMaxAge = boolean(CommonR.bool.need_cub_min_age)
        if (needCubMaxAge) {
            needCubMaxAge = registerParamViewMode.signUpParamsMap["user[gender]"] == "1"
            if (needCubMaxAge) EventBusHelper.post(TempParamEvent("user[gender]", "1"))
        }
        return needCubMaxAge
    }

    override fun onResume() {
        super.onResume()
        AnalysisHelper.logEvent("Register_Forth_Birthday_Page_Open")
        if (needInit) {
            val calendar = Calendar.getInstance()
            if (needCubMinAge()) {
                calendar.timeInMillis =
                    DateUtils.getTimeMillisBeforeYear(int(CommonR.integer.age_picker_cub_min_age)) - oneDayMillisTime
            } else {
                calendar.timeInMillis =
                    DateUtils.getTimeMillisBeforeYear(int(CommonR.integer.age_picker_min_age)) - oneDayMillisTime
            }
            initYear = calendar.get(Calendar.YEAR)
            initMonth = calendar.get(Calendar.MONTH) + 1
            initDay = calendar.get(Calendar.DAY_OF_MONTH)
            needInit = false
        }
        // Refreshes the label on every resume and opens the picker unless it is already showing.
        tvBirthday.text = formatDate()
        if (dateDialog == null) initDialog()
        dateDialog?.let {
            if (it.isShowing) {
                Otherwise
            } else {
                WithData(dateDialog?.show())
            }
        }
    }

    /**
     * The picker opens on the current fields, with the month shifted to 0-based. A minimum age is
     * set only in the cub-minimum case, and the maximum age comes from either the cub resource or
     * the general resource.
     */
    private fun initDialog() {
        val dialog = DatePickerDialog(
            requireContext(),
            CommonR.style.AppTheme_MustacheDialog,
            initYear,
            initMonth - 1,
            initDay
        ) { _, year, month, day ->
            initYear = year
            initMonth = month
            initDay = day
            tvBirthday.text = formatDate()
        }
        if (needCubMinAge()) {
            dialog.datePicker.setMinAge(int(CommonR.integer.age_picker_cub_min_age))
        }
        if (needCubMaxAge()) {
            dialog.datePicker.setMaxAge(int(CommonR.integer.age_picker_cub_max_age))
        } else {
            dialog.datePicker.setMaxAge(int(CommonR.integer.age_picker_max_age))
        }
        dialog.setOnDismissListener {
            dateDialog = null
        }
        dateDialog = dialog
    }

    private fun formatDate(): String {
        // Date takes years since 1900 and a 0-based month, so 2000, 3, 5 becomes Date(100, 2, 5)
        // and formats as Mar 05, 2000 in US English.
        val date = Date(initYear - 1900, initMonth - 1, initDay)
        return SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date)
    }
}
