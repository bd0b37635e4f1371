/*
 * Registration step where a tappable text view opens a multi-option picker, obtained from the
 * MustacheManager singleton through getDisability. A pick stores the selection on the picker,
 * writes a joined summary to the view and the count to RegisterBean, and enables continue.
 * Continue itself only advances and logs. Taps on the content view and on the input container open
 * the same picker.
 */
package com.norrovel.dating.sign.fragment;

import android.view.View;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 注册活动中，第五个页面：选择同住情况页面
 */
public class SignRegisterFragmentLivingWith extends BaseSignRegisterFragment {

    private MustacheManager mMustacheManager;


    public SignRegisterFragmentLivingWith() {
        mMustacheManager = MustacheManager.getInstance();
    }

    @Override
    protected void initUI() {
        tv_title.setText(R.string.label_living_with_title);
        tvContent.setHint(ViewUtils.getString(R.string.label_living_with));
        tvContent.setVisibility(View.VISIBLE);

        // et_input is hidden and tvContent serves as the field. Continue stays off until a pick is
        // made.
        et_input.setVisibility(View.GONE);

        setCanNotEdit();
        setCanContinue(false);
    }


    /**
     * method desc：点击下一步界面的回调
     */
    @Override
    protected void bt_nextClick() {
        callBack.OnContinueClick();
        Map<String, String> values = new HashMap<String, String>();
        values.put("Result", "Successful");
        AnalyticsHelper.logEvent(
                "Register_Five_Living_With_Continue_Touch", values);
    }


    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            AnalyticsHelper.logEvent("Register_Five_Living_With_Page_Open");
        }
    }

    @Override
    protected void tvContentClick() {
        pickLivingWith();
    }

    private void pickLivingWith() {
        mMustacheManager.getDisability().showDataPickDialog(
                getFragmentManager(), R.string.label_living_with, false, true,
                new OnMustacheDataPickedListener() {
                    @Override
                    public void onMustacheDataPicked(Set<Map.Entry<String, String>> set,
                                                     String selectedData, String singleLineSelData, int liveWithTotal) {
                        mMustacheManager.getDisability().selected = selectedData;
                        // A selection equal to the "1003" key also shows a success toast.
                        if ("1003".equals(selectedData)) {
                            ToastUtils.textToast(getContext(), R.string.tips_display_living_with, ToastUtils.TOAST_LEVEL_SUCCESS);
                        }
                        // The summary is built from the picker using the count and a ";"
                        // separator, then passed through liveWithNoParenthese before display.
                        String liveWithSingleLineText = mMustacheManager.getDisability().getAllMustacheDataSingleLine(liveWithTotal, ";", "");
                        tvContent.setText(StringUtils.liveWithNoParenthese(liveWithSingleLineText));
                        // Only the count goes onto RegisterBean; the selection itself stays in the
                        // shared picker's selected field.
                        mRegisterBean.liveWithTotal = liveWithTotal;

                        setCanContinue(true);
                    }

                    @Override
                    public void back() {
                    }
                }, false, false, true);
    }

    @Override
    protected void cl_inputClick() {
        pickLivingWith();
    }

    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_Five_Living_With_Back_Touch");
    }


}
