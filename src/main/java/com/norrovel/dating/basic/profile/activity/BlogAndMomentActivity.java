/*
 * Shows a user's posts on two tabs, Blog and Moments, which share one content container. initUI
 * builds both fragments from the serialized profile passed in the intent. Each fragment receives
 * its arguments through a Bundle and is fetched by page name from CorePageManager. The Blog tab is
 * shown first. showFragment switches between tabs by hiding and showing, so each fragment keeps
 * its state. The top bar title differs depending on whether the profile belongs to the signed-in
 * user.
 */
package com.norrovel.dating.basic.profile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.ArrayList;
import java.util.List;

@BindLayoutById(layoutId = "activity_blog_and_moment")
public class BlogAndMomentActivity extends ToolbarActivity implements IntentExtraDataKeyConfig {

    /**
     * Written as an int under "EXTRA_FROM_ME" in the moment bundle. The later putBoolean under the
     * same key replaces it, so the boolean is the value the bundle ends up holding.
     */
    private int mExtraFromVaule = 1;
    private Fragment mCurrentFragment;
    private Fragment blogFragment;
    private Fragment momentFragment;
    private UserProfileBean userProfileBean;
    private String userId;
    @BindViewById
    private FrameLayout fl_content;
    @BindViewById
    private TextView tvTabBlog;
    @BindViewById
    private TextView tvTabMoment;
    private boolean isBlock;
    private boolean isCanEditSelf = true;
    /**
     * No extra is read into this field in getExtraData, so initUI fills it from its default list.
     */
    private String mActivityType;

    @Override
    protected void initTopBar() {
        // This relies on userId already being set from the profile in initUI. If it is still null,
        // calling equals on it throws.
        if(userId.equals(App.getUser_2().getUsr_id())){
            setCenterTitle(ViewUtils.getString(R.string.label_my_post));
        }else{
            setCenterTitle(ViewUtils.getString(R.string.label_posts));
        }
    }

    @Override
    protected void initUI() {
        // Reads the account from userProfileBean, so the intent must carry a "user_profile" extra
        // or this line throws.
        userId = userProfileBean.getAccount().getUsr_id();
        //Blog
        Bundle blogBundle = new Bundle();
        blogBundle.putString("extra_user_id", userId);
        blogBundle.putString("extra_user_gender", userProfileBean.getAccount().getGender());
        blogBundle.putString("extra_user_name", userProfileBean.getAccount().getUsername());
        blogBundle.putBoolean("extra_is_preview_my_profile", true);
        blogBundle.putBoolean("EXTRA_FROM_ME",true);
        blogFragment = CorePageManager.getInstance().getPage("MyBlog",blogBundle);
        //Moment
        Bundle momentBundle = new Bundle();
        // When no type is set, it uses the default type list. The list is cleared to null when the
        // app does not support the luxury show; for example, with app_support_luxury_show false
        // the bundle gets a null "activity_type".
        if(TextUtils.isEmpty(mActivityType)){
            mActivityType = "2,11,12,21,31,46,47,53";
            if(!ViewUtils.getBoolean(R.bool.app_support_luxury_show)){
                mActivityType = null;
            }
        }else{

            // A type that was set beforehand is kept, except on the user's own profile when luxury
            // show is unsupported.
            if(!ViewUtils.getBoolean(R.bool.app_support_luxury_show) && isMyProfile()){
                mActivityType = null;
            }
        }

        momentBundle.putString("activity_type",mActivityType);
        momentBundle.putString("activity_profile_id",userId);

        momentBundle.putBoolean("activity_need_menu",false);
        momentBundle.putBoolean("activity_need_title",true);
        momentBundle.putBoolean("EXTRA_IS_SELF_CAN_EDIT",isCanEditSelf);
        momentBundle.putInt("EXTRA_FROM_ME",mExtraFromVaule);
        momentBundle.putBoolean("profile_blocked",isBlock);
        momentBundle.putBoolean("need_footer", false);
        momentBundle.putBoolean("is_report", true);
        momentBundle.putBoolean("EXTRA_FROM_ME",isMyProfile());
        momentFragment = CorePageManager.getInstance().getPage("UserMoments",momentBundle,false);
        // Blog is shown first and tab 0 is selected to match. The order tvTabBlog then tvTabMoment
        // is what makes index 0 mean Blog in selectTab and onClick.
        showFragment(blogFragment);
        tabList = new ArrayList<>();
        tabList.add(tvTabBlog);
        tabList.add(tvTabMoment);
        selectTab(0);
    }

    /**
     * Marks exactly one tab as selected and clears the rest. tabList must have been built in
     * initUI before this is called.
     */
    private void selectTab(int position){
        for (int i = 0; i < tabList.size(); i++) {
            if (i == position) {
                tabList.get(i).setSelected(true);
            }else {
                tabList.get(i).setSelected(false);
            }
        }
    }

    private List<View> tabList;

    @Override
    @OnClickEvent(ids = { "tvTabBlog", "tvTabMoment"})
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.tvTabBlog) {
            selectTab(0);
            showFragment(blogFragment);
        } else if (id == R.id.tvTabMoment) {
            selectTab(1);
            showFragment(momentFragment);
        }
    }
    @Override
    protected void getExtraData() {
        super.getExtraData();
        // Besides the profile, this reads the blocked flag, which defaults to false, and the
        // self-edit flag, which defaults to true. All three are passed into the moment fragment's
        // bundle.
        userProfileBean = (UserProfileBean) getIntent().getSerializableExtra("user_profile");
        isBlock = getIntent().getBooleanExtra("profile_blocked",false);
        isCanEditSelf = getIntent().getBooleanExtra("EXTRA_IS_SELF_CAN_EDIT",true);
    }

    /**
     * Returns false whenever the profile id, the signed-in user, or that user's id is missing. It
     * returns true only when both ids are non-empty and equal.
     */
    private boolean isMyProfile() {
        if(TextUtils.isEmpty(userId)){
            return false;
        }else if(App.getUser_2() == null ) {
            return false;
        }else if(TextUtils.isEmpty(App.getUser_2().getUsr_id())){
            return false;
        }else{
            return App.getUser_2().getUsr_id().equals(userId);
        }
    }

    /**
     * Calling it with the fragment already showing does nothing. Otherwise the current fragment is
     * hidden rather than removed, so its state survives a tab switch.
     */
    private void showFragment(Fragment to) {
        if (mCurrentFragment != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            } else {
                // On the first call nothing is tracked yet, so any fragment already attached to
                // fl_content is removed before the new one is added.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f.getId() == R.id.fl_content) {
                        transaction.remove(f);
                    }
                }
            }
            mCurrentFragment = to;
            // A fragment is added to the container the first time it is shown; on later switches
            // it is only shown again.
            if (!mCurrentFragment.isAdded()) {
                transaction.add(R.id.fl_content, mCurrentFragment).show(mCurrentFragment).commitAllowingStateLoss();
            } else {
                transaction.show(mCurrentFragment).commitAllowingStateLoss();
            }
        }
    }
}
