/*
 * Shows another member's profile as a full-screen overlay that slides its content in on open and
 * slides it out before finishing. Data comes first from an in-memory profile cache keyed by user
 * id and then from a fresh server request; either result fills the head, text, picture, bottom and
 * basic-info widgets, or switches to an error layout for unavailable, hidden or pending profiles.
 * Two beans are kept in step, the server's UserProfileBean and a UserProfileItemBean built from
 * it, and the like, wink, favorite, block and chat actions update both and post EventBus events so
 * other screens can follow. When opened from the browse list, previous and next buttons walk the
 * cached id list, saving the current bean and re-running initData for the new id. The activity
 * registers on EventBus while reading its extras, and it unregisters and cancels each stored
 * request in onDestroy.
 */
package com.norrovel.dating.basic.profile.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.profile.dialog.InsGalleryDialog;
import com.norrovel.dating.basic.profile.manager.QuestionManager;
import com.norrovel.dating.basic.profile.stickscrollview.RoundScrollview;
import com.norrovel.dating.basic.profile.utils.UserProfileCacheUtils;
import com.norrovel.dating.basic.profile.widget.ProfileBasicInfoLayout;
import com.norrovel.dating.basic.profile.widget.ProfileBottomLayout;
import com.norrovel.dating.basic.profile.widget.ProfileCenterTextLayout;
import com.norrovel.dating.basic.profile.widget.ProfileErrorLayout;
import com.norrovel.dating.basic.profile.widget.ProfileHeadLayout;
import com.norrovel.dating.basic.profile.widget.ProfilePictureLayout;
import com.norrovel.dating.basic.widget.LcebreakerDialog;
import com.norrovel.dating.lib.activity.InstagramWebOauth;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.QuestionBean;
import com.norrovel.dating.lib.bean.profile.FaveResultBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAccountBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.spark.MatchBean;
import com.norrovel.dating.lib.cache.VisitProfileCountStore;
import com.norrovel.dating.lib.callback.WinkCallback;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.SparkMatchDialog;
import com.norrovel.dating.lib.event.AutoLoadMoreBrowseData;
import com.norrovel.dating.lib.event.FavoriteEvent;
import com.norrovel.dating.lib.event.InsGalleryClickEvent;
import com.norrovel.dating.lib.event.LetsMeetMatchEvent;
import com.norrovel.dating.lib.event.LoadMoreDataEmptyFromBrowse;
import com.norrovel.dating.lib.event.LoadMoreDataErrorFromBrowse;
import com.norrovel.dating.lib.event.LoadMoreDataSuccessFromBrowse;
import com.norrovel.dating.lib.event.UpdateMessageIconEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserLikeEvent;
import com.norrovel.dating.lib.event.UserProfileItemBeanEvent;
import com.norrovel.dating.lib.event.UserWinkEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.manager.WinkManager;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.InstagramUtil;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.UploadPhotoUtil;
import com.norrovel.dating.lib.utils.UserProfileCacheIdsUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.SwipeBackLayout;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.FlowLayout;
import com.norrovel.dating.lib.widget.ProfileBlockTip;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The layout is chosen by this annotation and the views by the field annotations below. The class
 * implements the scroll listener so the pinned verify tip can follow how far mScrollView has
 * scrolled.
 */
@BindLayoutById(layoutId = "activity_transparent_userprofile")
public class TransparentUserProfileActivity extends BaseActivity implements RoundScrollview.ScrollChangeListener {
    /**
     * Switches between the loading, content and network-error states, and carries the slide-in and
     * slide-out animations. Its measured size is copied onto phView in initData.
     */
    @BindViewById(id = "mProgressCombineView")
    private ProgressCombineView mProgressCombineView;
    /**
     * Head section; initData resizes it to the measured size of mProgressCombineView, and it also
     * shows the expired-match state and the fave icon.
     */
    @BindViewById
    private ProfileHeadLayout phView;
    @BindViewById
    private ProfileCenterTextLayout pcView;
    @BindViewById
    private ProfilePictureLayout ppView;
    @BindViewById
    private ProfileBottomLayout pbView;
    @BindViewById
    private ProfileBasicInfoLayout profileBasicView;
    /**
     * Replaces the scroll content whenever the profile is hidden, pending or unavailable, and
     * receives the block text changes while visible.
     */
    @BindViewById
    private ProfileErrorLayout profileErrorLayout;
    @BindViewById
    private ProfileHeadLayout profileHiddenLayout;
    @BindViewById
    private RoundScrollview mScrollView;
    /**
     * Warning shown only while the viewed user is blocked; it is set in refreshPage and by the
     * block listener.
     */
    @BindViewById
    private TextView tvBlockWarn;
    @BindViewById
    private TextView tvReMatch;
    @BindViewById
    private TextView tvRemove;
    @BindViewById
    private RelativeLayout rlScrollBar;
    @BindViewById
    private SwipeBackLayout swipeBackLayout;
    @BindViewById
    private LinearLayout lnlBlockAdnReport;
    @BindViewById
    private TextView tvBlockReportStr;
    @BindViewById
    private TextView tvVerifyTip;
    /**
     * Pinned copy of tvVerifyTip; onScrollChanged shows it once the inline tip scrolls under the
     * top bar.
     */
    @BindViewById
    private TextView tvTopVerifyTip;
    @BindViewById
    private ImageView imgMsg;
    @BindViewById
    private ImageView imgLike;
    @BindViewById
    private ImageView imgWink;
    /**
     * The previous and next buttons are only ever shown when the page was opened from the browse
     * list.
     */
    @BindViewById
    private ImageButton lastUserIb;
    @BindViewById
    private ImageButton nextUserIb;
    /**
     * Holds the draft for the lcebreaker message; the text is copied into LcebreakerDialog and
     * copied back when that dialog is dismissed.
     */
    @BindViewById
    private TextView msgInputTv;
    @BindViewById
    private View msgSentView;
    @BindViewById
    private FlowLayout flAboutMeTag, flAboutMatchTag;
    /**
     * Input bar whose visibility and effect on clBottom's margin are decided in
     * initLcebreakerView.
     */
    @BindViewById
    private View lcebreakerView;
    /**
     * Shown when the message manager reports the match with this user as expired; while it is
     * visible the lcebreaker bar stays hidden.
     */
    @BindViewById
    private View llExpired;

    /**
     * Bottom action bar with the message, wink and like buttons. It is hidden for the user's own
     * profile, while the next page loads, for an expired match and in error states.
     */
    @BindViewById
    private View clBottom;

    @BindViewById
    private RelativeLayout rl_frame;
    @BindViewById
    private SimpleDraweeView sdvPhoto;
    @BindViewById
    private TextView tvLikeMe;
    /**
     * Tapping it closes the page; initUI pushes it below the status bar.
     */
    @BindViewById
    private View viewTop;
    @BindViewById
    private LottieAnimationView lav_message;

    /**
     * Browse position saved just before asking for more browse data, used to cap the id list if
     * that load comes back empty.
     */
    int getBrowseForCurrentIdPosition;

    /**
     * The request handles are kept so cancelCallBack2SaveCache and onDestroy can cancel them.
     */
    private Call<QuestionBean> callQuestion;
    private Call<UserProfileBean> callProfile;
    private Call<FaveResultBean> addFavorCall;

    private Call<BaseBean> removeFavorCall;

    private Call<MatchBean> matchBeanCall;
    /**
     * Set from the intent extra and refreshed from the account each time fillData2ItemBean runs.
     */
    public String realUsername;

    private Call<BaseBean> unLikeCall;

    /**
     * Cleared to null by its dismiss listener, so it is non-null only while a match dialog is
     * showing.
     */
    private SparkMatchDialog mMatchDialog;

    /**
     * 如果从消息页面进入详情页，点击了wink进入详情页，自动进行wink逻辑。
     */
    private boolean isFromMessageWinkClick;

    private String fromPage;

    /**
     * Id of the profile on screen; next and previous switches replace it, and isMyProfile compares
     * it with the signed-in user.
     */
    public String userId;

    /**
     * Null until the cache or the server fills it, and nulled again on every user switch; most
     * click paths return early while it is null.
     */
    private UserProfileBean userProfileBean;

    /**
     * Comes from the intent extra or is created by fillData2ItemBean, and is nulled on a user
     * switch until new data arrives.
     */
    protected UserProfileItemBean userProfileItemBean;

    /**
     * True from the start to the end of the closing animation; onBackPressed ignores presses while
     * it is set so the animation is not restarted.
     */
    private boolean isEndAnimating = false;

    /**
     * Recreated on each initData call for the current item bean; the widgets and the error layout
     * all receive this same instance.
     */
    ProfileBlockTip blockTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These flags let the content draw under the status bar. initUI then offsets viewTop by the
     * status bar height so that the tap-to-close area sits below it.
     */
    @Override
    protected void setStatusBar() {
        //支持在状态栏上绘制
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        //设置状态栏颜色
        getWindow().setStatusBarColor(ViewUtils.getColor(R.color.transparent));
    }

    /**
     * Registration happens here, before initUI, so the browse and block events can reach this
     * page. The isRegistered check is needed because EventBus throws if the same subscriber
     * registers twice.
     */
    @Override
    protected void getExtraData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a "user_profile" extra, userId stays null, requestUserProfile returns at its
            // empty check and only the loading state is shown.
            userProfileItemBean = (UserProfileItemBean) bundle.getSerializable("user_profile");
            fromPage = bundle.getString("User profile_Page_View");
        }
        if (userProfileItemBean != null) {
            EventUtils.post(new UserProfileItemBeanEvent(userProfileItemBean));
            userId = userProfileItemBean.getUsr_id();
            realUsername = userProfileItemBean.getReal_username();
            // isMyProfile reads the userId assigned just above, so this check must stay after that
            // assignment.
            if (isMyProfile()) {
                AnalyticsHelper.logEvent("Me_Preview_Page_View");
            }
        }
    }

    @Override
    protected void initUI() {
        //获取viewTop的布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
        //修改高度以适应状态栏
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        //设置修改后的布局参数
        viewTop.setLayoutParams(layoutParams);

        // The scroll view drives its own scroll bar and reports to onScrollChanged here.
        mScrollView.bindScrollBar(rlScrollBar);
        mScrollView.setScrollChangeListener(this);

        // Runs before initData, which positions the same cached id list through
        // initCurrentPosition and then asks hasLastPage and hasNextPage.
        UserProfileCacheIdsUtils.initMaxInLength();
        initData();
        // 每次进入详情页
        VisitProfileCountStore.store(this, VisitProfileCountStore.fetch(this) + 1);
        startAnimation();
        addTextWatcher();

        // Runs last; refreshPage later replaces both tips with label_verified_tip once profile
        // data is shown.
        initVerifyText();
    }

    private void initVerifyText() {
        String verifyTip = String.format(ViewUtils.getString(R.string.label_verify_photo_suggestion), ViewUtils.getString(R.string.mason_app_name));
        if (!TextUtils.isEmpty(verifyTip)) {
            tvVerifyTip.setText(verifyTip);
            tvTopVerifyTip.setText(verifyTip);
        }
    }

    /**
     * The send view is enabled only when the trimmed text is non-empty, so typing "   " leaves it
     * disabled while "hi " enables it.
     */
    private void addTextWatcher() {
        msgInputTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                msgSentView.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Decides whether the lcebreaker bar is shown. An expired match hides it and returns before
     * the bottom margin is touched. Hidden or pending profiles, the user's own profile, or an
     * entry that is neither browse nor spark when the target's income_verify is not "1" also hide
     * it. Otherwise a user who is not chatted and not blocked gets the bar and a 50dp bottom
     * margin on clBottom; a chatted or blocked user gets no bar and a margin of 0.
     */
    private void initLcebreakerView() {
        if (llExpired.getVisibility() == View.VISIBLE) {

            lcebreakerView.setVisibility(View.GONE);
            return;
        }
        boolean isVip = false;
        if (userProfileBean != null && "1".equals(userProfileBean.getStatus().getIncome_verify())) {
            isVip = true;
        }
        if (UserProfileBean.PROFILEHIDDEN.equals(userProfileBean.getErrorStatus())
                || UserProfileBean.PROFILEPENDING.equals(userProfileBean.getErrorStatus()) || isMyProfile()
                || !("OPEN_FROM_BROWSE".equals(fromPage) || "OPEN_FROM_SPARK".equals(fromPage) || isVip)) {
            lcebreakerView.setVisibility(View.GONE);
        } else {
            // The 50dp margin lifts clBottom above the bar, and it uses the same condition that
            // makes the bar visible on the next line.
            int bottomMarin = userProfileItemBean.getIs_chatted() != 1 && !userProfileItemBean.isBlocked() ? 50 : 0;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clBottom.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(bottomMarin));
            lcebreakerView.setVisibility(userProfileItemBean.getIs_chatted() != 1 && !userProfileItemBean.isBlocked() ? View.VISIBLE : View.GONE);
            clBottom.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears the draft and the bottom margin before a user switch or a block. The final visibility
     * call leaves the bar hidden; after a successful load, requestUserProfile calls
     * initLcebreakerView to decide it again.
     */
    private void resetLcebreakerView() {
        msgInputTv.setText(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clBottom.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_0));
        lcebreakerView.setVisibility(userProfileItemBean.getIs_chatted() == 1 ? View.GONE : View.VISIBLE);
        lcebreakerView.setVisibility(View.GONE);
        clBottom.setLayoutParams(layoutParams);
    }

    /**
     * Chains two animations: when the slide-in ends, the flash animation starts on the same view.
     */
    private void startAnimation() {
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.profile_bottom_in);
        mProgressCombineView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet animationSetFlash = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.profile_bottom_in_flash);
                mProgressCombineView.startAnimation(animationSetFlash);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The page finishes only from onAnimationEnd, so every close path through this method shows
     * the slide-out first. isEndAnimating covers the gap between start and end.
     */
    private void endAnimation() {
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.profile_bottom_out);
        mProgressCombineView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isEndAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mProgressCombineView.setVisibility(View.GONE);
                isEndAnimating = false;
                TransparentUserProfileActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs at startup and again after each previous or next switch. It sets the browse buttons
     * from the cached id list, looks up a cached bean for userId, then sizes phView and loads the
     * data once layout has happened.
     */
    private void initData() {
        if ("OPEN_FROM_BROWSE".equals(fromPage)) {
            // Points the cached id list at this user so hasLastPage and hasNextPage answer
            // relative to it; each button is hidden at its own end of the list.
            UserProfileCacheIdsUtils.initCurrentPosition(userId);
            lastUserIb.setVisibility(View.VISIBLE);
            nextUserIb.setVisibility(View.VISIBLE);
            if (!UserProfileCacheIdsUtils.hasLastPage()) {
                lastUserIb.setVisibility(View.GONE);
            }
            if (!UserProfileCacheIdsUtils.hasNextPage()) {
                nextUserIb.setVisibility(View.GONE);
            }
        } else {
            lastUserIb.setVisibility(View.GONE);
            nextUserIb.setVisibility(View.GONE);
        }
        userProfileBean = UserProfileCacheUtils.getInstance().getUserProfileBean(userId);
        // Posted so the code runs after mProgressCombineView has been laid out; before that its
        // measured width and height would be zero.
        mProgressCombineView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) phView.getLayoutParams();
                int height = mProgressCombineView.getMeasuredHeight();
                int width = mProgressCombineView.getMeasuredWidth();
                params.height = height;
                params.width = width;
                phView.setLayoutParams(params);
                // A cache hit shows the cached data at once, but requestUserProfile still runs in
                // both branches, so the screen is refreshed from the server either way.
                if (userProfileBean != null) {
                    List<Integer> integers = new ArrayList<>();
                    integers.add(R.id.lcebreakerView);
                    mProgressCombineView.showContent(integers);
                    showCacheData();
                } else {
                    mProgressCombineView.showLoading();
                }
                requestUserProfile();
            }
        });

        // The tip gets its own detached FrameLayout. Its listener is the single place where a
        // block made on this page updates both beans, the warning, the menu label and whichever of
        // pbView and profileErrorLayout is currently visible.
        blockTip = ProfileBlockTip.getInstance(mContext, userProfileItemBean, new FrameLayout(mContext));
        ProfileBlockTip.UserProfileBlockListener listener = new ProfileBlockTip.UserProfileBlockListener() {
            @Override
            public void onBlockStatusChanged(boolean block) {
                updateBlockStatus(block);

                // 控制本页屏蔽提示
                tvBlockWarn.setVisibility(block ? View.VISIBLE : View.GONE);

                if (pbView != null && mScrollView.getVisibility() == View.VISIBLE) {
                    pbView.refreshBlockText(block);
                }

                if (profileErrorLayout != null && profileErrorLayout.getVisibility() == View.VISIBLE) {
                    profileErrorLayout.refreshBlockText(block);
                }

                tvBlockReportStr.setText(ViewUtils.getString(block ? R.string.label_profile_unblock_and_report
                        : R.string.label_profile_block_and_report));
            }
        };
        blockTip.setBlockListener(listener);
    }

    /**
     * Blocking also calls delFavorite, which only calls the server when the user is currently a
     * favorite. The status bean stores the flag as "1" or "0", while the item bean stores a
     * boolean.
     */
    private void updateBlockStatus(boolean block) {
        if (block) {
            delFavorite();
            if (userProfileBean != null) {
                userProfileBean.getStatus().setIsBlocked("1");
            }

            if (userProfileItemBean != null) {
                userProfileItemBean.setBlocked(true);
            }
        } else {
            if (userProfileBean != null) {
                userProfileBean.getStatus().setIsBlocked("0");
            }

            if (userProfileItemBean != null) {
                userProfileItemBean.setBlocked(false);
            }
        }
    }

    /**
     * Does nothing until the profile bean exists. The first entry is Block or Unblock depending on
     * the current status, followed by Report.
     */
    private void showReportAndBlockDialog() {
        if (userProfileBean == null) {
            return;
        }

        ArrayList<String> menus = new ArrayList<String>();
        if ("0".equals(userProfileBean.getStatus().getIsBlocked())) {
            menus.add(ViewUtils.getString(R.string.label_block));
        } else {
            menus.add(ViewUtils.getString(R.string.label_unblock));
        }
        menus.add(ViewUtils.getString(R.string.label_report));

        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mContext)
                .setCancelableOnTouchMenuOutside(true)
                .setCancelButtonTitle(ViewUtils.getString(R.string.Cancel_all_caps))
                .setNeedTitle(false)
                .addItems(menus.toArray(new String[]{}))
                .setItemClickListener((position) -> {
                    // The tapped entry is matched by its label text against the same string
                    // resources, so the three labels must stay distinct for the right action to
                    // run.
                    if (!ViewUtils.isFastClick()) {
                        String item = menus.get(position);
                        if (item.equals(ViewUtils.getString(R.string.label_block))) {
                            if (blockTip != null) {
                                this.blockTip.blockUser();
                            }
                        } else if (item.equals(ViewUtils.getString(R.string.label_unblock))) {
                            if (blockTip != null) {
                                this.blockTip.unBlock();
                            }
                        } else if (item.equals(ViewUtils.getString(R.string.label_report))) {
                            openReport();
                        }
                    }
                });
        mActionSheetDialog.showMenu();
        // The keyboard is hidden after the sheet opens, since the lcebreaker input may still hold
        // focus.
        ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
    }

    /**
     * Opens the shared report flow for this profile. After a successful report, a confirmation
     * dialog opens whose OK listener has an empty body.
     */
    private void openReport() {
        ReportUtil.openReport("profile", userProfileBean, mContext, userId, null, new OnReportListener() {
            @Override
            public void onReportSuccess() {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                dialog.builder().setCanceledOnTouchOutside(true)
                        .setTitle(ViewUtils.getString(com.norrovel.dating.lib.R.string.Reported_common_words))
                        .setPositiveButton(com.norrovel.dating.lib.R.string.label_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * One handler for all listed views. The fast-click guard drops rapid repeats. viewTop is
     * checked before the null-bean guard, so the page can still be closed while the data is
     * loading; every other view needs the profile bean.
     */
    @OnClickEvent(ids = {"imgMsg", "wink_layout", "imgWink", "imgLike", "viewTop", "lcebreakerView",
            "lastUserIb", "nextUserIb", "msgSentView", "lnlBlockAdnReport", "tvRemove", "tvReMatch"})
    public void onClickEvent(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.viewTop) {
            endAnimation();
        }

        if (userProfileBean == null) {
            return;
        }

        if (viewId == R.id.imgMsg) {
            Map<String, String> params = new HashMap<>();
            // The analytics group comes from the viewer's registration days: 3 days gives
            // "Full_48_Hour", 2 gives "Less_48_Hour".
            if (App.getUser_2().getComplete_profile_info().getAccount().getReg_days() > 2) {
                params.put("User From", "Full_48_Hour");
            } else {
                params.put("User From", "Less_48_Hour");
            }
            AnalyticsHelper.logEvent("User profile_Message_Type", params);
            MessageManager messageManager = Utils.getMessageManager();
            if (messageManager != null) {
                messageManager.openChat(mContext
                        , userProfileBean.getAccount().getUsr_id(), "UserProfile");
            }
        } else if (viewId == R.id.imgWink) {
            wink();
        } else if (viewId == R.id.imgLike) {
            like();
        } else if (viewId == R.id.lcebreakerView) {
            // The dialog receives the current draft and the target's id, name, avatar and gender.
            // On a successful send, the user is marked chatted only when the id returned matches
            // the account on screen, so a result for a user already switched away from is ignored.
            LcebreakerDialog lcebreakerDialog = new LcebreakerDialog();
            lcebreakerDialog.setSendMsgListener(new LcebreakerDialog.SendMsgListener() {
                @Override
                public void sendMsgSuccess(String otherId, String msg) {
                    if (userProfileBean == null || userProfileItemBean == null) {
                        return;
                    }
                    UserProfileAccountBean accountBean = userProfileBean.getAccount();
                    if (accountBean != null) {
                        if (accountBean.getUsr_id().equals(otherId)) {
                            userProfileItemBean.setIs_chatted(1);
                            msgInputTv.setText(null);
                            initLcebreakerView();
                        }
                    }
                }

                @Override
                public void dismiss(String msg) {
                    // Dismissing without sending copies the dialog's text back into the inline
                    // field, so the draft survives.
                    msgInputTv.setText(msg);
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("msgContent", msgInputTv.getText().toString());
            bundle.putString("userId", userProfileBean.getAccount().getUsr_id());
            bundle.putString("realUsername", userProfileBean.getAccount().getReal_username());
            // Avatar choice: no item bean or no picture gives "", a non-empty icon wins, otherwise
            // the full picture URL is used.
            bundle.putString("avatar", userProfileItemBean == null ? "" : userProfileItemBean.getPicture() == null ? ""
                    : TextUtils.isEmpty(userProfileItemBean.getPicture().getIcon()) ? userProfileItemBean.getPicture().getPicture()
                    : userProfileItemBean.getPicture().getIcon());
            bundle.putString("gender", userProfileBean.getAccount().getGender());
            lcebreakerDialog.setArguments(bundle);
            FragmentTransaction transaction = super.getSupportFragmentManager().beginTransaction();
            transaction.add(lcebreakerDialog, "lcebreakerDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, accepting that it may be lost on restore.
            transaction.commitAllowingStateLoss();
        } else if (viewId == R.id.msgSentView) {
            String msg = msgInputTv.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                if (App.getUser_2().isGolden()) {
                    MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                    if (messageManager != null) {
                        messageManager.setTextMessage(userId, msg);
                        if (userProfileBean == null || userProfileItemBean == null) {
                            return;
                        }
                        UserProfileAccountBean accountBean = userProfileBean.getAccount();
                        if (accountBean != null) {
                            if (accountBean.getUsr_id().equals(userId)) {
                                userProfileItemBean.setIs_chatted(1);
                                msgInputTv.setText(null);
                                initLcebreakerView();
                            }
                        }
                    }
                } else {
                    IntentUtils.goToUpgrade(this, "Send_Lcebreaker_Msg", "PAYMENT_BANNER_INDEX_MESSAGE");
                }
            }
        } else if (viewId == R.id.lastUserIb) {
            resetLcebreakerView();

            mScrollView.scrollTo(0, 0);
            cancelCallBack2SaveCache();
            UserProfileCacheIdsUtils.lastPage();
            clearData2Refresh();
        } else if (viewId == R.id.nextUserIb) {
            // nextPage returns false when the cached ids are used up. The page then shows the
            // loading state, remembers the position and asks the browse list for more. The answer
            // comes back as one of the three browse events handled below.
            if (UserProfileCacheIdsUtils.nextPage()) {
                resetLcebreakerView();
                mScrollView.scrollTo(0, 0);
                cancelCallBack2SaveCache();
                clearData2Refresh();
            } else {
                clBottom.setVisibility(View.GONE);
                mProgressCombineView.showLoading();
                getBrowseForCurrentIdPosition = UserProfileCacheIdsUtils.getCurrentPosition();
                EventBus.getDefault().post(new AutoLoadMoreBrowseData());
            }
        } else if (viewId == R.id.lnlBlockAdnReport) {
            showReportAndBlockDialog();
        } else if (viewId == R.id.tvRemove) {
            // The server unlike runs first; the local unmatch and the finish happen only when it
            // succeeds.
            unLikeUserBeforeRemoveMatch();
        } else if (viewId == R.id.tvReMatch) {
            // Rematching is for golden users only. A false result from ReMatchUser leaves the
            // expired state as it is. On success the expired banner is cleared, the bottom bar
            // returns and the match dialog opens.
            if (App.getUser_2().isGolden()) {
                MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                if (messageManager != null && userProfileItemBean != null) {
                    boolean rematchResult = messageManager.ReMatchUser(userProfileItemBean.getUsr_id());
                    if (!rematchResult) {
                        return;
                    }
                    llExpired.setVisibility(View.GONE);
                    phView.setExpiredVisible(false);
                    clBottom.setVisibility(View.VISIBLE);
                    mMatchDialog = new SparkMatchDialog(mContext, userProfileItemBean, "UserProfile");
                    mMatchDialog.setCancelText(getString(R.string.label_later));
                    mMatchDialog.show();
                    mMatchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mMatchDialog = null;
                        }
                    });
                }
            } else {
                IntentUtils.goToUpgrade(this, "Userprofile_Rematch", "PAYMENT_BANNER_INDEX_REMATCH_FEATURE");
            }
        }
    }

    /**
     * On an error reply nothing changes and the page stays open. On success the match is removed
     * locally and the page finishes.
     */
    private void unLikeUserBeforeRemoveMatch() {
        unLikeCall = HttpApiClient.unLike(userId);
        unLikeCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onError(BaseBean error) {

            }

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                if (messageManager != null && userProfileItemBean != null) {
                    messageManager.UnMatchUser(userProfileItemBean.getUsr_id());
                }
                TransparentUserProfileActivity.this.finish();
            }
        });
    }

    /**
     * More browse ids arrived, so the step forward is tried again with the same sequence the next
     * button uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreOkFromBrowse(LoadMoreDataSuccessFromBrowse event) {
        if (UserProfileCacheIdsUtils.nextPage()) {
            resetLcebreakerView();
            mScrollView.scrollTo(0, 0);
            cancelCallBack2SaveCache();
            clearData2Refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreErrorFromBrowse(LoadMoreDataErrorFromBrowse event) {
        // The load failed. The page shows the current user again with the bottom bar, and the
        // position in the id list is unchanged.
        mProgressCombineView.showContent();
        clBottom.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoadMoreDataEmptyFromBrowse(LoadMoreDataEmptyFromBrowse event) {
        // No more browse data: capping the list at the saved position makes hasNextPage false from
        // now on, and the next button is hidden.
        UserProfileCacheIdsUtils.setMaxSize(getBrowseForCurrentIdPosition);
        mProgressCombineView.showContent();
        nextUserIb.setVisibility(View.GONE);
        clBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 取消网络请求,并且保存改变后的Entity到本地cache
     */
    private void cancelCallBack2SaveCache() {
        if (callQuestion != null) {
            callQuestion.cancel();
        }
        if (callProfile != null) {
            callProfile.cancel();
        }
        clBottom.setVisibility(View.GONE);
        if (userProfileBean != null) {
            UserProfileCacheUtils.getInstance().putUserProfileBean(userProfileBean);
        }
    }

    /**
     * 清空用户信息，切换用户信息
     */
    private void clearData2Refresh() {
        // Nulling both beans makes the click handlers' null guards ignore taps until the next
        // user's data arrives. An empty id from the cache leaves the screen without a reload.
        userProfileBean = null;
        userProfileItemBean = null;
        userId = UserProfileCacheIdsUtils.getCurrentProfileId();
        if (!TextUtils.isEmpty(userId)) {
            // 改变ids里面的position
            initData();
        }
    }

    /**
     * The checks run in a fixed order: blocked users get the unblock dialog, a profile hidden from
     * everyone gets the open-profile dialog, and favorites-only mode does the same for a target
     * that is not a favorite. Only then is a like sent, and only when I_like is still 0.
     */
    private void like() {
        if ("1".equals(userProfileBean.getStatus().getIsBlocked())) {
            if (blockTip != null) {
                blockTip.showUnblockDialog();
            }
        } else if (LockSharedpreferences.getHideToAll(mContext)) {
            showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);
        } else if (LockSharedpreferences.getShowtofavoriteonly(mContext) && !"1".equals(userProfileBean.getStatus().getIsFavorite())) {
            showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);
        } else {
            // 还未like过才发起like
            if (userProfileItemBean.getI_like() == 0) {
                userLike();
            }
        }
    }

    private void userLike() {
        // The like is applied to the UI before the request; likeError rolls it back if the request
        // fails.
        likeSuccess();
        matchBeanCall = RestClient.meetAction(userId, "");
        matchBeanCall.enqueue(new CustomCallBack<MatchBean>() {
            @Override
            public void onSuccess(Call<MatchBean> call, MatchBean matchBean) {
                if (ViewUtils.getBoolean(R.bool.app_has_coins)) {
                    String taskCount = CacheUtils.getInstance().getLikeTaskCount();
                    // With coins enabled, the toast appears only after more than ten like tasks: a
                    // count of "12" gives left = -2 and a toast, "4" gives 6 and no toast, and an
                    // empty count is read as 0.
                    int left = 10 - Integer.parseInt(TextUtils.isEmpty(taskCount) ? "0" : taskCount);
                    if (left < 0) {
                        if (userProfileBean != null && userProfileBean.getAccount() != null
                                && !TextUtils.isEmpty(userProfileBean.getAccount().getUsername())) {
                            ToastUtils.textToast(String.format(getString(R.string.label_like_user), userProfileBean.getAccount().getUsername()), ToastUtils.TOAST_LEVEL_SUCCESS);
                        } else {
                            ToastUtils.textToast("Liked", ToastUtils.TOAST_LEVEL_SUCCESS);
                        }
                    }
                } else {
                    if (userProfileBean != null && userProfileBean.getAccount() != null
                            && !TextUtils.isEmpty(userProfileBean.getAccount().getUsername())) {
                        ToastUtils.textToast(String.format(getString(R.string.label_like_user), userProfileBean.getAccount().getUsername()), ToastUtils.TOAST_LEVEL_SUCCESS);
                    } else {
                        ToastUtils.textToast("Liked", ToastUtils.TOAST_LEVEL_SUCCESS);
                    }
                }
                Map<String, String> params = new HashMap<>();
                if (App.getUser_2().getComplete_profile_info().getAccount().getReg_days() > 2) {
                    params.put("User From", "Full_48_Hour");
                } else {
                    params.put("User From", "Less_48_Hour");
                }
                AnalyticsHelper.logEvent("User profile_Like_Successful", params);
                // The beans can be null by now if the user switched profiles while the request was
                // in flight.
                if (userProfileBean == null || userProfileItemBean == null) {
                    return;
                }
                // A mutual like shows the match dialog, but only if the activity still exists, and
                // tells other screens about the new match.
                if ("1".equals(userProfileBean.getStatus().getMutually_like())) {
                    mMatchDialog = new SparkMatchDialog(mContext, userProfileItemBean, "UserProfile");
                    mMatchDialog.setCancelText(getString(R.string.label_later));
                    if (!isDestroyed()) {
                        mMatchDialog.show();
                    }
                    mMatchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mMatchDialog = null;
                        }
                    });
                    // 显示后，通知其他页面产生了新的匹配
                    EventBus.getDefault().post(new LetsMeetMatchEvent(userId));
                    AnalyticsHelper.logEvent("User profile_Matches");
                }

                // 如果like成功
                EventUtils.post(new UserLikeEvent(userProfileBean.getAccount().getUsr_id(), true));

            }

            @Override
            public void onError(BaseBean error) {
                // Error code "401" opens the upload-photo dialog before the like is rolled back;
                // every error code is rolled back.
                if ("401".equals(error.getErrcode())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ImageSelectorCallFrom", 2);
                    bundle.putBoolean("UploadPhotoWithoutDesc", true);
                    bundle.putBoolean("needshowcenter", true);
                    UploadPhotoUtil.showUploadPhotoDialog(mContext, bundle);
                }
                likeError();
            }

            @Override
            public void onFailure(Call<MatchBean> call, Throwable t) {
                super.onFailure(call, t);
                showNetWorkTip();
                likeError();
            }
        });
    }

    /**
     * Clears both the like and the mutual flags in both beans, so a like that briefly looked
     * mutual is undone as well.
     */
    private void likeError() {
        if (userProfileBean != null && userProfileItemBean != null) {
            userProfileBean.getStatus().setLike("0");
            userProfileItemBean.setI_like(0);
            userProfileItemBean.setMutually_like(0);
            userProfileBean.getStatus().setMutually_like("0");
            if (phView != null) {
                phView.setLikeIconVisibility();
            }
            showLike();
        }
    }

    /**
     * Marks the like in both beans. The mutual flags are set only when the target already likes
     * the viewer, which is what makes userLike's success path show the match dialog.
     */
    private void likeSuccess() {
        if (userProfileBean != null && userProfileItemBean != null) {
            userProfileBean.getStatus().setLike("1");
            userProfileItemBean.setI_like(1);
            if ("1".equals(userProfileBean.getStatus().getLike_me())) {
                userProfileItemBean.setMutually_like(1);
                userProfileBean.getStatus().setMutually_like("1");
            }
            if (phView != null) {
                phView.setLikeIconVisibility();
            }
            showLike();
        }
    }

    /**
     * Loads the profile for userId. The luxury resource flag adds the type list {"9"}, and an
     * entry from NearByFragment is passed as a flag. A success shows either the full page or the
     * hidden layout, a server error with a body shows the matching error layout, and a network
     * failure shows a retry view.
     */
    private void requestUserProfile() {

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        boolean isFromNearBy = false;

        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("NearByFragment")) {
            isFromNearBy = true;
        }
        if (ViewUtils.getBoolean(R.bool.app_support_luxury_show)) {
            String[] type = new String[]{"9"};
            callProfile = RestClient.getUserProfile(userId, type, isFromNearBy, true);
        } else {
            callProfile = RestClient.getUserProfile(userId, null, isFromNearBy, true);
        }
        callProfile.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean result) {
                // A response for a cancelled call belongs to a user this page has already switched
                // away from, so it is dropped.
                if (mContext == null || result == null) {
                    return;
                }
                if (call.isCanceled()) {
                    return;
                }
                List<Integer> integers = new ArrayList<>();
                integers.add(R.id.lcebreakerView);
                mProgressCombineView.showContent(integers);
                userProfileBean = result;

                // A profile that is not open is shown with the hidden error layout even though the
                // request succeeded.
                boolean isOpenProfile = "1".equals(userProfileBean.getPrivacy().getIsOpenProfile());
                Map<String, String> params = new HashMap<>();
                if (isOpenProfile) {

                    refreshPage();

                    // The question dialog is only requested for other users' profiles and only
                    // when the resource flag enables it.
                    if (ViewUtils.getBoolean(R.bool.userprofile_get_question) && !isMyProfile()) {
                        httpGetQuestion();
                    }
                    mScrollView.setVisibility(View.VISIBLE);
                    rlScrollBar.setVisibility(View.VISIBLE);
                    profileErrorLayout.setVisibility(View.GONE);
                    params.put("Page Type", "Normal");
                } else {
                    mScrollView.setVisibility(View.GONE);
                    rlScrollBar.setVisibility(View.GONE);
                    tvTopVerifyTip.setVisibility(View.GONE);
                    profileErrorLayout.setVisibility(View.VISIBLE);

                    profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILEHIDDEN, blockTip);
                    params.put("Page Type", "Hidden");
                }
                initLcebreakerView();
                if (!TextUtils.isEmpty(fromPage)){
                    params.put("Page From", fromPage);
                }
                AnalyticsHelper.logEvent("User Profile_Page_View", params);
            }

            @Override
            public void onError(BaseBean error) {

            }

            // A failed reply with a body still yields a usable bean. The item bean is rebuilt from
            // it, and both ids are forced to the requested userId so that block and report target
            // the right user. The error code chosen here is stored as the error status, which
            // showCacheData and initLcebreakerView read the next time this bean comes from the
            // cache.
            @Override
            protected void onErrorWithEntity(UserProfileBean entity) {
                if (mContext == null || entity == null) {
                    return;
                }
                userProfileBean = entity;
                fillData2ItemBean();
                userProfileBean.getAccount().setUsr_id(userId);
                userProfileItemBean.setUsr_id(userId);

                List<Integer> integers = new ArrayList<>();
                integers.add(R.id.lcebreakerView);
                mProgressCombineView.showContent(integers);
                mScrollView.setVisibility(View.GONE);
                rlScrollBar.setVisibility(View.GONE);
                tvTopVerifyTip.setVisibility(View.GONE);
                profileErrorLayout.setVisibility(View.VISIBLE);
                phView.setVisibility(View.GONE);
                clBottom.setVisibility(View.GONE);

                Map<String, String> params = new HashMap<>();
                if (UserProfileBean.PROFILENOTAVAILABLE.equals(entity.getErrcode())) {
                    profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILENOTAVAILABLE, blockTip);
                    params.put("Page Type", "Delete");
                    userProfileBean.setErrorStatus(UserProfileBean.PROFILENOTAVAILABLE);
                } else if (UserProfileBean.PROFILEHIDDEN.equals(entity.getErrcode())) {
                    profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILEHIDDEN, blockTip);
                    params.put("Page Type", "Hidden");
                    userProfileBean.setErrorStatus(UserProfileBean.PROFILEHIDDEN);
                } else if (UserProfileBean.PROFILEPENDING.equals(entity.getErrcode())) {
                    profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILEPENDING, blockTip);
                    params.put("Page Type", "Pending");
                    userProfileBean.setErrorStatus(UserProfileBean.PROFILEPENDING);
                }
                if (!TextUtils.isEmpty(fromPage)){
                    params.put("Page From", fromPage);
                }
                AnalyticsHelper.logEvent("User Profile_Page_View", params);
            }

            @Override
            public void onFinish(Call<UserProfileBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onFailure(Call<UserProfileBean> call, Throwable t) {
                super.onFailure(call, t);
                if (mContext == null) {
                    return;
                }
                if (call.isCanceled()) {
                    return;
                }
                // Hiding the bottom bar keeps actions from running on stale data. The retry view
                // calls requestUserProfile again for the current userId.
                clBottom.setVisibility(View.GONE);
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUserProfile();
                    }
                });
            }
        });
    }

    /**
     * Mirrors the live response handling for a cached bean. A stored error status wins over the
     * privacy flag, so a profile that was once unavailable keeps its error layout until the server
     * answers.
     */
    private void showCacheData() {
        if (!TextUtils.isEmpty(userProfileBean.getErrorStatus())) {
            mScrollView.setVisibility(View.GONE);
            rlScrollBar.setVisibility(View.GONE);
            tvTopVerifyTip.setVisibility(View.GONE);
            profileErrorLayout.setVisibility(View.VISIBLE);

            if (UserProfileBean.PROFILENOTAVAILABLE.equals(userProfileBean.getErrorStatus())) {
                profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILENOTAVAILABLE, blockTip);
            } else if (UserProfileBean.PROFILEHIDDEN.equals(userProfileBean.getErrorStatus())) {
                profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILEHIDDEN, blockTip);
            } else if (UserProfileBean.PROFILEPENDING.equals(userProfileBean.getErrorStatus())) {
                profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILEPENDING, blockTip);
            }
        } else {
            if ("1".equals(userProfileBean.getPrivacy().getIsOpenProfile())) {
                refreshPage();
                mScrollView.setVisibility(View.VISIBLE);
                rlScrollBar.setVisibility(View.VISIBLE);
                profileErrorLayout.setVisibility(View.GONE);
            } else {
                mScrollView.setVisibility(View.GONE);
                rlScrollBar.setVisibility(View.GONE);
                tvTopVerifyTip.setVisibility(View.GONE);
                profileErrorLayout.setVisibility(View.VISIBLE);
                profileErrorLayout.showProfileErrorData(userId, userProfileBean, UserProfileBean.PROFILEHIDDEN, blockTip);
            }
        }
    }

    /**
     * Fills every section from the two beans. It can run twice per user, once for cached data and
     * once for server data. fillData2ItemBean must run first because the widgets below read the
     * item bean it fills.
     */
    private void refreshPage() {
        lav_message.setSafeMode(true);
        lav_message.playAnimation();
        // Entering from a received wink sends the wink automatically. The flag stops the second
        // refreshPage run from sending it again, and it also keeps httpGetQuestion from opening
        // its dialog.
        if ("OPEN_FROM_MESSAGE_RECEIVE_WINK".equals(fromPage) && !isFromMessageWinkClick) {
            isFromMessageWinkClick = true;
            wink();
        }
        fillData2ItemBean();
        phView.showProfileBaiscData(getSupportFragmentManager(), userProfileItemBean, userProfileBean, this.blockTip, faveClickListener);
        pcView.showProfileTextData(this.userProfileBean);
        ppView.showProfileCenterData(this.userProfileBean, getSupportFragmentManager(), this.blockTip);
        pbView.showProfileBottomData(userProfileBean, userProfileItemBean, blockTip, getSupportFragmentManager());
        profileBasicView.setProfileData(userProfileBean);
        lnlBlockAdnReport.setVisibility(isMyProfile() ? View.GONE : View.VISIBLE);

        tvBlockWarn.setVisibility("1".equals(userProfileBean.getStatus().getIsBlocked()) ? View.VISIBLE : View.GONE);
        tvBlockReportStr.setText(ViewUtils.getString("1".equals(userProfileBean.getStatus().getIsBlocked()) ? R.string.label_profile_unblock_and_report : R.string.label_profile_block_and_report));

        tvVerifyTip.setVisibility("1".equals(userProfileItemBean.getPhoto_verify()) ? View.VISIBLE : View.GONE);
        // The "likes you" tip is shown only to golden viewers, when the target has like_me set to
        // 1.
        tvLikeMe.setVisibility(App.getUser_2().isGolden() && userProfileItemBean.like_me == 1 ? View.VISIBLE : View.GONE);
        tvTopVerifyTip.setVisibility(View.GONE);
        if (MustacheManager.getInstance().getGender().isFemale(userProfileBean.getAccount().getGender())) {
            tvLikeMe.setText(R.string.label_like_tip_she);
        } else {
            tvLikeMe.setText(R.string.label_like_tip_he);
        }
        tvVerifyTip.setText(ViewUtils.getString(R.string.label_verified_tip));
        tvTopVerifyTip.setText(ViewUtils.getString(R.string.label_verified_tip));
        // The user's own profile gets no bottom actions; for others the message, wink and like
        // buttons are set from the current status.
        if (isMyProfile()) {
            clBottom.setVisibility(View.GONE);
        } else {
            showMessage();
            showWink();
            showLike();
            clBottom.setVisibility(View.VISIBLE);
        }

        // Checked last so that an expired match overrides the bottom bar shown just above.
        MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
        if (messageManager != null && userProfileItemBean != null && messageManager.getMatchUserExpired(userProfileItemBean.getUsr_id())) {
            llExpired.setVisibility(View.VISIBLE);
            phView.setExpiredVisible(true);
            clBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Events for other users are ignored. A block clears and hides the lcebreaker bar; an unblock
     * runs the normal visibility rules again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBlockThread(UserBlockEvent event) {
        if (event != null && !TextUtils.isEmpty(event.userId)) {
            if (!event.userId.equals(userId)) {
                return;
            }
            updateBlockStatus("1".equals(event.blockState));

            if (pbView != null && mScrollView.getVisibility() == View.VISIBLE) {
                pbView.refreshBlockText("1".equals(event.blockState));
            }

            if (userProfileItemBean != null) {
                if ("1".equals(event.blockState)) {
                    resetLcebreakerView();
                    userProfileItemBean.setBlocked(true);
                } else {
                    initLcebreakerView();
                    userProfileItemBean.setBlocked(false);
                }
            }
        }
    }

    /**
     * ProfileBlockTip 需要一个 UserProfileItemBean 对象，这里初始化一下
     */
    private void fillData2ItemBean() {
        if (userProfileItemBean == null) {
            userProfileItemBean = new UserProfileItemBean();
        }
        String blocked = userProfileBean.getStatus().getIsBlocked();
        userProfileItemBean.setBlocked("1".equals(blocked));
        userProfileItemBean.setUsr_id(userProfileBean.getAccount().getUsr_id());
        userProfileItemBean.setIs_chatted(userProfileBean.getStatus().getIs_chatted());
        userProfileItemBean.setUsername(userProfileBean.getAccount().getUsername());
        userProfileItemBean.setIsGuest(userProfileBean.getStatus().getIsGuest());
        userProfileItemBean.setIncome_verify(userProfileBean.getStatus().getIncome_verify());
        userProfileItemBean.setPhoto_verify(userProfileBean.getVerify_status().getPhoto_verify());
        userProfileItemBean.setOnline(userProfileBean.getStatus().getOnline());
        userProfileItemBean.setOnline_recently(userProfileBean.getStatus().getOnline_recently());
        userProfileItemBean.setCity(userProfileBean.getAccount().getCity());
        userProfileItemBean.setState(userProfileBean.getAccount().getState_name());
        if (TextUtils.isEmpty(userProfileItemBean.getCountry())) {
            userProfileItemBean.setCountry(userProfileBean.getAccount().getCountry_name());
        }
        userProfileItemBean.setAge(userProfileBean.getAccount().getAge());
        userProfileItemBean.setReal_username(userProfileBean.getAccount().getReal_username());
        userProfileItemBean.setGender(userProfileBean.getAccount().getGender());
        userProfileItemBean.setPicture(userProfileBean.getPhoto());

        if (!TextUtils.isEmpty(userProfileBean.getStatus().getMutually_like())) {
            userProfileItemBean.setMutually_like(Integer.parseInt(userProfileBean.getStatus().getMutually_like()));
        }
        if (!TextUtils.isEmpty(userProfileBean.getStatus().getLike())) {
            userProfileItemBean.setI_like(Integer.parseInt(userProfileBean.getStatus().getLike()));
        }
        this.realUsername = userProfileItemBean.getReal_username();
        // The block tip is given the refreshed item bean, since it was created with whatever bean
        // existed when initData ran.
        blockTip.setUserProfileItemBean(userProfileItemBean);
    }

    /**
     * The like button stays visible until I_like is exactly 1.
     */
    private void showLike() {
        imgLike.setVisibility(1 != (userProfileItemBean.getI_like()) ? View.VISIBLE : View.GONE);
    }

    /**
     * winkFeature
     */
    public void wink() {
        if (userProfileBean == null || userProfileItemBean == null) {
            return;
        }

        if ("1".equals(userProfileBean.getStatus().getIsWinked())) {
            ToastUtils.textToast(mContext, R.string.Wink_once_a_week);
            return;
        }

        if ("1".equals(userProfileBean.getStatus().getIsBlocked())) {
            if (blockTip != null) {
                blockTip.showUnblockDialog();
            }
        } else if (LockSharedpreferences.getHideToAll(mContext)) {
            showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);
        } else if (LockSharedpreferences.getShowtofavoriteonly(mContext) && !"1".equals(userProfileBean.getStatus().getIsFavorite())) {
            showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);
        } else if (ViewUtils.getBoolean(R.bool.app_has_block_wink_message) && "1".equals(userProfileBean.getPrivacy().getNot_accepting_flirting())) {
            CustomAlertDialogUtil.getBlockWinkDialog(mContext, userProfileItemBean).show();
        } else {
            doWink();
        }
    }

    /**
     * Nothing happens when App's winkMessageList is null or empty. Otherwise WinkManager performs
     * the wink and reports back through the callback below, which keeps the wink icon and the
     * posted UserWinkEvent in step.
     */
    private void doWink() {
        App instance = App.getInstance();
        if (instance.winkMessageList != null && instance.winkMessageList.size() > 0) {
            WinkManager manager = new WinkManager(userProfileBean, new WinkCallback() {
                @Override
                public void onError(BaseBean errorResult) {
                    if (mContext == null) {
                        return;
                    }
                    // Error code "97" opens the open-profile dialog with a Runnable that calls
                    // doWink again. Code "99" shows the server's message. Every error then resets
                    // the wink state.
                    if ("97".equals(errorResult.getErrcode())) {
                        showOpenProfile(ViewUtils.getString(R.string.open_profile_to_use_feature), new Runnable() {
                            @Override
                            public void run() {
                                doWink();
                            }
                        });
                        postWinkEvent(0);
                    } else if ("99".equals(errorResult.getErrcode())) {
                        postWinkEvent(0);
                        ToastUtils.textToast(App.getInstance(), errorResult.getErrmsg(), Toast.LENGTH_LONG);
                    }
                    onWinkError();
                }

                @Override
                public void onSuccess() {
                    if (ViewUtils.getBoolean(R.bool.app_has_coins)) {
                        int onedayTimes = 5;
                        String taskCountString = CacheUtils.getInstance().getWinkTaskCount();
                        // With coins enabled, the toast appears once the task count passes five:
                        // "7" gives 5 - 7 = -2 and a toast, while a non-numeric count is read as 5
                        // and gives none.
                        int taskCount = StringUtils.isNumeric(taskCountString) ? Integer.parseInt(taskCountString) : onedayTimes;
                        if (onedayTimes - taskCount < 0) {
                            ToastUtils.textToast("WINK SENT.", ToastUtils.TOAST_LEVEL_SUCCESS);
                        }
                    } else {
                        ToastUtils.textToast("WINK SENT.", ToastUtils.TOAST_LEVEL_SUCCESS);
                    }
                    postWinkEvent(1);
                }

                @Override
                public void onNetworkError() {
                    if (mContext == null) {
                        return;
                    }
                    postWinkEvent(0);
                    showNetWorkTip();
                    onWinkError();
                }

                @Override
                public void onFinish() {
                    // onFinish is what marks the wink as sent and hides the wink button.
                    onWinkSuccuess();
                }

                @Override
                public void onCancel() {
                    postWinkEvent(0);
                }
            }, null, this);
            manager.winkOperate();
        }
    }

    private void onWinkSuccuess() {
        if (userProfileBean != null) {
            userProfileBean.getStatus().setIsWinked("1");
            showWink();
        }
    }

    private void onWinkError() {
        if (userProfileBean != null) {
            userProfileBean.getStatus().setIsWinked("0");
            showWink();
        }
    }

    /**
     * The second argument is passed to CustomAlertDialogUtil as is, and the first becomes the
     * dialog message.
     */
    private void showOpenProfile(String op, Runnable r) {
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, r).setMsg(op).show();
    }

    /**
     * The toast text is chosen by NetworkUtil's result; textToastOnce is used so repeated failures
     * do not stack toasts.
     */
    private void showNetWorkTip() {
        boolean isNetwork = NetworkUtil.isNetworkAvaliable(App.getInstance());
        if (isNetwork) {
            ToastUtils.textToastOnce(mContext, R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
        }
    }

    /**
     * 根据是否聊过天设置消息图标状态
     */
    private void showMessage() {
        // The server status is preferred; the item bean is used only when no status is available.
        // A chatted user shows the message button as selected.
        int isChatted;
        if (this.userProfileBean != null && userProfileBean.getStatus() != null) {
            isChatted = userProfileBean.getStatus().getIs_chatted();
        } else {
            isChatted = this.userProfileItemBean.getIs_chatted();
        }
        if (imgMsg != null) {
            if (isChatted == 1) {
                imgMsg.setSelected(true);
            } else {
                imgMsg.setSelected(false);
            }
        }
    }

    /**
     * A null or empty flag counts as not winked; only "1" hides the wink button.
     */
    private void showWink() {
        String isWinked;
        isWinked = userProfileBean != null && userProfileBean.getStatus().getIsWinked() != null ?
                userProfileBean.getStatus().getIsWinked() : "";
        boolean visibility = !TextUtils.isEmpty(isWinked) && "1".equals(isWinked) ? true : false;
        imgWink.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    /**
     * This activity subscribes to UserWinkEvent itself, so each post here also sets its own
     * IsWinked and refreshes the button through that handler.
     */
    private void postWinkEvent(int state) {
        if (userProfileBean != null) {
            UserWinkEvent event = new UserWinkEvent();
            event.userId = userProfileBean.getAccount().getUsr_id();
            event.winkState = state;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Asks the server for a question only when QuestionManager allows another one. The dialog
     * opens only for a non-empty action that is not in the off-list resource and that the manager
     * matches, and never on a page opened from a wink.
     */
    private void httpGetQuestion() {
        final QuestionManager questionManager = new QuestionManager(mContext);
        if (questionManager.canAskQuestion(mContext)) {
            callQuestion = RestClient.question();
            callQuestion.enqueue(new CustomCallBack<QuestionBean>() {
                @Override
                public void onSuccess(Call<QuestionBean> call, QuestionBean result) {
                    if (mContext == null) {
                        return;
                    }
                    if (call.isCanceled()) {
                        return;
                    }
                    String offQuestionActions = ViewUtils.getString(com.norrovel.dating.lib.R.string.off_question_actions);
                    // The off-list test is a substring search on one resource string, so an action
                    // contained anywhere in that string is suppressed.
                    if (result != null && !TextUtils.isEmpty(result
                            .getAction()) && !offQuestionActions.contains(result.getAction()) && questionManager
                            .isMatched(result.getAction())
                            && !isFromMessageWinkClick) {
                        questionManager.showDialog(result);
                        // The ask counter goes up only after a dialog has actually been shown.
                        questionManager.increaseAskTimes();
                    }
                }

                @Override
                public void onError(BaseBean error) {
                }
            });
        }
    }

    /**
     * 收藏/取消收藏点击
     */
    public void addDelFavorite() {
        if (userProfileBean == null) {
            return;
        }
        if ("1".equals(userProfileBean.getStatus().getIsFavorite())) {
            final CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
            confirmDialog.builder().setMsg("Remove " + userProfileBean.getAccount().getUsername() + " from favorites?").setTitleColor(R.color.black)
                    .setPositiveButton(getResources().getString(R.string.label_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                    delFavorite();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.drag_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            }).show();
        } else {
            if ("1".equals(userProfileBean.getStatus().getIsBlocked())) {
                if (blockTip != null) {
                    blockTip.showUnblockDialog();
                }
            } else if (LockSharedpreferences.getHideToAll(mContext)) {
                showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);
            } else if (LockSharedpreferences.getShowtofavoriteonly(mContext)) {
                //什么状态都可以添加至收藏
                addFavorite();
            } else {
                addFavorite();
            }
        }
    }

    /**
     * The server is called only when the user is currently a favorite, which lets
     * updateBlockStatus call this on every block. A success updates both beans and the head icon
     * and posts a FavoriteEvent.
     */
    private void delFavorite() {
        if (userProfileBean != null && "1".equals(userProfileBean.getStatus().getIsFavorite())) {
            removeFavorCall = RestClient.removeFavor(userProfileItemBean.getUsr_id());
            removeFavorCall.enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean result) {
                    // The beans can be null by now if the page switched users while the call was
                    // in flight.
                    if (mContext == null || userProfileBean == null || userProfileItemBean == null) {
                        return;
                    }
                    userProfileBean.getStatus().setIsFavorite("0");
                    userProfileItemBean.setIsUnFavorited();

                    if (phView != null) {
                        phView.setFaveSelectable(false);
                    }
                    FavoriteEvent event = new FavoriteEvent(userProfileItemBean);
                    event.itemBean = userProfileItemBean;
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(BaseBean error) {

                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                    showNetWorkTip();
                }
            });
        }
    }

    /**
     * Requests the favorite for the account id. On success it updates both beans, posts a
     * FavoriteEvent, shows a single toast and selects the head's fave icon. A server error shows a
     * failure toast.
     */
    private void addFavorite() {

        addFavorCall = RestClient.addFavor(userProfileBean.getAccount().getUsr_id());
        addFavorCall.enqueue(new CustomCallBack<FaveResultBean>() {
            @Override
            public void onSuccess(Call<FaveResultBean> call, FaveResultBean result) {
                if (mContext == null || userProfileBean == null || userProfileItemBean == null) {
                    return;
                }
                userProfileBean.getStatus().setIsFavorite("1");
                userProfileItemBean.setIsFavorited();

                FavoriteEvent event = new FavoriteEvent(userProfileItemBean);
                event.itemBean = userProfileItemBean;
                EventBus.getDefault().post(event);
                ToastUtils.textToastOnce(R.string.Faved, ToastUtils.TOAST_LEVEL_SUCCESS);
                if (phView != null) {
                    phView.setFaveSelectable(true);
                }
            }

            @Override
            public void onError(BaseBean error) {
                if (mContext == null) {
                    return;
                }
                ToastUtils.textToast(mContext, R.string.network_failed_title);
            }

            @Override
            public void onFinish(Call<FaveResultBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onFailure(Call<FaveResultBean> call, Throwable t) {
                super.onFailure(call, t);
                showNetWorkTip();
            }
        });
    }

    /**
     * Returns false whenever either id is missing, so a page with no userId never counts as the
     * user's own profile.
     */
    private boolean isMyProfile() {

        if (!TextUtils.isEmpty(userId)
                && App.getUser_2() != null
                && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {

            return App.getUser_2().getUsr_id().equals(userId);
        }
        return false;
    }

    /**
     * Cancels each stored request so no callback updates views after destruction. It releases the
     * section widgets and the block tip, and unregisters from EventBus before the base class tears
     * down.
     */
    @Override
    protected void onDestroy() {
        if (callQuestion != null) {
            callQuestion.cancel();
        }
        if (callProfile != null) {
            callProfile.cancel();
        }
        if (addFavorCall != null) {
            addFavorCall.cancel();
        }
        if (removeFavorCall != null) {
            removeFavorCall.cancel();
        }
        if (matchBeanCall != null) {
            matchBeanCall.cancel();
        }
        if (unLikeCall != null) {
            unLikeCall.cancel();
        }
        if (pbView != null) {
            pbView.onFinish();
        }

        if (phView != null) {
            phView.onFinish();
        }
        if (blockTip != null) {
            blockTip.onDestroy();
        }

        if (ppView != null) {
            ppView.onFinish();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The current bean is written back to the cache, so reopening this user in initData shows it
     * at once. The zero enter animation and the empty exit animation replace the default
     * transition, since endAnimation has already slid the content out.
     */
    @Override
    public void finish() {
        super.finish();
        UserProfileCacheUtils.getInstance().putUserProfileBean(userProfileBean);
        overridePendingTransition(0, R.anim.anim_empty);
        rl_frame.setVisibility(View.GONE);
    }

    /**
     * Several profile pages can be stacked, so only the one in the foreground opens the gallery.
     * It needs Instagram photos on the bean and an activity that is not finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserMessageIconEvent(InsGalleryClickEvent event) {
        if (event != null) {
            if (App.getInstance().currentActivity() == this) {
                List<ImportPhotoBean> importPhotoBeans = userProfileBean.getInsPhotoUrls();
                if (CollectionUtils.isEmpty(importPhotoBeans)) {
                    return;
                }
                InsGalleryDialog dialog = new InsGalleryDialog(mContext, importPhotoBeans, event.getIndex(), userProfileBean);
                if (!isFinished() && !isFinishing()) {
                    dialog.show();
                    AnalyticsHelper.logEvent("User profile_Ins_Photo_View");
                }
            }
        }
    }

    /**
     * The chatted flag changes only for an event about this user, but the message icon is redrawn
     * for any event while both beans exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserMessageIconEvent(UpdateMessageIconEvent event) {
        if (userProfileBean != null && userProfileItemBean != null) {
            if (userProfileItemBean.getUsr_id().equals(event.userId)) {
                if (!event.isDelete) {
                    if (userProfileBean != null) {
                        userProfileBean.getStatus().setIs_chatted(1);
                    }
                } else {
                    if (userProfileBean != null) {
                        userProfileBean.getStatus().setIs_chatted(0);
                    }
                }
            }
            showMessage();
        }
    }

    /**
     * Wink 状态事件
     *
     * @param winkEvent wink 结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserWinkEvent(UserWinkEvent winkEvent) {
        if (userProfileBean == null) {
            return;
        }
        if (winkEvent.winkState == 1) {
            userProfileBean.getStatus().setIsWinked("1");
        } else {
            userProfileBean.getStatus().setIsWinked("0");
        }
        showWink();
    }

    /**
     * The head's basic-info alpha follows scrollY. The pinned verify tip appears when the inline
     * tip's on-screen y is above the status bar height plus 60dp. For example, with a 63px status
     * bar and 60dp = 180px, the threshold is 243, so y = 200 shows it. This only applies to open
     * profiles whose photo is verified.
     */
    @Override
    public void onScrollChanged(int l, int scrollY, int oldl, int oldScrollY) {
        if (phView != null) {
            phView.setBasicInfoAlpha(scrollY);
        }
        if (tvVerifyTip != null) {
            int[] location = new int[2];
            tvVerifyTip.getLocationOnScreen(location);
            int yPosition = location[1];
            Log.d("ScrollViewActivity", "yPosition:" + yPosition);
            float scrollThreshold = ScreenUtils.getStatusBarHeight(mActivity) + ScreenUtils.dip2px(60f);
            if (userProfileBean != null) {
                boolean isOpenProfile = "1".equals(userProfileBean.getPrivacy().getIsOpenProfile());
                if (userProfileItemBean != null
                        && "1".equals(userProfileItemBean.getPhoto_verify()) && isOpenProfile) {
                    if (yPosition < scrollThreshold) {
                        tvTopVerifyTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTopVerifyTip.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Back never calls the base implementation. It runs the closing animation, which finishes the
     * page, and presses during that animation are ignored.
     */
    @Override
    public void onBackPressed() {
        if (isEndAnimating){
            return;
        }
        endAnimation();
    }

    /**
     * Given to phView as its fave listener. The analytics event is logged before addDelFavorite
     * decides whether to add, remove or refuse.
     */
    private View.OnClickListener faveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            if (App.getUser_2().getComplete_profile_info().getAccount().getReg_days() > 2) {
                params.put("User From", "Full_48_Hour");
            } else {
                params.put("User From", "Less_48_Hour");
            }
            AnalyticsHelper.logEvent("User profile_Fave_Successful", params);
            addDelFavorite();
        }
    };

    //--------------------------------------连接INS
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == InstagramWebOauth.REQUEST_CODE_INATAGRAM) {
            if (resultCode == RESULT_OK) {
                String dataJson = null;
                if (data != null) {
                    try {
                        dataJson = data.getStringExtra("EXTRA_IMPORT_PHOTO_ALBUMS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty list still goes to pbView after the "not found" toast, so the
                    // section is updated in both cases.
                    List<ImportPhotoBean> insPhotoUrls = handleInstagramPictureJson(dataJson);
                    if (insPhotoUrls.isEmpty()) {
                        ToastUtils.textToast(getString(R.string.no_found_instagram));
                    }
                    pbView.setConnectSuccess(insPhotoUrls);
                    InstagramUtil.shortAccessTokenForLongLived(CacheUtils.getInstance().getInstagramAccessToken(), new InstagramUtil.ErrorCallBack() {
                        @Override
                        public void error(Exception e) {

                        }
                    });
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Result", "Successful");
                    AnalyticsHelper.logEvent("Edit_Profile_Ins_Connect_Touch", params);
                } else {
                    connectInsFailed();
                }
            } else {
                connectInsFailed();
            }
        }
    }

    private void connectInsFailed() {
        ToastUtils.textToast("Connect instagram failed");
        HashMap<String, String> params = new HashMap<>();
        params.put("Result", "Failed");
        AnalyticsHelper.logEvent("Edit_Profile_Ins_Connect_Touch", params);
    }

    /**
     * An empty or null string returns an immutable empty list. Otherwise the text must be a JSON
     * array, because getAsJsonArray throws for anything else, and each element becomes one
     * ImportPhotoBean in order. HTML escaping is disabled on the Gson instance.
     */
    private List<ImportPhotoBean> handleInstagramPictureJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        List<ImportPhotoBean> result = new ArrayList<>();
        Logger.json(json);
        JsonArray jsonElements = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        for (JsonElement je : jsonElements) {
            result.add(gson.fromJson(je, ImportPhotoBean.class));
        }
        return result;
    }
}
