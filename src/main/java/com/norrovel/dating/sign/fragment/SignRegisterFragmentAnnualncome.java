/*
 * Registration step that asks for annual income through a picker dialog instead of typed text. A
 * resource flag picks, at every use, between the new and old income pickers of the shared
 * MustacheManager singleton. The picked key is written to RegisterBean and shown by
 * showIncomeText, which also decides whether continue is enabled. Continue only advances the flow
 * and logs analytics; page-open and back are logged as well.
 */
package com.norrovel.dating.sign.fragment;

import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.model.RegisterBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SignRegisterFragmentAnnualncome extends BaseSignRegisterFragment {

    /**
     * Singleton instance, so the picker's selected field is state shared with any other code using
     * MustacheManager.
     */
    private MustacheManager mMustacheManager;

    public SignRegisterFragmentAnnualncome() {
        mMustacheManager = MustacheManager.getInstance();
    }

    @Override
    protected void initUI() {
        // The input is made read-only and the down arrow is shown so the field acts as a dropdown;
        // taps arrive through cl_inputClick and et_inputClick.
        setCanNotEdit();
        iv_income_down.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.tips_anuual_income);

        // Next, any income already saved in RegisterBean is restored, and then the picker's
        // selected field is reset to empty. The shown text comes from RegisterBean, so the reset
        // does not clear it.
        et_input.setHint(R.string.hint_click_to_select);
        // 加载已输入/选择的内容
        showIncomeText();
        (ViewUtils.getBoolean(R.bool.both_old_and_new_income)
                ? mMustacheManager.getIncomeNew() : mMustacheManager.getIncome()).selected = "";
    }

    @Override
    protected void bt_nextClick() {
        callBack.OnContinueClick();
        Map<String, String> values = new HashMap<>();
        values.put("Result", "Successful");
        AnalyticsHelper.logEvent("Register_Five_Income_Continue_Touch", values);
    }

    @Override
    protected void cl_inputClick() {
        pickAnnualIncome();
    }

    @Override
    protected void et_inputClick() {
        pickAnnualIncome();
    }

    /**
     * Opens the dialog on the flag-chosen picker. On a pick, the key is stored on both the picker
     * and RegisterBean, and showIncomeText refreshes the field and continue state. back() is
     * empty, so cancelling changes nothing.
     */
    private void pickAnnualIncome() {
        (ViewUtils.getBoolean(R.bool.both_old_and_new_income)
                ? mMustacheManager.getIncomeNew() : mMustacheManager.getIncome()).showDataPickDialog(
                getFragmentManager(), R.string.label_income, false, new OnMustacheDataPickedListener() {
                    @Override
                    public void onMustacheDataPicked(Set<Map.Entry<String, String>> set,
                                                     String selectedDatas, String singleLineText, int count) {
                        (ViewUtils.getBoolean(R.bool.both_old_and_new_income)
                                ? mMustacheManager.getIncomeNew() : mMustacheManager.getIncome()).selected = selectedDatas;
                        RegisterBean.getInstance().setIncome(selectedDatas);
                        showIncomeText();
                    }

                    @Override
                    public void back() {
                    }
                }, false, false);
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // On each reveal, the text and continue state are synced again from RegisterBean.
        if (isVisible) {
            showIncomeText();
            AnalyticsHelper.logEvent("Register_Five_Income_Page_Open");
        }
    }

    /**
     * method desc：根据选择的内容展示输入控件种的内容
     */
    private void showIncomeText() {
        // Continue is enabled only when a saved income key exists and the picker is non-null; the
        // field then shows the picker's display text for that key via getData. With no saved
        // income it falls through, disables continue and leaves the field text as it was.
        if (!TextUtils.isEmpty(RegisterBean.getInstance().getIncome())) {
            if ((ViewUtils.getBoolean(R.bool.both_old_and_new_income)
                    ? mMustacheManager.getIncomeNew() : mMustacheManager.getIncome()) != null) {
                String selStr = (ViewUtils.getBoolean(R.bool.both_old_and_new_income)
                        ? mMustacheManager.getIncomeNew() : mMustacheManager.getIncome())
                        .getData(mRegisterBean.getIncome());
                et_input.setText(selStr);
                setCanContinue(true);
                return;
            }
        }
        setCanContinue(false);
    }

    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_Five_Income_Back_Touch");
    }

}
