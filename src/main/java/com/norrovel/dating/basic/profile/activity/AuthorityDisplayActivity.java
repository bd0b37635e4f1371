/*
 * Shows the membership privileges page. It hosts a single AuthorityGoldFragment inside an
 * edge-to-edge window and logs one page-view analytics event that records where the page was
 * opened from and which membership state the user is in. The back button is the only click it
 * handles.
 */
package com.norrovel.dating.basic.profile.activity;

import android.graphics.Color;
import android.view.View;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.fragment.AuthorityGoldFragment;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.Map;

@BindLayoutById(layoutId = "activity_display_authority")
public class AuthorityDisplayActivity extends BaseActivity {

    /**
     * Filled from the "AUTHORITY_PAY_FROM" intent extra in getExtraData. initUI reads it for the
     * "Page From" parameter, so a missing extra is logged as null.
     */
    private String openFrom;

    /**
     * This override is deliberately empty; the status bar is made transparent in initUI instead.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void initUI() {
        // Layout-fullscreen plus layout-stable flags, combined with the transparent colour set on
        // the next line, let the page content draw underneath the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        AuthorityGoldFragment authorityGoldFragment = new AuthorityGoldFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.lnlAuthority, authorityGoldFragment).commitAllowingStateLoss();

        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("Page From", openFrom);

        // Maps the status code to the "type" parameter. 4 gives "Premium auto-on". 3 gives
        // "Premium auto-off" when the user is golden. 6 gives "Grace period" when the user is
        // golden. Every other combination gives "Expired", for example status 3 for a user who is
        // not golden.
        int android_membership_status = App.getUser_2().getComplete_profile_info().getStatus().getAndroid_membership_status();
        if (android_membership_status == 4) {
            paraMap.put("type", "Premium auto-on");
        } else if (android_membership_status == 3) {
            if (App.getUser_2().isGolden()) {
                paraMap.put("type", "Premium auto-off");
            } else {
                paraMap.put("type", "Expired");
            }
        } else if (android_membership_status == 6) {
            if(App.getUser_2().isGolden()) {
                paraMap.put("type", "Grace period");
            } else {
                paraMap.put("type", "Expired");
            }
        } else {
            paraMap.put("type", "Expired");
        }

        AnalyticsHelper.logEvent("My_Privilege_Page_View", paraMap);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        openFrom = getIntent().getStringExtra("AUTHORITY_PAY_FROM");
    }

    @OnClickEvent(ids = {"bt_back"})
    public void onViewClick (View view) {
        // Taps that arrive too close together are dropped, so back is not handled twice.
        if (ViewUtils.isFastClick ()) {
            return;
        }
        if (view.getId() == R.id.bt_back) {
            onBackPressed();
        }
    }

}
