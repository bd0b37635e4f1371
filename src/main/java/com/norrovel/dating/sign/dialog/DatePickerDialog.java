/*
 * A bottom-anchored dialog around a DateChooseView that reports the chosen date through
 * OnDateSetListener when Done is tapped. Each intermediate change goes to an optional
 * OnDateChangeListener. The picker is initialised with this dialog as its change callback, so
 * picker changes arrive in onDateChanged. The picked values survive state saving under the year,
 * month and day keys. Two helpers compute an age from a birth date and format a birth date as
 * English text.
 */
package com.norrovel.dating.sign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.numberpicker.R;

public class DatePickerDialog extends Dialog implements DateChooseView.OnDateChangedListener {

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState for the picker state.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    public DateChooseView mDatePicker;
    private final OnDateSetListener mCallBack;
    private boolean mTitleNeedsUpdate = true;

    private final Calendar mCalendar;
    private final TextView mTvTitle;
    private final TextView mBtnDone;
    private final TextView btnBack;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11).
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(DateChooseView view, int year, int monthOfYear, int dayOfMonth);
    }

    private ViewGroup lnlContent;

    public DatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // Below KitKat the number picker library's alert theme is used; a theme of 0 makes Dialog
        // fall back to the context's default dialog theme.
        this(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? R.style.Theme_Dialog_Alert : 0, callBack, year, monthOfYear, dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        mCallBack = listener;
        mCalendar = Calendar.getInstance();

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(com.norrovel.dating.sign.R.layout.sign_date_picker_dialog, null);
        setContentView(view);

        mDatePicker = (DateChooseView) view.findViewById(com.norrovel.dating.sign.R.id.datePicker);
        // Passing this registers onDateChanged as the picker's change callback.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);

        btnBack = (TextView) view.findViewById(com.norrovel.dating.sign.R.id.ibBack);
        mTvTitle = (TextView) view.findViewById(com.norrovel.dating.sign.R.id.tvTitle);
        mBtnDone = (TextView) view.findViewById(com.norrovel.dating.sign.R.id.ibDone);
        mBtnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done reports the date and then cancels, while Back only dismisses without
                // reporting.
                tryNotifyDateSet();
                cancel();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.this.dismiss();
            }
        });

        // Bottom sheet, at most half the screen high
        int widthPixels = ScreenUtils.getScreenWidth(getContext());
        int heightPixels = ScreenUtils.getScreenHeight(getContext());
        // The height is the smaller of half the screen and the content's own height. For example,
        // on a 2000 px screen the cap is 1000, so content measuring 700 gives 700 and content
        // measuring 1200 gives 1000.
        int dialogHeight = heightPixels / 2;

        lnlContent = (ViewGroup) findViewById(com.norrovel.dating.sign.R.id.lnlContent);
        // Measure specs of 0 mean unspecified in both directions, so the content reports its
        // natural size.
        lnlContent.measure(0, 0);
        int measuredHeight = lnlContent.getMeasuredHeight();
        dialogHeight = measuredHeight < dialogHeight ? measuredHeight : dialogHeight;

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(widthPixels, dialogHeight);
        setCanceledOnTouchOutside(true);
    }

    public DateChooseView getDatePicker() {
        return mDatePicker;
    }

    public void setDialogTitle(String title) {
        mTvTitle.setText(title);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
    }

    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            // Nothing is reported when no callback was given; the month passed on is the picker's
            // value, 0-11 by the listener's contract.
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key, so absent keys restore the picker with 0 values.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        if (mDatePicker != null) {
            mDatePicker.init(year, month, day, this);
        }
    }

    private void updateTitle(int year, int month, int day) {
    }

    /**
     * Takes a 0-based month and returns the number of completed years up to today, or -1 when the
     * date is after today. One year is subtracted from the year difference unless today's month
     * and day have reached the birth month and day. For example, a year difference of 30, a
     * birthday on day 11 of the current month and today on day 10 give 29.
     */
    public static int calculateAge(int year, int month, int date) {

        Calendar now = Calendar.getInstance();

        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1; // 0 start
        int nowDate = now.get(Calendar.DATE);

        // Shifts the caller's 0-based month to match nowMonth, which is 1-based.
        month += 1;

        if (year > nowYear || (year == nowYear && month > nowMonth) || (year == nowYear && month == nowMonth && date > nowDate)) {
            return -1;
        }

        int age = nowYear - year;

        if (nowMonth > month || (nowMonth == month && nowDate >= date)) {
        } else {
            age--;
        }

        return age;
    }

    public String catBirthdayText(int year, int month, int date) {

        // Month and day are read as plain numbers, so month is 1-based here: (Y, 3, 5) gives "Mar
        // 5, Y". The result stays null if parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        Date date1 = null;
        String dateSTR = null;
        try {
            date1 = sdf.parse(year + "-" + month + "-" + date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);

            dateSTR = sdf2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateSTR;
    }

    @Override
    public void onDateChanged(int year, int month, int dayOfMonth) {
        // Changes are forwarded only when a listener has been set with setOnDateChangeListener.
        if (onDateChangeListener != null) {
            onDateChangeListener.onDateChange(mDatePicker, year, month, dayOfMonth);
        }
    }

    /**
     * Optional; while it is null, picker changes are not passed on.
     */
    private OnDateChangeListener onDateChangeListener;

    public interface OnDateChangeListener {
        void onDateChange(DateChooseView view, int year, int monthOfYear, int dayOfMonth);
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }


}
