/*
 * Converts between server time strings and Date objects for chat messages. Strings in the
 * "yyyy-MM-dd'T'HH:mm:ss'Z'" pattern are parsed either by the shared static format or by a
 * per-call UTC format. When a string is empty or unparsable, the methods fall back to the current
 * clock shifted by MessageConstants.getTimeDifference().
 */
package com.norrovel.dating.messages.util;

import android.text.TextUtils;

import com.am.utility.utils.DateTimeUtil;
import com.norrovel.dating.messages.config.MessageConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间转换
 */

public class DateFormatUtils {
    public static String time_format_time_zone = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * The quoted 'Z' is literal text, not a zone, and no time zone is set, so this shared format
     * reads and writes times in the device's default zone.
     */
    public static DateFormat format = new SimpleDateFormat(time_format_time_zone);
    public static String time_format11 = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取时间显示
     */
    public static String getChatTimeShow(Date time, Date last_time){
        long sj = DateTimeUtil.getOffectMinutes(time.getTime(), last_time.getTime());
        if(sj > 5){
        }
        return "";
    }

    public static Date stringToDate(String str){
        try {
            if(!TextUtils.isEmpty(str))
            return format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fallback for empty or bad input: current time plus getTimeDifference(), minus the device
        // zone's raw offset, so a device at UTC+1 gets one hour less than stringToDateLocal's
        // fallback.
        return new Date(System.currentTimeMillis() + MessageConstants.getTimeDifference() - TimeZone.getDefault().getRawOffset());
    }

    public static Date stringToDateLocal(String str){
        DateFormat format = new SimpleDateFormat(time_format_time_zone);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            if(!TextUtils.isEmpty(str))
                return format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date(System.currentTimeMillis() + MessageConstants.getTimeDifference());
    }

    public static Date LocalToDateGTM(String str){
        if (str == null) {
            return stringToDate(str);
        }
        // Strings with a 'T' are taken as already in the ISO pattern. Others are read as
        // "yyyy-MM-dd HH:mm:ss" in device time, rewritten in GMT, then parsed again, so "10:00:00"
        // on a UTC+8 device becomes "02:00:00" before stringToDate reads it.
        if (str.contains("T")) {
            return stringToDate(str);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(time_format11, Locale.ENGLISH);

            try {
                sdf.setTimeZone(TimeZone.getDefault());
                long time = sdf.parse(str).getTime();
                sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
                sdf.applyPattern(time_format_time_zone);
                return stringToDate(sdf.format(time));
            } catch (Exception e) {
                e.printStackTrace();
                return stringToDate(str);
            }
        }
    }

    public static String GTMToLocal(String string){
        if (string == null) {
            return string;
        }
        int index = string.indexOf("T");
        // Drops the 'T' and the last six characters, so "...T10:00:00" followed by six trailing
        // characters yields "... 10:00:00". That value is read as GMT and shown in device time.
        String strtime= string.substring(0,index) + " "
                + string.substring(index + 1,string.length() - 6);
        SimpleDateFormat sdf = new SimpleDateFormat(time_format11, Locale.ENGLISH);
        String reTime = string;
        long time;
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
            time = sdf.parse(strtime).getTime();
            sdf.setTimeZone(TimeZone.getDefault());
            reTime = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reTime;

    }

    /**
     * 拿到发消息的时候的时间戳
     */
    public static Date getMessageSendDate(){
        return new Date(System.currentTimeMillis() + MessageConstants.getTimeDifference());
    }
}
