/*
 * Shows a suspended user a screen with verify and contact actions; the upgrade section is hidden
 * when the view is created and again on each SuspendToGoldServiceEvent. Each time the fragment
 * becomes visible it hides the host activity's toolbar. Verification opens a page with a profile
 * bean taken from the last invalidate bundle, or else from the current user. A
 * SuspendToGoldServiceEvent clears the user's suspension, saves the user and posts
 * UserSuspendedEvent with value 0.
 */
package com.norrovel.dating.basic.main.fragment.aries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.SuspendToGoldServiceEvent;
import com.norrovel.dating.lib.event.UserSuspendedEvent;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import org.greenrobot.eventbus.Subscribe;

public class UserSuspendedFragmentAries extends BaseFragment {
    /**
     * Bundle key that invalidate reads the UserProfileBean from.
     */
    public static final String BUNDLE_VALUE = "BUNDLE_VALUE";
    @BindViewById
    private Button btn_upgrade;
    @BindViewById
    private Button btn_upgrade_verify;
    @BindViewById
    private Button btn_verify;
    @BindViewById
    private Button btn_contacts;
    @BindViewById
    private TextView tv_title;
    @BindViewById
    private LinearLayout llyout_upgrade;
    @BindViewById
    private LinearLayout llyout_verify;

    /**
     * Set by invalidate, or filled in by goToVerify from the current user when still null.
     */
    private UserProfileBean userProfileBean;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_suspended_upgrade, container, false);
    }

    @Override
    protected void viewCreated(View v, Bundle savedInstanceState) {
        // Title is the block title, a space, then the app name.
        tv_title.setText(ViewUtils.getString(R.string.string_block_title) + " " + ViewUtils.getString(R.string.mason_app_name));
        setToolBar();

        // Upgrade section hidden and verify section shown from the start, so btn_upgrade cannot be
        // reached unless the layout shows it elsewhere.
        llyout_upgrade.setVisibility(View.GONE);
        llyout_verify.setVisibility(View.VISIBLE);
        EventUtils.registerEventBus(this);
    }

    @OnClickEvent(ids = {"btn_upgrade", "btn_upgrade_verify", "btn_verify", "btn_contacts"})
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_upgrade) {
            goToUpgrade();
        } else if (id == R.id.btn_upgrade_verify || id == R.id.btn_verify) {
            goToVerify();
        } else if (id == R.id.btn_contacts) {
            goToContacts();
        }

    }

    private void goToUpgrade() {
        // Opens the upgrade page only when there is no current user or the user is not golden;
        // golden users get no action.
        if (App.getUser_2() == null || !App.getUser_2().isGolden()) {
            IntentUtils.goToUpgrade(mActivity, "block_user_upgrade");
        }
    }

    private void goToVerify() {
        // The fallback is filled once and reused by later taps until invalidate replaces it.
        if (userProfileBean == null) {
            userProfileBean = App.getUser_2().getComplete_profile_info();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_profile", userProfileBean);
        bundle.putBoolean("EXTRA_VERIFY_FROM_ME", false);
        ActivityUtils.getInstance().openPage(mContext, "VerificationsActivity", bundle);
    }

    private void goToContacts() {
        // Delegates to the base openPage with the page name "Feedback".
        openPage("Feedback");
    }


    @Override
    public void invalidate(Bundle bundle) {
        super.invalidate(bundle);
        // A null bundle keeps the previously stored profile.
        if (bundle != null) {
            userProfileBean = (UserProfileBean) bundle.getSerializable(BUNDLE_VALUE);
        }
    }


    /**
     * Re-hides the toolbar whenever the fragment is shown again through hide/show transactions.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setToolBar();
        }
    }

    /**
     * Covers the pager path, re-hiding the toolbar whenever this page becomes the visible one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setToolBar();
        }
    }

    public void setToolBar() {
        // Does nothing before attach; otherwise the host is cast to ToolbarActivity, so any other
        // host throws ClassCastException.
        if (this.mActivity == null) {
            return;
        }
        ToolbarActivity mActivity = (ToolbarActivity) this.mActivity;
        if (mActivity.getToolBar() != null) {
            mActivity.getToolBar().setVisibility(View.GONE);
        }
    }

    /**
     * Default thread mode, so it runs on whichever thread posts the event.
     */
    @Subscribe
    public void updateGoldStatus(SuspendToGoldServiceEvent event) {
        llyout_upgrade.setVisibility(View.GONE);
        llyout_verify.setVisibility(View.VISIBLE);
        UserSuspendedEvent userSuspendedEvent = new UserSuspendedEvent();
        // The in-memory user is updated and saved before the broadcast, so subscribers reading the
        // user see the cleared suspension.
        App.getUser_2().setUser_suspended(0);
        saveUser();
        userSuspendedEvent.userSuspended = 0;
        EventUtils.post(userSuspendedEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unregisterEventBus(this);
    }
}
