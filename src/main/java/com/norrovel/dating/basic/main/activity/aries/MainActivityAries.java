/*
 * Hosts the main screen and swaps fragments into the content frame when a left-menu item is
 * clicked, a top tab changes or a ChangeMainTabEvent arrives. Every switch calls gotoPage with the
 * name of the page being left and then stores the new name in currentPageStr. The currPage field
 * holds the fragment that gotoPage returned. The targetForTab fields remember which page each tab
 * reopens, so the sub-page last chosen under a tab comes back when that tab is picked again.
 * Suspended users are sent to a suspend page, and onResume may open a gender-migration page.
 */
package com.norrovel.dating.basic.main.activity.aries;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.activity.MainBaseActivity;
import com.norrovel.dating.basic.main.cache.ProfileCompletionPreferences;
import com.norrovel.dating.basic.main.utils.MainActivityHelper;
import com.norrovel.dating.basic.main.widget.LeftMenuView;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.FragmentPageConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.BuyBoostSuccessDialog;
import com.norrovel.dating.lib.event.ChangeMainTabEvent;
import com.norrovel.dating.lib.event.ConnectionRefreshPageEvent;
import com.norrovel.dating.lib.event.ImageUploadFailedEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.NetworkChangeEvent;
import com.norrovel.dating.lib.event.Page2ContactsEvent;
import com.norrovel.dating.lib.event.TopTabChangeEvent;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * MainActivity. It shows fragment for specified menu item.
 */
@SuppressWarnings("all")
@BindLayoutById(layoutId = "activity_main_aries")
public class MainActivityAries extends MainBaseActivity implements
		FragmentPageConfig, ActivityIntentConfig, IntentExtraDataKeyConfig {

	/**
	 * Page codes carried by ChangeMainTabEvent; updateTab maps each one to a menu item, and the
	 * code 0 is ignored.
	 */
	public static final int PAGE_2_LIKE_ME = -256;
	public static final int PAGE_2_SEARCH = -128;
	public static final int PAGE_2_SPARK = -64;
	public static final int PAGE_2_View_Me = -512;

	/**
	 * Fragment last returned by gotoPage; onBackPressed asks it whether the back press may go on.
	 */
	private Fragment currPage;

	/**
	 * Page that MATCH opens; it becomes "LetsMeet" after LET_MEET or ordinal 15, and MATCH_RESET
	 * or ordinal 17 sets it back to "Browse".
	 */
	private String targetForTabBrowse = "Browse"; // set default page for
														// Browse tab
	private String targetForTabBlog = "BlogMain";
	/**
	 * Page that MESSAGE opens; ordinal 28 sets it to "Chatroom", while MESSAGE_RESET and ordinal
	 * 26 set it back to "Message".
	 */
	private String targetForTabMessage = "Message";

	private MainActivityHelper mMainActivityHelper;

	@Override
	protected void setContentBefore() {
		// The default tab comes from resources and is compared without regard to case; any value
		// other than MATCH or LET_MEET leaves the Browse target at "Browse".
		String defaultTabStr = ViewUtils
				.getString(R.string.app_default_tab);
		if (defaultTabStr.equalsIgnoreCase(MainMenuItemEnum.MATCH.toString())) {
			targetForTabBrowse = "Browse";
		} else if (defaultTabStr.equalsIgnoreCase(MainMenuItemEnum.LET_MEET
				.toString())) {
			targetForTabBrowse = "LetsMeet";
		}

		// Read before the layout exists so that onLeftMenuItemClickEvent can route menu clicks to
		// the suspend page.
		isUserSuspended = MainActivityHelper.isUserSuspended();
	}

	@Override
	protected void initTopBar() {
		mToolbar.setNavigationIcon(null);
		mToolbar.setTitle("");
	}

	@Override
	protected void onToolBarTabChange(MainMenuItemEnum menuItem) {
		openPageForSub(menuItem);
	}

	@Override
	protected void initUI() {
		super.initUI();

		// Needs the toolbar and left menu, so it must be built after super.initUI().
		mMainActivityHelper = new MainActivityHelper(mActivity, mToolbar,
				mLeftMenuView);

		FirebaseAnalytics.getInstance(mContext).setUserProperty(
                "Log_in_status", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, which clears any navigation icon shown while the screen was
		// away.
		initTopBar();
		// The complete-profile dialog appears only on the MATCH tab, for a user who agreed to the
		// terms, when the preferences allow it; store is called first so the showing is recorded.
		mRequestProfileSuccessCallback = new RequestProfileSuccessCallback() {
			@Override
			public void requestProfileSuccess(UserProfileBean dataBean) {
				if (currentMenuItem == MainMenuItemEnum.MATCH
						&& getUser_2().isAgreeServiceAndPrivacy()
						&& ProfileCompletionPreferences
								.shouldShow(MainActivityAries.this)) {
					ProfileCompletionPreferences.store(mContext);
					MainActivityAries.this.mMainActivityHelper
							.showCompleteProfileDialog(dataBean);
				}
			}
		};

		// The user is sent to ChangeToNewGenderActivity if their gender is not a key in the
		// new-gender cache, or if isContains rejects their match gender against the sum of the new
		// match-gender keys (keys "1" and "2" sum to 3).
		if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
			MustacheManager manager = MustacheManager.getInstance();
			String gender = App.getUser_2().getGender();
			boolean newGender = !manager.getNewGender().getCacheDataMap()
					.containsKey(gender);
			String match_gender = App.getUser_2().getMatch_gender();
			int total = 0;
			for (Map.Entry<String, String> entry : manager.getNewMatchGender()
					.getCacheDataList()) {
				total += StringUtils.toInt(entry.getKey());
			}
			boolean newMatchGender = !manager.getNewMatchGender().isContains(
					total, StringUtils.toInt(match_gender));
			if (newGender || newMatchGender) {
				openPage("ChangeToNewGenderActivity");
			}
		}
	}

	@Override
	@Subscribe
	public void onLeftMenuItemClickEvent(MainMenuItemClickEvent event) {
		// NONE and GO_TOP return before the left icons are hidden, so the page stays as it is.
		if (event.menuItem == MainMenuItemEnum.NONE) {
			return;
		} else if (event.menuItem == MainMenuItemEnum.GO_TOP) {
			return;
		}

		setLeftImgVisible(View.GONE);
		setLeftTextVisible(View.GONE);

		if (event.menuItem != null) {
			mLeftMenuView.setItemFocus(event.menuItem);

			// For a suspended user only PROFILE and PROFILE_WITH_SCROLL pass through; any other
			// item is recorded as current and the suspend page opens.
			if (App.getUser_2() != null && isUserSuspended) {
				if (event.menuItem == MainMenuItemEnum.PROFILE
						|| event.menuItem == MainMenuItemEnum.PROFILE_WITH_SCROLL) {
				} else {
					currentMenuItem = event.menuItem;
					openSuspendPage();
					return;
				}
			}

			// Each case hands gotoPage the page being left and then records the new name, so the
			// next switch knows what it replaces.
			switch (event.menuItem) {
			case MATCH:
				currPage = gotoPage(R.id.flContentFrame, targetForTabBrowse,
						currentPageStr);
				currentPageStr = targetForTabBrowse;
				break;
			case LET_MEET:
				currPage = gotoPage(R.id.flContentFrame, "LetsMeet",
						currentPageStr);
				currentPageStr = "LetsMeet";
				// From here on MATCH reopens LetsMeet until MATCH_RESET or ordinal 17 sets the
				// target back.
				targetForTabBrowse = "LetsMeet";
				break;
			case ACTIVITY:
				currPage = gotoPage(R.id.flContentFrame, "Moments",
						currentPageStr);
				currentPageStr = "Moments";
				break;
			case MESSAGE:
				currPage = gotoPage(R.id.flContentFrame, targetForTabMessage,
						currentPageStr);
				currentPageStr = targetForTabMessage;
				break;
			case CONNECTION:
				currPage = gotoPage(R.id.flContentFrame, "Connection",
						currentPageStr);
				// Choosing Connection while already on it posts a refresh; the check runs before
				// currentPageStr is overwritten.
				if ("Connection".equals(currentPageStr)) {
					EventUtils.post(new ConnectionRefreshPageEvent());
				}
				currentPageStr = "Connection";
				break;
			case PROFILE:
				currPage = gotoPage(R.id.flContentFrame, "MyProfile",
						currentPageStr);
				currentPageStr = "MyProfile";
				break;
			case PROFILE_WITH_SCROLL: {
				Bundle bundle = new Bundle();
				bundle.putBoolean("EXTRA_MY_PROFILE_NEED_SCROLL", true);
				currPage = gotoPage(R.id.flContentFrame, "MyProfile",
						currentPageStr, bundle);
				currentPageStr = "MyProfile";
				break;
			}
			case BLOG_TO_MY_BLOG: {
				Bundle bundle = new Bundle();
				// Opens BlogMain with target_tab 1 and makes BlogMain the blog tab target again.
				bundle.putInt("target_tab", 1);

				currPage = gotoPage(R.id.flContentFrame, "BlogMain",
						currentPageStr, bundle);
				targetForTabBlog = "BlogMain";
				currentPageStr = targetForTabBlog;
				break;
			}

			case BLOG:
			case BLOG_COMMENTS:
			case BLOG_MOST_ACTIVIE_POSTS:
			case BLOG_MOST_RECENT_POSTS:
			case BLOG_RECOMMEND:
			case BLOG_MY_BLOG:
			case BLOG_ALL: {
				// Every blog item reopens whichever page targetForTabBlog holds: BlogMain, Moments
				// or LuxuryShow.
				Log.i("Dev Test", "targetForTabBlog=" + targetForTabBlog);
				currPage = gotoPage(R.id.flContentFrame, targetForTabBlog,
						currentPageStr);
				currentPageStr = targetForTabBlog;
				break;
			}

			case CHAT_ROOM:
				currPage = gotoPage(R.id.flContentFrame, "Chatroom",
						currentPageStr);
				currentPageStr = "Chatroom";
				break;
			case MATCH_RESET:
				currPage = gotoPage(R.id.flContentFrame, "Browse",
						currentPageStr);
				currentPageStr = "Browse";
				targetForTabBrowse = "Browse";
				break;
			case MESSAGE_RESET:
				currPage = gotoPage(R.id.flContentFrame, "Message",
						currentPageStr);
				currentPageStr = "Message";
				targetForTabMessage = "Message";
				break;
			case LET_MEET_MATCH:
				// LET_MEET_MATCH opens LetsmeetMatch through openPageForSub instead of swapping
				// the content frame.
				openPageForSub(event.menuItem);
				break;
			default:
				break;
			}
			// Set for every non-null item that reaches the switch, including items handled by
			// default.
			currentMenuItem = event.menuItem;
		}

	}

	@Override
	protected void openDefault() {
	}

	@Override
	protected void openSuspendPage() {
		// The suspend page receives userProfileBean as a serializable under BUNDLE_VALUE.
		Bundle sbundle = new Bundle();
		sbundle.putSerializable("BUNDLE_VALUE", userProfileBean);
		currPage = gotoPage(R.id.flContentFrame, "UserSuspended",
				currentPageStr, sbundle);
		currentPageStr = "UserSuspended";
	}

	// cases are MainMenuItemEnum ordinals
	private void openPageForSub(MainMenuItemEnum menuItem) {
		// The branches test ordinal positions, so reordering MainMenuItemEnum constants changes
		// which page each value opens.
		switch (menuItem.ordinal()) {
		case 15: {
			currPage = gotoPage(R.id.flContentFrame, "LetsMeet",
					currentPageStr);
			currentPageStr = "LetsMeet";
			targetForTabBrowse = "LetsMeet";

			break;
		}
		case 16: {
			Bundle lsbundle = new Bundle();
			// LetsmeetMatch is opened with openPage rather than gotoPage, so currPage and
			// currentPageStr keep their values.
			lsbundle.putInt("Lets_meet_match_activity_lABEL", 1);
			openPage("LetsmeetMatch", lsbundle);
			break;
		}
		case 17: {
			currPage = gotoPage(R.id.flContentFrame, "Browse",
					currentPageStr);
			currentPageStr = "Browse";
			targetForTabBrowse = "Browse";
			break;
		}
		// Besides switching to Moments, ordinal 8 logs Blogs_Moments and makes Moments the page
		// that blog items reopen.
		case 8: {
			currPage = gotoPage(R.id.flContentFrame, "Moments",
					currentPageStr);
			currentPageStr = "Moments";
			targetForTabBlog = "Moments";
			AnalyticsHelper.logEvent("Blogs_Moments");
			break;
		}
		case 29:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38: {
			currPage = gotoPage(R.id.flContentFrame, "BlogMain",
					currentPageStr);
			currentPageStr = "BlogMain";
			targetForTabBlog = "BlogMain";
			break;
		}
		case 9: {
			currPage = gotoPage(R.id.flContentFrame, "LuxuryShow",
					currentPageStr);
			currentPageStr = "LuxuryShow";
			targetForTabBlog = "LuxuryShow";
			break;
		}
		case 26: {
			currPage = gotoPage(R.id.flContentFrame, "Message",
					currentPageStr);
			currentPageStr = "Message";
			targetForTabMessage = "Message";
			break;
		}
		case 28: {
			currPage = gotoPage(R.id.flContentFrame, "Chatroom",
					currentPageStr);
			currentPageStr = "Chatroom";
			targetForTabMessage = "Chatroom";
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void createLeftMenu() {
		mLeftMenuView = new LeftMenuView(this, 2);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home on UserProfileFragment hides the icon and replays the current menu item to return
		// to its page; otherwise it opens the upgrade flow tagged "main_menu".
		if (item.getItemId() == android.R.id.home) {
			if (currentPageStr.equals("UserProfileFragment")) {
				mToolbar.setNavigationIcon(null);
				onLeftMenuItemClickEvent(new MainMenuItemClickEvent(
						currentMenuItem));
			} else {
				IntentUtils.goToUpgrade(this, "main_menu");
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 shows tips; request 10001 shows the boost dialog only when it returned
		// RESULT_OK (-1).
		if (requestCode == 1) {
			mMainActivityHelper.showTips();
		} else if (requestCode == 10001 && resultCode == -1) {
			new BuyBoostSuccessDialog(mActivity).show();
		}
	}

	/**
	 * Switches the main tab for the page code carried by the event.
	 */
	@Subscribe
	public void updateTab(ChangeMainTabEvent event) {
		// Code 0 means no tab change.
		if (event.getChange2TabCode() == 0) {
			return;
		}
		switch (event.getChange2TabCode()) {
		case PAGE_2_SPARK:
			onLeftMenuItemClickEvent(new MainMenuItemClickEvent(
					MainMenuItemEnum.LET_MEET));
			break;
		case PAGE_2_SEARCH:
			onLeftMenuItemClickEvent(new MainMenuItemClickEvent(
					MainMenuItemEnum.MATCH_RESET));
			break;
		case PAGE_2_LIKE_ME:
			onLeftMenuItemClickEvent(new MainMenuItemClickEvent(
					MainMenuItemEnum.CONNECTION));
			// The Like Me sub-tab event is posted 300 ms after the Connection switch is issued,
			// not together with it.
			App.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					EventBus.getDefault().post(
							new Page2ContactsEvent("tab_like_me"));

				}
			}, 300);
			break;
		case PAGE_2_View_Me:
			onLeftMenuItemClickEvent(new MainMenuItemClickEvent(
					MainMenuItemEnum.CONNECTION));
			App.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					EventBus.getDefault().post(
							new Page2ContactsEvent("tab_view_me"));

				}
			}, 300);
			break;

		default:
			break;
		}
	}

	@Subscribe
	public void onTopTabChangeEvent(TopTabChangeEvent event) {
		// Same NONE/GO_TOP filter as menu clicks, but with no icon hiding and no suspension check.
		if (event.menuItem == MainMenuItemEnum.NONE) {
			return;
		} else if (event.menuItem == MainMenuItemEnum.GO_TOP) {
			return;
		}
		openPageForSub(event.menuItem);
	}

	@Override
	public void onBackPressed() {
		// When back() returns false the press is consumed and the activity does not handle it.
		if (currPage != null && currPage instanceof BaseFragment) {
			if (!((BaseFragment) currPage).back()) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Subscribe
	public void checkNetState(NetworkChangeEvent event) {
		if (!event.networkAvailable) {
			// The offline tip is not shown on the Chatroom or Message pages.
			if (!(currentPageStr.equals("Chatroom") || currentPageStr
					.equals("Message"))) {
				mMainActivityHelper.showNetWorkTip();
			}
		}
	}

	@Subscribe
	public void imageUploadFailedEvent(ImageUploadFailedEvent event) {
		// Upload failures are not reported while the static PHTOT_FROM equals 1.
		if (ImageUploadFailedEvent.PHTOT_FROM == 1) {
			return;
		}
		mMainActivityHelper.showUploadFailed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Tips are dismissed whenever the screen stops.
		mMainActivityHelper.dismissTips();

	}

}
