/*
 * Hosts the card-swiping match screen and switches its single container between four views: a
 * loading view, the card deck, a location-permission tip and a cooling view shown once the daily
 * limit is reached. initStates picks the state from the stored LetsMeetStatus, the gold flag and
 * the location check, and switchView then replaces the container content to match. Played and
 * liked counters live in fields while the user swipes and are written back to LetsMeetPreference
 * on pause, on hide and before each re-evaluation. EventBus events from the views and other
 * screens feed back into this cycle, and pending block or like actions are applied to the deck on
 * resume.
 */
package com.norrovel.dating.spark.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ToolBarTab;
import com.norrovel.dating.lib.bean.profile.UserProfileBasicsBean;
import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;
import com.norrovel.dating.lib.dialog.SparkMatchDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.BackgroundEvent;
import com.norrovel.dating.lib.event.LetsMeetCoolingEvent;
import com.norrovel.dating.lib.event.LetsMeetOpenProfileEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.OpenProfileEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.ShowedLocationPermissionTipEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.event.StopBoostEvent;
import com.norrovel.dating.lib.event.UpdateLocationEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.event.UserLikeEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FieldTypeUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.cache.LetsMeetCardLikesMePreferences;
import com.norrovel.dating.spark.cache.LetsMeetPreference;
import com.norrovel.dating.spark.cache.SparkLikeTipStore;
import com.norrovel.dating.spark.event.LetsMeetCanUndoEvent;
import com.norrovel.dating.spark.event.LetsMeetLoadingEvent;
import com.norrovel.dating.spark.event.LetsMeetMatchDialogEvent;
import com.norrovel.dating.spark.event.LetsMeetSlideEvent;
import com.norrovel.dating.spark.event.LetsmeetIsfirstlikeEvent;
import com.norrovel.dating.spark.http.HttpApiClient;
import com.norrovel.dating.spark.model.LetsMeetGameListBean;
import com.norrovel.dating.spark.model.LetsMeetLikesBean;
import com.norrovel.dating.spark.model.LetsMeetStatus;
import com.norrovel.dating.spark.view.LetsMeetCoolingView;
import com.norrovel.dating.spark.view.LetsMeetFrameLayoutView;
import com.norrovel.dating.spark.view.LetsMeetLoadingView;
import com.norrovel.dating.spark.view.LikeTipPop;
import com.norrovel.dating.spark.view.LocationPermissionTipViewJava;
import com.yuyh.library.EasyGuide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SparkFragment extends BaseFragment {
    /**
     * State codes read by switchView and onUpdateMyProfileEvent; state starts at -1 until
     * initStates assigns one of them.
     */
    private static final int loading = 1;
    private static final int chooseMatch = 2;
    private static final int cooling = 3;
    private static final int locationPermissionTip = 4;
    /**
     * cooling  加载中 选择灵魂伴侣 位置权限提示 四种状态
     */
    private int state = -1;
    /**
     * 加载中  的view
     */
    private LetsMeetLoadingView letsMeetLoadingView;
    protected Dialog mMatchDialog;
    /**
     * 选择灵魂伴侣的view
     */
    protected LetsMeetFrameLayoutView letsMeetFrameLayoutView;
    protected ViewGroup mContainer;
    private EasyGuide easyGuide;
    protected boolean isFirstDislike = false;
    protected boolean hasUndoTipShowed = false;
    protected LetsMeetGameListBean letsmeetGameListBean;
    /**
     * The defaults are overwritten by initMaxNum from integer resources before any limit check
     * runs.
     */
    private int MAX_PLAY_CARD_NUM = 60;
    private int MAX_LIKE_CARD_NUM = 40;
    /**
     * Session counters for today, loaded from LetsMeetStatus in initStates and saved back by
     * storePlayedData.
     */
    private int playedCardNum = 0;
    private int likedCardNum = 0;
    private LocationPermissionTipViewJava locationPermissionTipView;
    private LetsMeetCoolingView letsMeetCoolingView;
    private Menu matchMenu;
    private Call changeProfilePrivacyCall;
    private Call profilePrivacyCall;
    private Call requestLikesMeListCall;
    /**
     * User ids whose block or like happened elsewhere while the deck existed; onResume applies
     * them to the deck and then clears them.
     */
    private String willBlockUserId;
    private String willLikeUserId;
    /**
     * Set on pause so onResume restarts the loading animation if it was still running.
     */
    private boolean needRestartLoadingAnim = false;
    private boolean isGold = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before inflation so events posted while the deck or loading view is built are
        // not missed.
        EventUtils.registerEventBus(this);
        View root = inflater.inflate(R.layout.fragment_spark, container, false);
        // The inflated view has no parent yet, so getRootView returns the inflated layout itself,
        // and every state view is swapped into it.
        mContainer = (ViewGroup) root.getRootView();
        return root;
    }

    @Override
    protected void viewCreated(View rootView, Bundle savedInstanceState) {
        setToolBar();
        // Storing is skipped here because the counters are still zero and would overwrite the
        // saved totals.
        initStates(false);
        switchView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the hosting activity was started with this extra, the connections page is opened
        // straight away instead of waiting for a tap.
        String extraSparkLikeMe = getActivity().getIntent().getStringExtra("EXTRA_SPARK_LIKE_ME_PAGE");
        if (!TextUtils.isEmpty(extraSparkLikeMe)) {
            startMatchActivty(getActivity(), 0);
        }
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        initLeftTopMenu();
        if (isVisible) {
            setToolBar();
            AnalyticsHelper.logEvent("Spark_Page_View");
        } else {
            // Saving when the fragment is hidden keeps the daily counters current even if the
            // fragment is never paused.
            storePlayedData();
        }
    }

    /**
     * Builds the two toolbar tabs in an order chosen by the app_default_tab resource; when the
     * resource matches neither enum name, no tabs are added at all.
     */
    protected void setToolBar() {
        final ToolbarActivity activity = (ToolbarActivity) getActivity();
        activity.setLeftTextVisible(View.GONE);
        ToolBarTab toolBarTabBrowse = new ToolBarTab(R.string.label_browse, MainMenuItemEnum.MATCH);
        ToolBarTab toolbarTabLetsMeet = new ToolBarTab(R.string.label_spark, MainMenuItemEnum.LET_MEET);

        List<ToolBarTab> list = new ArrayList<>(2);
        String appDefaultTab = ViewUtils.getString(R.string.app_default_tab);
        if (appDefaultTab.equalsIgnoreCase(MainMenuItemEnum.MATCH.toString())) {
            list.add(toolBarTabBrowse);
            list.add(toolbarTabLetsMeet);
            activity.addToolBarTab(list, 2);
        } else if (appDefaultTab.equalsIgnoreCase(MainMenuItemEnum.LET_MEET.toString())) {
            list.add(toolbarTabLetsMeet);
            list.add(toolBarTabBrowse);
            activity.addToolBarTab(list, 0);
        }
        activity.setCenterTitle("");
        activity.getToolBar().setTitle("");

        if (appDefaultTab.equalsIgnoreCase(MainMenuItemEnum.MATCH.toString())) {
            // A count of 0 is passed to clear the badge on these tab positions.
            showRedPoint(activity.getTab(2), 0);
            showRedPoint(activity.getTab(0), 0);
        } else if (appDefaultTab.equalsIgnoreCase(MainMenuItemEnum.LET_MEET.toString())) {
            showRedPoint(activity.getTab(0), 0);
        }
        AnalyticsHelper.logEvent("Discover_Spark");

    }


    /**
     * Shows the rewind icon only while the deck is visible and has a previous card to restore, and
     * hides it otherwise.
     */
    protected void initLeftTopMenu() {
        final ToolbarActivity activity = (ToolbarActivity) getActivity();
        if (isVisible && null != letsMeetFrameLayoutView) {
            if (letsMeetFrameLayoutView.hasPretodo()) {
                activity.setLeftImgVisible(View.VISIBLE);
                activity.setLeftTextVisible(View.GONE);
                activity.setLeftImgSrc(R.drawable.rewind_icon);
                activity.setOnClickLeftImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps arriving within the fast-click window are dropped so one press
                        // cannot undo two cards.
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        if (isGold) {
                            if (null == letsMeetFrameLayoutView) {
                                return;
                            }
                            letsMeetFrameLayoutView.undo();
                            // Only the play counter is rolled back; likedCardNum keeps the like
                            // from the undone card.
                            playedCardNum--;
                            activity.setLeftImgVisible(View.GONE);
                        } else {
                            // Non-gold users get an upgrade dialog instead of a rewind.
                            CustomAlertDialogUtil.getGoldenUpgradeDialog(mContext,
                                    getString(R.string.unlimited_rewinds),
                                    getString(R.string.go_back_and_swipe_again),null,false).show();
                        }
                    }
                });
            } else {
                activity.setLeftImgVisible(View.GONE);
            }
        }
    }

    /**
     * Gold users get a like limit one above their play limit, and because each like also
     * increments playedCardNum, the play limit is reached first unless rewinds have lowered it.
     */
    private void initMaxNum() {
        if (isGold) {
            MAX_PLAY_CARD_NUM = ViewUtils.getInteger(R.integer.max_play_card_num_gold);
            MAX_LIKE_CARD_NUM = MAX_PLAY_CARD_NUM + 1;
        } else {
            MAX_PLAY_CARD_NUM = ViewUtils.getInteger(R.integer.max_play_card_num);
            MAX_LIKE_CARD_NUM = ViewUtils.getInteger(R.integer.max_like_card_num);
        }
    }

    /**
     * Recomputes state from scratch: the gold flag first, because initMaxNum and canAlwaysPlay
     * depend on it, then today's counters, then the location check, which overrides any other
     * result.
     */
    protected void initStates(boolean storePlayedData) {
        isGold = App.getUser_2().isGolden();
        if (storePlayedData) {
            // Saving first also stamps lastPlayTime with now, so the isToday check below reads the
            // counters just written instead of an older day.
            storePlayedData();
        }
        LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(getActivity());
        isFirstDislike = letsMeetStatus.isFirstDislike;
        hasUndoTipShowed = letsMeetStatus.hasUndoTipShowed;
        initMaxNum();
        state = loading;

        // Example: a non-gold user with max_play_card_num of 60 who has played 60 cards today
        // lands in cooling, while any play time from an earlier day resets both counters to zero
        // and saves them.
        if (DateUtils.isToday(letsMeetStatus.lastPlayTime)) {
            if (!canAlwaysPlay() && (letsMeetStatus.playedCardNum >= MAX_PLAY_CARD_NUM || letsMeetStatus.likedCardNum >= MAX_LIKE_CARD_NUM)) {
                state = cooling;
            }
        } else {
            letsMeetStatus.likedCardNum = 0;
            letsMeetStatus.playedCardNum = 0;
            LetsMeetPreference.saveLetsMeetStatus(mContext, letsMeetStatus);
        }
        playedCardNum = letsMeetStatus.playedCardNum;
        likedCardNum = letsMeetStatus.likedCardNum;

        // The tip is shown at most once per day and only when GPS is off or fine location
        // permission is missing; it wins over both loading and cooling.
        if (!CacheUtils.getInstance().showedLocationPermissionTipToday() && (
                !Utils.isMyGPSOpen(mContext)
                        || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
            state = locationPermissionTip;
        }

    }

    /**
     * Unlimited play needs both the gold_can_always_spark resource to be true and a gold user.
     */
    private boolean canAlwaysPlay(){
        return ViewUtils.getBoolean(R.bool.gold_can_always_spark)&&isGold;
    }

    /**
     * Fetches the profile privacy settings and derives isNeedOpenProfile, which is saved in
     * LetsMeetPreference; the deck is unlocked through setOpenProfileOK when the profile counts as
     * visible.
     */
    public void setLetsMeet(){
        final Context myContext = App.getInstance();
        profilePrivacyCall = HttpApiClient.getProfilePrivacy();
        profilePrivacyCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JSONObject obj = JSONObject.parseObject(response.body());
                // Empty or unparseable bodies and bodies without a privacy object leave the stored
                // status unchanged.
                if (null == obj) return;
                JSONObject obj_privacy = obj.getJSONObject("privacy");
                if (null == obj_privacy) return;
                JSONObject obj_privacy_2 = obj_privacy.getJSONObject("2");
                JSONObject obj_privacy_1 = obj_privacy.getJSONObject("1");
                int hidden_from_all = obj.getIntValue("hidden_from_all");
                // A missing per-key privacy object counts as photo_hidden 0.
                int photo_hidden_2 = (null != obj_privacy_2) ? obj_privacy_2.getIntValue("photo_hidden") : 0;
                int photo_hidden_1 = (null != obj_privacy_1) ? obj_privacy_1.getIntValue("photo_hidden") : 0;

                MustacheManager.MustacheGender mustacheGender = MustacheManager.getInstance().getGender();
                LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(myContext);
                // The profile counts as open only if it is not hidden from all and the
                // photo_hidden flag for the matching gender is not 1; key "2" is checked when the
                // match gender is male and key "1" when it is female, so for example a male match
                // gender with "2".photo_hidden of 1 sets isNeedOpenProfile to true.
                if (0 == hidden_from_all && (!mustacheGender.isMale(App.getUser_2().getMatch_gender()) || photo_hidden_2 != 1)
                        && (!mustacheGender.isFemale(App.getUser_2().getMatch_gender()) || photo_hidden_1 != 1)) {
                    letsMeetStatus.isNeedOpenProfile = false;
                    if (null != letsMeetFrameLayoutView) letsMeetFrameLayoutView.setOpenProfileOK();
                } else {
                    letsMeetStatus.isNeedOpenProfile = true;
                }
                LetsMeetPreference.saveLetsMeetStatus(myContext, letsMeetStatus);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        EventUtils.unregisterEventBus(this);
        // Every outstanding request is cancelled before the views are recycled so no callback
        // reaches a destroyed view.
        if (null != letsMeetLoadingView) letsMeetLoadingView.closeHttp();
        if (null != changeProfilePrivacyCall) changeProfilePrivacyCall.cancel();
        if (null != profilePrivacyCall) profilePrivacyCall.cancel();
        if (null != requestLikesMeListCall) requestLikesMeListCall.cancel();
        setNull();

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_letsmeet, menu);
    }

    /**
     * Opens ConnectionActivity with a likes title and three tabs: likes me, matches and my likes.
     */
    public void startMatchActivty(final Activity activity, int toIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("toolTitle", getString(R.string.contacts_likes_title));
        bundle.putStringArray("tabs", new String[]{getString(R.string.contacts_likes_me), getString(R.string.contacts_matches), getString(R.string.contacts_my_likes)});
        openPage("ConnectionActivity", bundle);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // An empty container means the state view was lost, so it is rebuilt from the current
        // state.
        if (null != mContainer && mContainer.getChildCount() == 0) {
            switchView();
        }
        // Kept so onResume and NoticeEvent can refresh the badge without a new menu pass.
        matchMenu = menu;
        prepareOptionsMenu(menu);
    }

    /**
     * Wires the like action's custom view: its first child opens the connections page and carries
     * the numeric red-dot badge.
     */
    private void prepareOptionsMenu(Menu menu) {
        if (null == menu) return;
        MenuItem sparkLike = menu.findItem(R.id.action_spark_like);
        if (null != sparkLike) {
            View actionView = sparkLike.getActionView();
            if (null != actionView) {
                View rawView = ((ViewGroup) actionView).getChildAt(0);
                rawView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        startMatchActivty(mActivity, 0);
                    }
                });
                refreshReddot(rawView.findViewById(R.id.imgLike));
            }
        }
    }

    /**
     * Gold users see the meet_like_me_count and everyone else the total likes-me count, which
     * requestLikesMeList updates.
     */
    protected void refreshReddot(View v) {

        int count = 0;
        if (isGold) {
            count += App.getInstance().cache_noticeBean.getMeet_like_me_count();
        } else {
            count += App.getInstance().cache_noticeBean.getMeet_likes_me_count_total();
        }
        if (null != v) showNumRedPoint(v, count);
    }

    /**
     * Every branch recycles the cooling and deck views through setNull before adding the new
     * child, so at most one of them is alive; the loading view is not recycled there.
     */
    protected void switchView() {
        switch (state) {
            case loading:
                setNull();
                // An existing loading view with a request in flight is kept, so repeated loading
                // transitions do not restart the load.
                if (null == letsMeetLoadingView || !letsMeetLoadingView.isRequest()) {
                    mContainer.removeAllViews();
                    mContainer.setBackgroundResource(R.color.lets_meet_bg_white);
                    letsMeetLoadingView = new LetsMeetLoadingView(getActivity());
                    mContainer.addView(letsMeetLoadingView);
                }
                break;
            case chooseMatch:
                setNull();
                // Relies on letsmeetGameListBean having been set by onLetsMeetLoadingEvent before
                // state becomes chooseMatch.
                letsMeetFrameLayoutView = getLetsMeetFrameLayoutView();
                initLetsMeetFrameLayoutViewConfig();
                mContainer.removeAllViews();
                mContainer.addView(letsMeetFrameLayoutView);
                // Non-gold users fetch the likes-me list at most once per day, as tracked by
                // LetsMeetCardLikesMePreferences.
                if (!isGold && LetsMeetCardLikesMePreferences.notShowedToday(mContext)) {
                    requestLikesMeList();
                }
                break;
            case locationPermissionTip:
                setNull();
                locationPermissionTipView = new LocationPermissionTipViewJava(mContext);
                mContainer.removeAllViews();
                mContainer.addView(locationPermissionTipView);
                break;
            // Any unknown state also falls into cooling, and counters are saved first because the
            // deck that held them is recycled.
            case cooling:
            default:
                storePlayedData();
                setNull();
                mContainer.setBackgroundResource(R.color.lets_meet_bg_white);
                mContainer.removeAllViews();
                letsMeetCoolingView = new LetsMeetCoolingView(mContext);
                letsMeetCoolingView.setCoolingType(2);
                mContainer.addView(letsMeetCoolingView);
                break;

        }
    }

    /**
     * Boost status maps to 2 while boost time remains, 0 when no boosts are left, and 1 otherwise;
     * for example boosts_time 0 with 3 boosts gives 1.
     */
    protected LetsMeetFrameLayoutView getLetsMeetFrameLayoutView() {
        UserProfileBasicsBean basics = App.getUser_2().getComplete_profile_info().getDetail().getBasics();
        int boostStatus = 0;
        if (basics.getBoosts_time() > 0) {
            boostStatus = 2;
        } else if (basics.getBoosts() == 0) {
            boostStatus = 0;
        } else {
            boostStatus = 1;
        }
        return new LetsMeetFrameLayoutView(getActivity(), letsmeetGameListBean.getRes(), isFirstDislike, boostStatus);
    }

    protected void initLetsMeetFrameLayoutViewConfig() {
        if (null == letsMeetFrameLayoutView) return;
        // Once today's likes reach the limit, right swipes are blocked and the given runnable
        // opens the upgrade page instead.
        if (!canAlwaysPlay() && likedCardNum >= MAX_LIKE_CARD_NUM) {
            letsMeetFrameLayoutView.setCanNotSlideRight(new Runnable() {
                @Override
                public void run() {
                    IntentUtils.goToUpgrade(mContext, "", "PAYMENT_BANNER_INDEX_SPARK");
                }
            });
        } else {
            letsMeetFrameLayoutView.setCanNotSlideRight(null);
        }
        letsMeetFrameLayoutView.setPanelCardDragEffect(false);
        letsMeetFrameLayoutView.setSlideListener(new LetsMeetFrameLayoutView.SlideListener() {
            @Override
            public void onSlide(int actionType) {
                // Each swipe counts as a play; only action type 1 also counts as a like.
                playedCardNum++;
                // 1 = slide right (like)
                if (actionType == 1) {
                    likedCardNum++;
                }
                if (!canAlwaysPlay() && (playedCardNum >= MAX_PLAY_CARD_NUM || likedCardNum >= MAX_LIKE_CARD_NUM)) {
                    // Reaching either limit switches to cooling, or to the location tip, and
                    // switchView recycles and nulls letsMeetFrameLayoutView, which is why the next
                    // block checks it for null.
                    initStates(true);
                    switchView();
                }
                //免费用户超过最大值之后
                if (null != letsMeetFrameLayoutView && !canAlwaysPlay() && likedCardNum >= MAX_LIKE_CARD_NUM) {
                    letsMeetFrameLayoutView.setCanNotSlideRight(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.goToUpgrade(mContext, "", "PAYMENT_BANNER_INDEX_SPARK");
                        }
                    });
                } else if (null != letsMeetFrameLayoutView) {
                    letsMeetFrameLayoutView.setCanNotSlideRight(null);
                }

                // The like tip pops up when exactly 20 cards have been played, at most once per
                // day.
                if (playedCardNum ==20&& !SparkLikeTipStore.showedToday(mContext)) {
                    LikeTipPop likeTipPop = new LikeTipPop(mContext);
                    likeTipPop.show();
                    SparkLikeTipStore.storeTime(mContext);
                }
            }
        });
    }

    /**
     * Releases the cooling and deck views and drops the references so later handlers see null and
     * skip deck actions.
     */
    private void setNull() {
        if (null != letsMeetCoolingView) {
            letsMeetCoolingView.recycleResource();
            letsMeetCoolingView = null;
        }
        if (null != letsMeetFrameLayoutView) {
            letsMeetFrameLayoutView.recycleResource();
            letsMeetFrameLayoutView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persisting here keeps the counts if the process dies while the fragment is in the
        // background.
        storePlayedData();
        needRestartLoadingAnim = true;
    }

    private void storePlayedData() {
        LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(mContext);
        letsMeetStatus.playedCardNum = playedCardNum;
        letsMeetStatus.likedCardNum = likedCardNum;
        letsMeetStatus.lastPlayTime = System.currentTimeMillis();
        LetsMeetPreference.saveLetsMeetStatus(mContext, letsMeetStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Privacy is rechecked on each resume because it may have changed on another screen.
        setLetsMeet();
        initLeftTopMenu();
        prepareOptionsMenu(matchMenu);
        if (null != letsMeetFrameLayoutView) {
            if (!TextUtils.isEmpty(willBlockUserId)) {
                // The one-second delay lets the deck settle after resuming before the card is
                // removed; the id is cleared afterwards so it is applied once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != letsMeetFrameLayoutView) letsMeetFrameLayoutView.blockNowOne(willBlockUserId);
                        willBlockUserId = null;
                    }
                }, 1000);
            }

            if (!TextUtils.isEmpty(willLikeUserId)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != letsMeetFrameLayoutView) letsMeetFrameLayoutView.likeNowOne(willLikeUserId);
                        willLikeUserId = null;
                    }
                }, 1000);
            }
            // Runs immediately, before the delayed block and like actions above.
            letsMeetFrameLayoutView.resetCardStatus();
        }
        if (needRestartLoadingAnim) {
            if (null != letsMeetLoadingView && letsMeetLoadingView.isMoving()) {
                letsMeetLoadingView.restartAnim();
            }
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onAvatarUpdated(AvatarUpdatedEvent event) {
        letsmeetGameListBean = null;
        initStates(true);
        switchView();
    }

    @Subscribe
    public void onUserGoldServiceEvent(UserGoldServiceEvent event) {
        // Only an upgrade to gold triggers a rebuild; a downgrade or a repeat of the same value is
        // ignored.
        if (event.isGold && isGold != event.isGold) {
            initStates(true);
            switchView();
        }
    }

    @Subscribe
    public void onLetsMeetLoadingEvent(LetsMeetLoadingEvent event) {
        // A null event or an empty card list re-evaluates the state, which yields loading, cooling
        // or the location tip; only a non-empty list shows the deck.
        if (null == event) {
            initStates(true);
        } else {
            // A missing bean is replaced by an empty one so getRes can be read below.
            if (null == event.bean) event.bean = new LetsMeetGameListBean();
            letsmeetGameListBean = event.bean;
            if (letsmeetGameListBean.getRes().size() == 0) {
                initStates(true);
            } else {
                state = chooseMatch;
            }
        }
        switchView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeEventListener(NoticeEvent event) {
        prepareOptionsMenu(matchMenu);
    }

    @Subscribe
    public void onLetsMeetCanUndoEventListener(LetsMeetCanUndoEvent event) {
    }

    @Subscribe
    public void LetsMeetSlideEventListener(LetsMeetSlideEvent event) {
        if (null == letsMeetFrameLayoutView) return;
        letsMeetFrameLayoutView.slide(event.actionType);
    }

    @Subscribe
    public void UserBlockEventEventListener(UserBlockEvent event) {
        if (null == letsMeetFrameLayoutView) return;
        // blockState "1" records a pending block; any other state cancels a pending block for the
        // same user, and nothing is recorded while no deck exists.
        if ("1".equals(event.blockState)) {
            willBlockUserId = event.userId;
        } else if (!TextUtils.isEmpty(willBlockUserId) && willBlockUserId.equals(event.userId)) {
            willBlockUserId = null;
        }
    }

    @Subscribe
    public void UserProfileBlockEventListener(UserProfileBlockEvent event) {
        if (null == event || null == event.userProfileItemBean) return;
        String userId = event.userProfileItemBean.getUsr_id();
        if (null == letsMeetFrameLayoutView) return;
        // Same rule as the block event above, keyed on the action string and the profile's user
        // id.
        if (event.action.equals("action_block_user")) {
            willBlockUserId = userId;
        } else if (!TextUtils.isEmpty(willBlockUserId) && willBlockUserId.equals(userId)) {
            willBlockUserId = null;
        }
    }

    @Subscribe
    public void updateUserLike(UserLikeEvent event) {
        if (null != letsMeetFrameLayoutView) {
            // A like records a pending like for onResume; an unlike cancels it only when it
            // matches the pending user.
            if (event.isLike()) {
                willLikeUserId = event.getUser_id();
            } else if (!TextUtils.isEmpty(willLikeUserId) && willLikeUserId.equals(event.getUser_id())) {
                willLikeUserId = null;
            }
        }
        onLetsMeetCanUndoEventListener(new LetsMeetCanUndoEvent(false));

    }

    @Subscribe
    public void onLetsMeetIsFirstLikeEvent(LetsmeetIsfirstlikeEvent event) {
        isFirstDislike = event.isFirstDislike;
    }

    @Subscribe
    public void onLetsMeetCoolingEvent(LetsMeetCoolingEvent event) {
        // Cooling type 2 opens the connections page, 4 passes index 1 when there are new meets and
        // 0 otherwise, 1 re-evaluates while saving the counters and 5 re-evaluates without saving
        // them.
        if (event.coolingType == 2) {
            startMatchActivty(getActivity(), 0);
        } else if (event.coolingType == 4) {
            if (App.getInstance().cache_noticeBean.getNew_meet_count() > 0) {
                startMatchActivty(getActivity(), 1);
            } else {
                startMatchActivty(getActivity(), 0);
            }
        } else if (event.coolingType == 1) {
            initStates(true);
            switchView();
        } else if (event.coolingType == 5) {
            initStates(false);
            switchView();
        }
    }

    @Subscribe
    public void openProfile(LetsMeetOpenProfileEvent event) {
        final Context myContext = App.getInstance();
        LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(myContext);
        if (null == letsMeetStatus) letsMeetStatus = new LetsMeetStatus();
        // The flag is cleared before any request so the deck is not gated again while the privacy
        // change is in flight.
        letsMeetStatus.isNeedOpenProfile = false;
        LetsMeetPreference.saveLetsMeetStatus(myContext, letsMeetStatus);
        if (!event.getNeedRequestHttp()) {
            if (null != letsMeetFrameLayoutView) letsMeetFrameLayoutView.setOpenProfileOK();
        } else {
            // The local hide-to-all setting and the OpenProfileEvent are updated before the server
            // call, and onError restores isNeedOpenProfile to true when the server rejects the
            // change.
            LockSharedpreferences.saveHideToAll(myContext, false);
            EventUtils.post(new OpenProfileEvent());
            changeProfilePrivacyCall = RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.HideFromAll.toString(),
                    "0");
            changeProfilePrivacyCall.enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                }

                @Override
                public void onError(BaseBean error) {
                    LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(myContext);
                    if (null == letsMeetStatus) letsMeetStatus = new LetsMeetStatus();
                    letsMeetStatus.isNeedOpenProfile = true;
                    LetsMeetPreference.saveLetsMeetStatus(myContext, letsMeetStatus);
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }
    }

    @Subscribe
    public void onPhotoUploadSuccess(PhotoUploadSuccessEvent event) {
        // Only uploads started from this screen show the toast, delayed one second on the app
        // handler.
        if (!TextUtils.isEmpty(event.uploadPhotoFrom) && "letmeet".equals(event.uploadPhotoFrom)) {
            App.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.textToast(mContext, R.string.successful_please_wait_for_approval, ToastUtils.TOAST_LEVEL_SUCCESS);
                }
            }, 1000);
        }
    }

    @Subscribe
    public void backgroundEventListener(BackgroundEvent event) {
        if (null != letsMeetFrameLayoutView) letsMeetFrameLayoutView.inBackground();
    }


    @Subscribe
    public void onUpdateLocationEvent(UpdateLocationEvent event) {
        // A location change is handled as a profile update so the deck is reloaded under the same
        // state rules.
        onUpdateMyProfileEvent(new UpdateMyProfileEvent("looking_for", ""));
    }

    @Subscribe
    public void onUpdateMyProfileEvent(UpdateMyProfileEvent event) {
        // In loading with no data yet, control falls through into the chooseMatch case and
        // reloads; loading with data already present, a missing loading view or any other state
        // leaves everything unchanged.
        switch (state) {
            case loading:
                if (null == letsMeetLoadingView || letsMeetLoadingView.hasData()) return;
            case chooseMatch:
                // The deck's previous-card record is dropped before the rebuild, so an undo cannot
                // refer to a card from the old list.
                if (null != letsMeetFrameLayoutView) letsMeetFrameLayoutView.setPreNull();
                initStates(true);
                switchView();
                break;
        }
    }

    /**
     * Highlights the rewind icon with a guide overlay, and only when the icon is currently
     * visible.
     */
    private void showUndoTip() {
        final ToolbarActivity activity = (ToolbarActivity) getActivity();

        final View hightLightView = activity.getLeftImageView();
        if (null == hightLightView || hightLightView.getVisibility() != View.VISIBLE) {
            return;
        }
        int dp12 = ScreenUtils.dip2px(mContext, 12);
        int statusHeight = ScreenUtils.getStatusBarHeight(mContext);
        // The tip is placed 60dp below the status bar and inset 12dp horizontally.
        final int tipsY = statusHeight + ScreenUtils.dip2px(mContext, 60);
        easyGuide = new EasyGuide.Builder(getActivity()).addHightArea(hightLightView, 0)
                .setCircleExtra(ScreenUtils.dip2px(mContext, 0.3f))
                .addView(createTipsView(), dp12, tipsY, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .dismissAnyWhere(false).performViewClick(true)
                .build();
        // Showing waits for the next layout pass so the highlighted view has its final position;
        // the listener removes itself first so the guide is shown once, using the older method
        // name on API levels up to Jelly Bean.
        hightLightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    hightLightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    hightLightView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                easyGuide.show();
                hasUndoTipShowed = true;
            }
        });

    }

    private View createTipsView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tips_view, null);
        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // easyGuide is assigned before show runs, so it exists by the time the Done button
                // can be tapped.
                easyGuide.dismiss();
            }
        });
        return view;
    }

    @Subscribe
    public void onLetsMeetMatchDialogEvent(LetsMeetMatchDialogEvent event) {
        showMatchDialog(event.getLetsMeetGameBean());
        AnalyticsHelper.logEvent("Discover_Spark_Mutual_matches");
    }

    protected void showMatchDialog(LetsMeetGameBean letsMeetGameBean) {
        // Only one match dialog exists at a time; further match events are ignored until dismissal
        // clears the field.
        if (null != mMatchDialog) return;
        mMatchDialog = new SparkMatchDialog(mContext,letsMeetGameBean,"Spark");
        mMatchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMatchDialog = null;
            }
        });
        mMatchDialog.show();
    }

    @Subscribe
    public void onStartBoostEvent(StartBoostEvent event) {
        if (null != letsMeetFrameLayoutView) {
            letsMeetFrameLayoutView.setBoostStatus(2);
            // Routes a constructed UserBlockEvent through the block handler so it is applied on
            // the next resume like any other pending block.
            UserBlockEventEventListener(new UserBlockEvent("-3", "1"));
        }
    }

    @Subscribe
    public void onStopBoostEvent(StopBoostEvent event) {
        if (null != letsMeetFrameLayoutView) {
            // Uses the same boost status mapping as getLetsMeetFrameLayoutView: 2, 0 or 1.
            UserProfileBasicsBean basics = App.getUser_2().getComplete_profile_info().getDetail().getBasics();
            int boostStatus = 0;
            if (basics.getBoosts_time() > 0) {
                boostStatus = 2;
            } else if (basics.getBoosts() == 0) {
                boostStatus = 0;
            } else {
                boostStatus = 1;
            }
            letsMeetFrameLayoutView.setBoostStatus(boostStatus);
        }
    }

    private void requestLikesMeList() {
        // Requests the first page of likes-me entries, sized by a resource, then updates the
        // cached total used by the non-gold badge and stores the list; errors are ignored.
        requestLikesMeListCall = HttpApiClient.whoLikesYou(0, ViewUtils.getInteger(R.integer.spark_card_likes_me_num_max));
        requestLikesMeListCall.enqueue(new CustomCallBack<LetsMeetLikesBean>() {
            @Override
            public void onSuccess(Call<LetsMeetLikesBean> call, LetsMeetLikesBean response) {
                App.getInstance().cache_noticeBean.setMeet_likes_me_count_total(response.getMeet_likes_me_count());
                LetsMeetCardLikesMePreferences.storeData(mContext, response);
            }

            @Override
            public void onError(BaseBean error) {

            }
        });
    }

    @Override
    public void invalidate(Bundle data) {
        super.invalidate(data);
        if (isVisible) {
            setToolBar();
        }

    }

    @Subscribe
    public void onShowedLocationPermissionTipEvent(ShowedLocationPermissionTipEvent event) {
        // Counters are not saved here; the location branch of initStates depends on
        // showedLocationPermissionTipToday.
        initStates(false);
        switchView();
    }

}
