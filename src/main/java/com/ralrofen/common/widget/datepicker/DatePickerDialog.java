/*
 * Wraps a DateChooseView in a dialog aligned to the bottom of the screen. Done reports the picked
 * date and closes the dialog; Back closes it without reporting. The dialog passes itself to the
 * picker as its listener, so every wheel change flows through onDateChanged to an optional
 * OnDateChangeListener. The picked date is saved with the instance state and fed back into the
 * picker on restore. Helper methods compute an age from a birth date and format a birth date as
 * English text.
 */
package com.ralrofen.common.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrofen.common.R;
import com.ralrofen.libs.utils.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A simple dialog containing an {@link DateChooseView}.
 */
public class DatePickerDialog extends Dialog implements DateChooseView.OnDateChangedListener {
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    public DateChooseView
            mDatePicker;
    private final OnDateSetListener mCallBack;
    private final TextView mTvTitle;

    /**
     * @param context
     * @param callBack           How the parent is notified that the date is set.
     * @param year               The initial year of the dialog.
     * @param monthOfYear        The initial month of the dialog.
     * @param dayOfMonth         The initial day of the dialog.
     */
    public DatePickerDialog(Context context,
                               int theme,
                               int year,
                               int monthOfYear, int dayOfMonth,
                               OnDateSetListener callBack
    ) {
        super(context, theme);
        mCallBack = callBack;

        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_sign_date_picker, null);
        setContentView(view);
        mDatePicker = view.findViewById(R.id.datePicker);
        // Makes this dialog the picker's listener; monthOfYear is passed unchanged, so it must be
        // 0-based, as init expects.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);

        TextView tvCancel = view.findViewById(R.id.tvBack);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvTitle.setText("BIRTHDAY");
        TextView tvDone = view.findViewById(R.id.tvDone);
        // Done reports the date first, then closes the dialog through cancel.
        tvDone.setOnClickListener(v -> {
            tryNotifyDateSet();
            cancel();
        });
        tvCancel.setOnClickListener(v -> dismiss());

        int screenWidth = ScreenUtil.INSTANCE.getScreenWidth();
        int maxHeight = ScreenUtil.INSTANCE.getScreenHeight() / 2;
        lnlContent = findViewById(R.id.lnlContent);
        // Measuring with 0, 0 asks for the content's natural height with no limit. That height is
        // then capped at half the screen height, and the window spans the full screen width at the
        // bottom.
        lnlContent.measure(0,0);
        int height = lnlContent.getMeasuredHeight();
        int dialogHeight = Math.min(height, maxHeight);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(screenWidth, dialogHeight);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns the age in whole years as of today, or -1 for a date after today. The month argument
     * is 0-based, unlike DateChooseView.getMonth, which is 1-based.
     */
    public static int calculateAge(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // 当前日期(yyyy-mm-dd)
        int nowyear = c.get(Calendar.YEAR);
        int nowmonth = c.get(Calendar.MONTH) + 1; // 注意!Calendar对象默认一月为0
        int nowday = c.get(Calendar.DAY_OF_MONTH);

        int age = 0;

        if (year > nowyear
                || (year == nowyear && month + 1 > nowmonth)
                || (year == nowyear && month + 1 == nowmonth && dayOfMonth > nowday)) {
            age = -1;
        } else {
            age = nowyear - year;
            // If this year's birthday has not come yet, one year is taken off. For someone born in
            // month index 5 on the 20th, on the 10th of the sixth month the age is one less than
            // the difference in years.
            if (nowmonth < month + 1 || (nowmonth == month + 1 && nowday < dayOfMonth)) {
                age--; // 过了今年的生日没？
            }
        }
        return age;
    }

    public DateChooseView getDatePicker() {
        return mDatePicker;
    }

    public void setDialogTitle(String title) {
        mTvTitle.setText(title);
    }

    private void updateTitle(int year, int month, int day) {
    }

    public void updateDate(int year, int month, int day) {
    }

    /**
     * Clears focus before reading the picker, then passes on the 1-based month from getMonth.
     */
    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth());
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The month is saved 1-based, as getMonth returns it.
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int year = savedInstanceState.getInt(YEAR);
        final int month = savedInstanceState.getInt(MONTH);
        final int day = savedInstanceState.getInt(DAY);
        if (mDatePicker != null) {
            // One is taken off the saved month because init expects a 0-based month.
            mDatePicker.init(year, month - 1, day, this);
        }
    }

    /**
     * Takes a 1-based month, parses "y-m-d" and reformats it in English, so 2000, 3, 7 gives "Mar
     * 7, 2000". On a parse error it prints the stack trace and returns null.
     */
    public String catBirthdayText(int y, int m, int d) {
        String birthdayText = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");
        Date birthdayDate;
        try {
            birthdayDate = simpleDateFormat.parse(y + "-" + m + "-" + d);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            birthdayText = simpleDateFormat2.format(birthdayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return birthdayText;
    }

    private OnDateChangeListener onDateChangeListener;
    private final ViewGroup lnlContent;

    /**
     * Forwards each wheel change, with a 1-based month, to the listener set through
     * setOnDateChangeListener; if none is set, the change is dropped.
     */
    @Override
    public void onDateChanged(int year, int month, int day) {
        if (null != onDateChangeListener) {
            onDateChangeListener.onDateChange(mDatePicker, year, month, day);
        }
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }

    public interface OnDateChangeListener {
        void onDateChange(DateChooseView datePicker, int year, int month, int day);
    }

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (1-12).
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateSet(DateChooseView view, int year, int monthOfYear, int dayOfMonth);
    }
}
