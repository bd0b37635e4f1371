/*
 * Shows the user guidelines page and, when the fragment's button is clicked, records agreement
 * with the server and routes the user onward. The fragment gets this activity as its click
 * listener, so onGuideLineButtonClick is the only way forward because the back key is swallowed.
 * Golden users go straight to the main page. Other users see the year page when the intent's
 * is_from_random flag is true or absent, and go to main otherwise. The agreement request runs
 * asynchronously and navigation does not wait for it.
 */
package com.norrovel.dating.basic.sign.activity.sagittarius;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.sign.fragment.sagittarius.GuidelinesFragmentSagittarius;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.githang.statusbar.StatusBarCompat;

import retrofit2.Call;

/**
 * 用户守则页页面
 */
@BindLayoutById(layoutId = "activity_guideline")
public class GuidelineActivitySagittarius extends BaseActivity implements ActivityIntentConfig,
        IntentExtraDataKeyConfig, GuidelinesFragmentSagittarius.GuideLineButtonClickListener {

    private GuidelinesFragmentSagittarius guidelinesFragment;

    /**
     * True unless the launching intent sets is_from_random to false.
     */
    private boolean needOpenYearPage;


    @Override
    protected void initUI() {
        StatusBarCompat.setStatusBarColor(this, ViewUtils.getColor(R.color.activity_bg), false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The constructor hands this activity to the fragment as its button listener.
        guidelinesFragment = new GuidelinesFragmentSagittarius(this);
        transaction.replace(R.id.flPageContext, guidelinesFragment).commitAllowingStateLoss();
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        needOpenYearPage = getIntent().getBooleanExtra("is_from_random", true);
    }

    /**
     * Left empty on purpose: the back key does nothing, so the page can only be left through the
     * guideline button.
     */
    @Override
    public void onBackPressed() {
    }

    private void openMain() {
        // A boolean resource decides whether the main page offers pattern-lock setup.
        boolean needShowPatternLockSetting=ViewUtils.getBoolean(R.bool.app_support_pattern_lock);
        ActivityUtils.getInstance().openPageMain(mContext,true,needShowPatternLockSetting);
    }

    private void agreeGuideLine() {
        HttpApiClient.agreeGuideLine().enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                // On success the local user is marked as agreed (1) and saved. Errors are ignored,
                // so a failed request leaves the local flag unchanged even though the user has
                // already moved on.
                App.getUser_2().setAgree_guideline(1);
                saveUser();
            }

            @Override
            public void onError(BaseBean baseBean) {

            }
        });
    }

    @Override
    public void onGuideLineButtonClick(View v) {
        agreeGuideLine();
        // agreeGuideLine only enqueues the request, so the next page opens before the server
        // answers.
        if(getUser_2().isGolden()){
            openMain();
        }else {
            if (needOpenYearPage) {
                Bundle bundle = new Bundle();
                // Tells the year page that it was reached from the login flow.
                bundle.putBoolean("is_from_login", true);
                openPage("ShowYear", bundle);
            } else {
                openMain();
            }
        }
    }

}
