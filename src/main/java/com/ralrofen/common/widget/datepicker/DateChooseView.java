/*
 * Shows a year/month/day picker built from three wheels and keeps the chosen date inside an age
 * window. The newest allowed date is minAge years before today, and the oldest year is maxAge
 * years back. Inflation finds the wheels and loads the default ages, so init must run after that.
 * init builds the lists, wires the wheel listeners and sets the starting items. Each listener
 * updates the shared selectYear, selectMonth and selectDay fields, pulls another wheel back if the
 * newest year would show a month past its limit, recounts the days, and then reports the date with
 * a 1-based month to the OnDateChangedListener.
 */
package com.ralrofen.common.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.ralrofen.common.R;
import com.ralrofen.libs.BaseApplication;
import com.ralrofen.libs.extend.PixelKt;
import com.ralrofen.libs.extend.ResourcesExtKt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateChooseView extends RelativeLayout {

    private WheelView mMonthView;
    private WheelView mYearView;
    private WheelView mDayView;
    private Context mContext;
    /**
     * Day labels from "01" up to the current day count; the list is rebuilt whenever the count
     * changes, and a day's index in it is the day minus one.
     */
    private final List<String> dayList = new ArrayList<>();
    /**
     * Month labels split from a comma-separated string resource; a wheel index here is the 0-based
     * month.
     */
    private final List monthlist = new ArrayList<>();
    private final List<String> yearList = new ArrayList<>();
    private String monthName;
    private int maxAge, minAge;
    private OnDateChangedListener mOnDateChangeListener;
    private View contentView;
    /**
     * selectYear is the chosen year; minYear is the newest year allowed, which is today's year
     * minus minAge.
     */
    private int selectYear, minYear;
    /**
     * selectDay is the chosen 1-based day; minDay is the last day offered in the newest allowed
     * month.
     */
    private int selectDay, minDay;
    /**
     * Both selectMonth and minMonth are 1-based, from 1 to 12.
     */
    private int selectMonth, minMonth;
    /**
     * Length of the selected month in days, as set by getDayFromYearAndMonth.
     */
    private int selectDaySize;


    public DateChooseView(@NonNull Context context) {
        super(context);
    }

    public DateChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DateChooseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Rebuilds the year list from today's year minus maxAge up to minYear, so minYear must already
     * be set by init or setMinAge. For example, with maxAge 60, minAge 18 and today's year Y, the
     * list runs from Y-60 to Y-18.
     */
    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, -this.maxAge);
        int carYear;

        carYear = maxCalendar.get(Calendar.YEAR);

        yearList.clear();
        for (int i = carYear; i <= minYear; i++) {
            yearList.add("" + i);
        }

        // Finds the selected year by comparing strings; if nothing matches, the year wheel is not
        // moved.
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).equals("" + selectYear)) {
                mYearView.setCurrentItem(i);
            }
        }

        mYearView.setAdapter(new ArrayWheelAdapter<String>(yearList));

    }

    /**
     * Only moves minYear; minMonth, minDay and the year list keep their earlier values until init
     * or setMaxAge rebuilds them.
     */
    public void setMinAge(int minAge){
        this.minAge = minAge;

        Calendar curCalendar = Calendar.getInstance();
        curCalendar.add(Calendar.YEAR, -this.minAge);
        minYear = curCalendar.get(Calendar.YEAR);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the layout to this view as its parent, so the wheels exist before initView
        // looks them up.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_datechoose_view,this);
        initView(contentView);

    }

    private void setWheelStyle(WheelView wheelView) {
        wheelView.setDividerColor(getResources().getColor(R.color.text_theme));
        wheelView.setDividerWidth(PixelKt.dp2Px(1,mContext));
        wheelView.setItemsVisibleCount(5);
        wheelView.setTextColorCenter(getResources().getColor(R.color.text_theme));
        wheelView.setTextColorOut(getResources().getColor(R.color.text_sub_theme));
        wheelView.setTextSize(16f);
        wheelView.setLineSpacingMultiplier(3);
        wheelView.setAlphaGradient(true);
        wheelView.setTypeface(ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_regular));
    }

    /**
     * Refills the day labels for selectDaySize and moves the day wheel, pulling selectDay back to
     * the last day if it no longer fits. With day 31 chosen and a switch to a 30-day month, the
     * wheel goes to index 29 and selectDay becomes 30.
     */
    private void updateDayiew() {
        dayList.clear();

        for (int i = 1; i <= selectDaySize; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add("" + i);
            }
        }

        mDayView.setAdapter(new ArrayWheelAdapter<String>(dayList));
        if (dayList.size() > 0 && selectDay > dayList.size()) {
            mDayView.setCurrentItem(dayList.size() - 1);
            selectDay = Integer.parseInt(dayList.get(dayList.size() - 1));
        } else if (selectDay > 0) {
            mDayView.setCurrentItem(selectDay - 1);
        }
    }

    /**
     * Only the newest allowed year and month are cut short, to minDay. Every other month gets its
     * real length from the calendar: February gives 29 in a leap year and 28 otherwise.
     */
    private int getDayFromYearAndMonth() {
        if (selectYear == minYear && selectMonth == minMonth) {
            selectDaySize = minDay;
        } else {
            Calendar carledar = Calendar.getInstance();
            // selectMonth is 1-based, so day 0 of that month index falls on the last day of the selected month
            carledar.set(selectYear, selectMonth, 0);
            selectDaySize = carledar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        return selectDaySize;
    }

    /**
     * The date is out of range only when the newest allowed year is paired with a month later than
     * minMonth; earlier years allow every month.
     */
    private boolean isInAgeRang() {
        if (selectYear == minYear && selectMonth > minMonth)
            return false;
        return true;
    }

    private void initView(View contentView) {
        mMonthView = contentView.findViewById(R.id.monthView);
        mMonthView.setCyclic(true);

        mDayView = contentView.findViewById(R.id.dayView);
        mDayView.setCyclic(false);

        mYearView = contentView.findViewById(R.id.yearView);
        mYearView.setCyclic(false);

        // Defaults read from integer resources; init uses these unless setMinAge or setMaxAge has
        // been called first.
        minAge = getResources().getInteger(R.integer.age_picker_min_age);
        maxAge = getResources().getInteger(R.integer.age_picker_max_age);
    }

    public int getYear() {
        return selectYear;
    }

    public int getMonth() {
        return selectMonth;
    }

    public int getDayOfMonth() {
        return selectDay;
    }

    /**
     * Expects a 0-based month and a 1-based day, while the getters and the listener give a 1-based
     * month. A day larger than the month allows is lowered to the month's last day before the
     * wheels are set.
     */
    public void init(int year, int month, int day, OnDateChangedListener onDateChangeListener) {
        mOnDateChangeListener = onDateChangeListener;

        Calendar carledar = Calendar.getInstance();
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.add(Calendar.YEAR, -minAge);
        curCalendar.setTimeInMillis(curCalendar.getTime().getTime() - 86400000L);

        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, -minAge);

        monthName = ResourcesExtKt.string(R.string.date_choose_string_month);
        String[] monthNum = monthName.split(",");
        // A second init, as on a restored dialog, rebuilds the lists instead of appending to them.
        monthlist.clear();
        yearList.clear();
        dayList.clear();
        monthlist.addAll(Arrays.asList(monthNum));

        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.YEAR, -minAge);
        // Calendar.MONTH is 0-based, so one is added to match selectMonth.
        minMonth = minCalendar.get(Calendar.MONTH) + 1;
        minYear = minCalendar.get(Calendar.YEAR);
        // The newest allowed day is one before today's day of the month, and never below 1: on the
        // 15th it is 14, and on the 1st it stays 1.
        minDay = minCalendar.get(Calendar.DAY_OF_MONTH) - 1;
        if(minDay < 1){
            minDay = 1;
        }

        int carYear;
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, -maxAge);
        carYear = maxCalendar.get(Calendar.YEAR);

        for (int i = carYear; i <= minYear; i++) {
            yearList.add("" + i);
        }

        // Stored 1-based, while the month wheel index stays 0-based.
        selectMonth = month + 1;
        selectYear = year;
        selectDay = day;

        getDayFromYearAndMonth();
        if (selectDay > selectDaySize) {
            selectDay = selectDaySize;
        }

        for (int i = 1; i <= selectDaySize; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add("" + i);
            }
        }

        mMonthView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectMonth = index + 1;

                if (!isInAgeRang()) {
                    // Moves the year wheel to the second-to-last entry, which is minYear minus
                    // one, so the year list needs at least two entries.
                    mYearView.setCurrentItem(yearList.size() - 2);
                    selectYear = Integer.parseInt(yearList.get(yearList.size() - 2));
                }
                getDayFromYearAndMonth();

                // The day wheel is rebuilt only when the month length has changed; updateDayiew
                // also clamps selectDay to the new length.
                if (selectDaySize != dayList.size()) {
                    updateDayiew();
                }
                if (mOnDateChangeListener != null){
                    mOnDateChangeListener.onDateChanged(selectYear,selectMonth,selectDay);
                }

            }
        });

        mYearView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectYear = Integer.parseInt(yearList.get(index));

                if (!isInAgeRang()) {
                    // Here the month gives way instead: it snaps to minMonth, which is wheel index
                    // minMonth - 1.
                    mMonthView.setCurrentItem(minMonth - 1);
                    selectMonth = minMonth;
                }

                getDayFromYearAndMonth();

                if (selectDaySize != dayList.size()) {
                    updateDayiew();
                }

                if (mOnDateChangeListener != null){
                    mOnDateChangeListener.onDateChanged(selectYear,selectMonth,selectDay);
                }

            }
        });
        mDayView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectDay = Integer.parseInt(dayList.get(index));
                if (mOnDateChangeListener != null){
                    mOnDateChangeListener.onDateChanged(selectYear,selectMonth,selectDay);
                }
            }
        });

        try {
            // Sets the day wheel's private SCALE_CONTENT field to 1.0 through reflection. If the
            // field is missing or cannot be set, the exception is dropped and the wheel keeps its
            // own value.
            Field f = mDayView.getClass().getDeclaredField("SCALE_CONTENT");
            f.setAccessible(true);
            f.set(mDayView, 1.0f);
            mDayView.invalidate();
        } catch (Exception e) {
        }
        setWheelStyle(mMonthView);
        setWheelStyle(mYearView);
        setWheelStyle(mDayView);
        mMonthView.setAdapter(new ArrayWheelAdapter<>(monthlist));
        mYearView.setAdapter(new ArrayWheelAdapter<>(yearList));

        mDayView.setAdapter(new ArrayWheelAdapter<String>(dayList));
        // month is already 0-based, which matches the wheel index. selectDay - 1 turns the 1-based
        // day into an index.
        mMonthView.setCurrentItem(month);
        mDayView.setCurrentItem(selectDay - 1);

        // Years are matched as strings; a year outside the list does not move the year wheel.
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).equals("" + year)) {
                mYearView.setCurrentItem(i);
            }
        }


    }

    //滚动选中监听
    public interface OnDateChangedListener {
        void onDateChanged(int year,int month,int day);
    }
}
