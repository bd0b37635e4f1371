/*
 * Handles the birthday step of registration. initUI makes the input read-only and fills it with
 * the date one day before the minimum-age birthday, shown as month / day / year. Tapping the input
 * opens a DatePickerDialog that is created once; its change listener updates the three date fields
 * and the text, and on dismiss the fields are read back from the picker. bt_nextClick computes the
 * age from those fields, stores age and date parts in the shared RegisterBean, advances through
 * callBack and logs an analytics event.
 */
package com.norrovel.dating.sign.fragment;

import android.content.DialogInterface;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.dialog.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册输入生日页面
 */

public class SignRegisterFragmentAge extends BaseSignRegisterFragment {

    /**
     * init_month is 1-based here (Calendar month + 1); the picker is given init_month - 1.
     */
    private int init_year;
    private int init_month;
    private int init_day;
    private DatePickerDialog dateDialog;


    @Override
    protected void initUI() {
        setCanNotEdit();

        Calendar calendar = Calendar.getInstance();
        // Subtracts one day (86,400,000 ms) from the time that many years ago: with a minimum age
        // of 18, the default is the day before the 18th birthday.
        long timeMillisBeforeYear = DateUtils.getTimeMillisBeforeYear(getResources().getInteger(R.integer.age_picker_min_age))
                - 24 * 60 * 60 * 1000;//满最小年龄的时间戳-1天
        calendar.setTimeInMillis(timeMillisBeforeYear);
        init_year = calendar.get(Calendar.YEAR);
        init_month = calendar.get(Calendar.MONTH) + 1;
        init_day = calendar.get(Calendar.DAY_OF_MONTH);

        // Shows month, day and year without leading zeros, separated by " / ".
        et_input.setText(init_month + " / " + init_day + " / " + init_year);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the birthday title is restored and the keyboard is
        // hidden.
        if (isVisibleToUser) {
            if (tv_title != null)
                tv_title.setText(R.string.tips_birthday_text);
            ScreenUtils.hideSoftKeyboardIfShow(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ScreenUtils.hideSoftKeyboardIfShow(getActivity());
        }
    }

    @Override
    protected void et_inputClick() {
        // Routes taps on the text to the picker instead of the keyboard.
        cl_inputClick();
    }

    @Override
    protected void cl_inputClick() {
        pickAge();
    }

    @Override
    protected void bt_nextClick() {
        // Uses whatever date is stored at the time of the tap: either the default or the last
        // picker values.
        int age = Utils.calculateAge(init_year, init_month, init_day);
        mRegisterBean.setAge(age);
        mRegisterBean.setAge_year(init_year + "");
        mRegisterBean.setAge_month(init_month + "");
        mRegisterBean.setAge_day(init_day + "");
        // Advances to the next step before logging the Continue event.
        callBack.OnContinueClick();
        Map<String, String> map = new HashMap<>();
        map.put("Result", "Successful");
        AnalyticsHelper.logEvent("Register_Forth_Birthday_Continue_Touch", map);
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // Logs the page-open event only when the change leaves the page visible.
        if (isVisible) {
            AnalyticsHelper.logEvent("Register_Forth_Birthday_Page_Open");
        }
    }

    private void pickAge() {
        if (null == dateDialog) {
            // Created once and reused, so listeners, title and age limits are set only on the
            // first open.
            dateDialog = new DatePickerDialog(mContext, R.style.AppTheme_MustacheDialog, null, init_year, init_month - 1, init_day);
            dateDialog.setOnDateChangeListener(new DatePickerDialog.OnDateChangeListener() {
                @Override
                public void onDateChange(DateChooseView view, int year, int monthOfYear, int dayOfMonth) {
                    init_year = year;
                    init_month = monthOfYear;
                    init_day = dayOfMonth;
                    et_input.setText(monthOfYear + " / " + dayOfMonth + " / " + year);
                }
            });
            dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Re-reads the picker on close so the fields match it even if no change
                    // callback fired.
                    init_year = dateDialog.getDatePicker().getYear();
                    init_month = dateDialog.getDatePicker().getMonth();
                    init_day = dateDialog.getDatePicker().getDayOfMonth();
                }
            });
            dateDialog.setDialogTitle(ViewUtils.getString(R.string.dialog_birthday));
            // Age limits come from the same integer resources as the default date, so the default
            // lies inside the allowed range.
            dateDialog.getDatePicker().setMaxAge(getResources().getInteger(R.integer.age_picker_max_age));
            dateDialog.getDatePicker().setMinAge(getResources().getInteger(R.integer.age_picker_min_age));
        }
        dateDialog.show();
    }

    @Override
    protected void tv_other_click() {
        super.tv_other_click();
    }

    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_Forth_Birthday_Back_Touch");
    }
}
