/*
 * Hosts a UserBlogsFragment that lists one user's blogs, passing this activity's intent extras to
 * the fragment as its arguments. The intent gives the user name, gender and id, plus a flag saying
 * whether the user may edit their own profile. The toolbar title depends on whether that id
 * belongs to the signed-in user. The toolbar home button and system back both go through back(),
 * which returns the name and gender with result code 1. A block event for the shown user closes
 * the fragment adapter's dialog and finishes the activity.
 */
package com.norrovel.dating.blog.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.fragment.UserBlogsFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

import org.greenrobot.eventbus.Subscribe;

@BindLayoutById(layoutId = "activity_other_user")
public class OtherUserBlogActivity extends ToolbarActivity implements ActivityIntentConfig, IntentExtraDataKeyConfig{
	private String userName;
	private String gender;
    private String profieId;
	UserBlogsFragment userBlogsFragment;
	/**
	 * Defaults to true, and stays true when the intent has no EXTRA_IS_SELF_CAN_EDIT.
	 */
	private boolean isSelfCanEdit=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so block events arrive for the
		// whole life of the activity.
		EventUtils.registerEventBus(this);
	}

    @Override
    protected void initUI() {
	    userBlogsFragment=new UserBlogsFragment();
	    FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
	    fragmentTransaction.replace(R.id.container, userBlogsFragment, UserBlogsFragment.class.getSimpleName());
		// The arguments are attached before commit, so the fragment has them when it is created.
		userBlogsFragment.setArguments(getIntent().getExtras());
	    fragmentTransaction.commit();
    }

	@Override
	protected void initTopBar() {
		mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
		mToolbar.setTitle("");
		mToolbar.getNavigationIcon().setColorFilter(
                ContextCompat.getColor(mContext,
                        R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        // The "my blogs" title needs both the signed-in user's id to match and editing to be
        // allowed. Otherwise the name is used, for example "alex" becomes "ALEX'S BLOGS", so
        // extra_user_name has to be present in that case.
        if (getUser_2().getUsr_id().equals(profieId) && isSelfCanEdit) {
            setCenterTitle(R.string.blog_menu_my_blogs_label_upcase);
        } else {
            setCenterTitle(userName.toUpperCase() + "'S BLOGS");
        }
		// Long names stay on one line with the ellipsis in the middle. This keeps both the start
		// of the name and the "'S BLOGS" ending visible, with 40 px padding on the right.
		mTitleCenter.setMaxLines(1);
		mTitleCenter.setLetterSpacing(0.08f);
		mTitleCenter.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		mTitleCenter.setPadding(0,0,40,0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			case android.R.id.home:
				back();
				return true;
		}
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		Bundle bundle = new Bundle();
		// The caller receives result code 1 with extra_open_from set to "all", plus the name and
		// gender that came in.
		bundle.putString("extra_open_from", "all");
		bundle.putString("extra_user_name", userName);
		bundle.putString("extra_user_gender", gender);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
	}

	@Override
	protected void getExtraData() {
    	if(getIntent()!=null){
            userName=getIntent().getStringExtra("extra_user_name");
            gender=getIntent().getStringExtra("extra_user_gender");
            profieId=getIntent().getStringExtra("extra_user_id");
			isSelfCanEdit=getIntent().getBooleanExtra("EXTRA_IS_SELF_CAN_EDIT",true);
        }
	}

	@Subscribe
	public void onBlockEvent(UserProfileBlockEvent userProfileBlockEvent){
		if(!userProfileBlockEvent.action.equals("action_block_user")){
			return;
		}
		// Only blocking the user whose blogs are shown closes this screen.
		if(userProfileBlockEvent.userProfileItemBean.getUsr_id().equals(profieId)){
			if(userBlogsFragment!=null && userBlogsFragment.getAdapter()!=null){
				// Closes any dialog the fragment's adapter has open before the activity finishes.
				userBlogsFragment.getAdapter().closeCustomeAlertDialog();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtils.unregisterEventBus(this);
	}

}
