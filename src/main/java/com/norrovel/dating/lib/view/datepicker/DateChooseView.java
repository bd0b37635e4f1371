package com.norrovel.dating.lib.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A birthday picker of three wheels (month, day, year). init takes a 0-based month like Calendar;
 * getMonth and the change callback give it 1-based. setMinAge and setMaxAge limit the years to
 * those an age in that range can be born in.
 */
public class DateChooseView extends LinearLayout {
    private final NumberPicker monthPicker, dayPicker, yearPicker;
    private OnDateChangedListener listener;

    public DateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        monthPicker = add(1, 12);
        dayPicker = add(1, 31);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = add(year - 100, year);
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> {
            fitDays();
            if (listener != null) listener.onDateChanged(getYear(), getMonth(), getDayOfMonth());
        };
        monthPicker.setOnValueChangedListener(changed);
        dayPicker.setOnValueChangedListener(changed);
        yearPicker.setOnValueChangedListener(changed);
    }

    private NumberPicker add(int min, int max) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.set(getYear(), getMonth() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        yearPicker.setValue(year);
        monthPicker.setValue(monthOfYear + 1);
        fitDays();
        dayPicker.setValue(dayOfMonth);
        this.listener = listener;
    }

    public void setMinAge(int minAge) {
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) - minAge);
    }

    public void setMaxAge(int maxAge) {
        yearPicker.setMinValue(Calendar.getInstance().get(Calendar.YEAR) - maxAge);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }

    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int dayOfMonth);
    }
}
