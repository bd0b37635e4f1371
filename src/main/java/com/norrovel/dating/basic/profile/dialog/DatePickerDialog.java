/*
 * Shows a DateChooseView in a dialog fixed to the bottom of the screen and reports the chosen date
 * to an OnDateSetListener. While autoFillData is true, the date is reported on every change the
 * picker makes; Done always reports it and then cancels, and Back only dismisses. The window is as
 * tall as its content but no taller than half the screen. The static calculateAge and
 * catBirthdayText turn a date into an age or an English label.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.datepicker.DatePicker;

public class DatePickerDialog extends Dialog implements DateChooseView.OnDateChangedListener {
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    public DateChooseView mDatePicker;
    private final OnDateSetListener mCallBack;
    private final Calendar mCalendar;
    private final TextView mBtnDone;
    private final TextView btnBack;
    private final TextView mTvTitle;

    private boolean autoFillData = true;
    private boolean mTitleNeedsUpdate = true;

    private ViewGroup lnlContent;

    public DateChooseView getDatePicker() {
        return mDatePicker;
    }

    public void setDialogTitle(String title) {
        mTvTitle.setText(title);
    }

    public interface OnDateSetListener {
        public void onDateSet(DateChooseView view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // Before KitKat it uses the number-picker library's alert dialog style; on later versions
        // it passes 0, which gives the default dialog theme.
        this(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? net.simonvt.numberpicker.R.style.Theme_Dialog_Alert : 0, callBack, year, monthOfYear, dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        mCallBack = callBack;
        mCalendar = Calendar.getInstance();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.date_picker_dialog, null);
        setContentView(rootView);
        mDatePicker = (DateChooseView) rootView.findViewById(R.id.datePicker);
        btnBack = (TextView) rootView.findViewById(R.id.ibBack);
        // Registers this dialog as the picker's listener, so each change the picker makes comes
        // back through onDateChanged(int, int, int).
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        mTvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        mBtnDone = (TextView) rootView.findViewById(R.id.ibDone);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog.this.tryNotifyDateSet();
                // cancel also runs any cancel listener before it dismisses, while the Back button
                // below calls dismiss directly and skips it.
                DatePickerDialog.this.cancel();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog.this.dismiss();
            }
        });
        // 弹窗高度不超过屏幕高度的一半
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int maxHeight = ScreenUtils.getScreenHeight(getContext()) / 2;
        lnlContent = (ViewGroup) findViewById(R.id.lnlContent);
        // measure(0, 0) measures with UNSPECIFIED in both directions, which gives the content's
        // natural height. For example, on a 1920 px tall screen the cap is 960, so 700 px of
        // content gives a 700 px window and 1100 px of content gives 960.
        lnlContent.measure(0,0);
        int contentHeight = lnlContent.getMeasuredHeight();
        if (contentHeight < maxHeight){
            maxHeight = contentHeight;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(screenWidth, maxHeight);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Puts the reported date back into the chooser and registers this dialog as its listener
     * again.
     */
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        this.mDatePicker.init(year, month, day, this);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
    }

    private void updateTitle(int year, int month, int day) {
    }

    private void tryNotifyDateSet() {
        // With no callback this does nothing at all, and focus is left where it was.
        if (this.mCallBack != null) {
            this.mDatePicker.clearFocus();
            this.mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Stored under "year", "month" and "day", the same keys that onRestoreInstanceState reads.
        // A key that is missing on restore reads as 0.
        state.putInt("year", this.mDatePicker.getYear());
        state.putInt("month", this.mDatePicker.getMonth());
        state.putInt("day", this.mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        this.mDatePicker.init(year, month, day, this);
    }

    /**
     * month is 0-based and day is 1-based, the same as Calendar, which is why month is raised by
     * one before it is compared. A birth date after today gives -1. Otherwise the result is the
     * whole number of years lived: for someone born 30 years ago whose birth month and day fall
     * later in the year than today, y - year is 30 and the birthday check lowers it to 29.
     */
    public static int calculateAge(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DATE);
        month = month + 1;
        if ((year > y) || (year == y && month > m) || (year == y && month == m && day > d)) {
            return -1;
        }
        int age = y - year;
        if ((m < month) || (m == month && d < day)) {
            age--;
        }
        return age;
    }

    public String catBirthdayText(int year, int month, int day) {
        // Unlike calculateAge, this reads month as 1-based, because "M" in the pattern counts from
        // 1. SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
        // instead of failing. For example, month 3 and day 5 give "Mar 5, " followed by the year.
        // Null is returned only when parsing throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        Date date = null;
        try {
            date = format.parse(year + "-" + month + "-" + day);
            return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDateChanged(int y, int m, int d) {
        // While autoFillData is true, which is the default, the listener hears every change as the
        // user scrolls the chooser and not only on Done. setAutoFillData(false) limits reporting
        // to Done.
        if (autoFillData) {
            tryNotifyDateSet();
        }

    }

    public void setAutoFillData(boolean autoFillData) {
        this.autoFillData = autoFillData;
    }
}
