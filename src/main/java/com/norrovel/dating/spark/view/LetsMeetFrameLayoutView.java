/*
 * Runs the swipe deck of profiles. It takes hidden and blocked profiles out of the given list, may
 * put an upload-photo or likes-me prompt card first, fills a CardSlidePanel and handles its show,
 * vanish and click callbacks. Each profile swiped away becomes a like or dislike sent to the
 * server along with any actions cached from earlier failed calls, and a returned match starts a
 * notice service and posts match events. The last dislike is kept so a golden user can undo it.
 * The boost button shows one of three states, and while a boost runs it follows a shared countdown
 * through a listener that recycleResource unregisters.
 */
package com.norrovel.dating.spark.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;
import com.norrovel.dating.lib.bean.spark.MatchBean;
import com.norrovel.dating.lib.dialog.CoinsTopTipPopupWindow;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.LetsMeetCoolingEvent;
import com.norrovel.dating.lib.event.LetsMeetMatchEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.service.UpdateNoticeJobIntentService;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.BoostsCountDownUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.RateUsUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.progressview.CircleProgressView;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.cache.LetsMeetCardBoostPreferences;
import com.norrovel.dating.spark.cache.LetsMeetCardLikesMePreferences;
import com.norrovel.dating.spark.cache.LetsMeetGameUploadCachePreferences;
import com.norrovel.dating.spark.cache.LetsMeetPreference;
import com.norrovel.dating.spark.event.LetsMeetCanUndoEvent;
import com.norrovel.dating.spark.event.LetsMeetLoadingEvent;
import com.norrovel.dating.spark.event.LetsMeetMatchDialogEvent;
import com.norrovel.dating.spark.event.LetsmeetIsfirstlikeEvent;
import com.norrovel.dating.spark.http.HttpApiClient;
import com.norrovel.dating.spark.model.LetsMeetGameListBean;
import com.norrovel.dating.spark.model.LetsMeetLikesBean;
import com.norrovel.dating.spark.model.LetsMeetStatus;
import com.norrovel.dating.spark.view.card.CardSlidePanel;
import com.yuyh.library.EasyGuide;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The whole deck is built in the constructor. The Context is cast to Activity for the upgrade
 * page, popups, the undo guide and match handling, so it has to be an Activity.
 */
public class LetsMeetFrameLayoutView extends FrameLayout {
    /**
     * Boost button states passed to the constructor or to setBoostStatus. 0 offers an upgrade, 1
     * lets a tap start an owned boost, and 2 shows the countdown ring of a running boost.
     */
    public static final int BOOST_STATUS_OWN_NO = 0;
    public static final int BOOST_STATUS_OWN_NO_USE = 1;
    public static final int BOOST_STATUS_ING = 2;
    /**
     * Marker user ids for cards that are not profiles. The listeners and removeView compare usr_id
     * against these values, so a profile carrying one of them would be handled as that prompt
     * card.
     */
    public static final String UPLOAD_PHOTO_USER_ID = "-1";
    public static final String LIKES_ME_CARD_USER_ID = "-2";
    public static final String BOOST_CARD_USER_ID = "-3";

    protected View rootView;
    protected CardSlidePanel slidePanel;

    /**
     * Loaded in initView and reloaded by isNeedOpenProfile. setOpenProfileOK edits only this
     * in-memory copy.
     */
    private LetsMeetStatus mStatus = null;
    /**
     * Set from the local profile's picture count. When it is false the deck opens with the
     * upload-photo card.
     */
    private Boolean havePhoto = false;

    // true 时卡片由 blockNowOne/likeNowOne 触发滑走，不再发送喜欢/不喜欢请求
    private boolean isBlocking = false;
    /**
     * Profiles still to show, after both filters. removeView drops each one swiped away, and undo
     * appends the restored one.
     */
    private List<LetsMeetGameBean> mListBean;
    /**
     * Cleared when a like or dislike call fails with error code 401. When the deck runs out, a
     * false value makes removeView call dealWithNoPhoto.
     */
    private boolean serverHasHead = true;
    /**
     * Newcomer flag forwarded to the panel. The first button-driven dislike in slide turns it off.
     */
    private Boolean misFirstDislike;
    /**
     * Upper bound on profile cards in the deck. initView replaces this default with the
     * spark_card_num resource.
     */
    private int defaultCardNum = 8;

    /**
     * Profile cards left in the deck. It starts at min(profiles, defaultCardNum), e.g. 12 profiles
     * with a limit of 8 gives 8, and removeView counts it down.
     */
    private int listSize;
    /**
     * current is the card last shown, vanished or clicked. preDeal is the last disliked profile
     * kept for undo, or null when there is nothing to undo.
     */
    private LetsMeetGameBean currentLetsMeetGameBean, preDealLetsMeetGameBean;
    private Button bt_undo;
    protected Context mContext;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private EasyGuide easyGuide;
    /**
     * One of the BOOST_STATUS_* values. initBoostView reads it to set up the button.
     */
    private int boostStatus = BOOST_STATUS_OWN_NO;
    private CustomProgressDialog mLoadingDialog = null;
    /**
     * Tooltips above the bottom bar (the boost offer) and above the undo button (shown after
     * passing on someone who liked the user).
     */
    private Tooltip.TooltipView boostTip, missMatchTip;

    private ImageView iv_boost;
    private CircleProgressView cpv_boost;
    /**
     * Held in a field so recycleResource can unregister exactly the instance that was registered.
     */
    private CountDownListener countDownListener;
    private ViewGroup bottomView;
    private View centerView;

    /**
     * Told of each card that leaves the deck, with the type the panel reported. 0 is the dislike
     * side and any other value is a like.
     */
    public interface SlideListener {
        void onSlide(int dir);
    }

    private SlideListener slideListener;

    /**
     * initView reads the current user's picture list through App, so that profile must already be
     * loaded.
     */
    public LetsMeetFrameLayoutView(final Context context, final List<LetsMeetGameBean> list,
                                   final Boolean misfirstdislike, int boostStatus) {
        super(context);

        // Both filters remove entries from the caller's list in place and return that same list.
        // mListBean is therefore the caller's list with hidden and blocked profiles taken out.
        mListBean = deleteHiddenProfile(list);
        mListBean = deleteBlockedProfile(list);
        misFirstDislike = misfirstdislike;
        mContext = context;
        this.boostStatus = boostStatus;
        rootView = getLayoutView();
        initView(context);
    }

    /**
     * A subclass may return another layout, but initView looks up its views by id, so the
     * replacement needs the same ids.
     */
    protected View getLayoutView() {
        return LayoutInflater.from(mContext).inflate(R.layout.card_layout, null);
    }

    protected void initView(Context context) {
        centerView = rootView.findViewById(R.id.center_view);
        defaultCardNum = ViewUtils.getInteger(R.integer.spark_card_num);
        preDealLetsMeetGameBean = null;
        serverHasHead = true;

        listSize = Math.min(mListBean.size(), defaultCardNum);
        mStatus = LetsMeetPreference.getLetsMeetStatus(context);
        // Based only on the local copy of the profile.
        havePhoto = App.getUser_2().getComplete_profile_info().getPictures().size() > 0;

        slidePanel = rootView.findViewById(R.id.image_slide_panel);
        slidePanel.setLetsMeetFrameLayoutView(this);
        ImageView iv_dislike = rootView.findViewById(R.id.pass_left0);
        ImageView iv_like = rootView.findViewById(R.id.pass_right0);

        bt_undo = rootView.findViewById(R.id.bt_undo);
        // Fast repeated taps are ignored. Undo is for golden users only; anyone else is sent to
        // the upgrade page tagged with the rewind source.
        bt_undo.setOnClickListener(v -> {
            if (ViewUtils.isFastClick())
                return;
            if (App.getUser_2().isGolden()) {
                undo();
            } else {
                IntentUtils.goToUpgrade(mContext, "Spark_rewind");
            }
        });

        slidePanel.setLeftBtn0(iv_dislike);
        slidePanel.setRightBtn0(iv_like);

        bottomView = rootView.findViewById(R.id.card_bottom_layout);
        slidePanel.setBottomLayout(bottomView);
        slidePanel.setNewComer(misFirstDislike);

        // Deck data in panel order: at most one prompt card first, then profiles. The listeners
        // below look cards up by the panel's index into this list.
        final List<LetsMeetGameBean> dataListcopy = new ArrayList<LetsMeetGameBean>();

        initBoostTip();
        initSwipeLeftTip();
        initBoostView();

        LetsMeetLikesBean likesBean = LetsMeetCardLikesMePreferences.getData(mContext);
        // With no local photo, the deck opens with an upload-photo card. The panel is told it
        // cannot be slid, and the bottom controls are hidden.
        if (!havePhoto) {
            LetsMeetGameBean gameBean = new LetsMeetGameBean();
            gameBean.setUsr_id(UPLOAD_PHOTO_USER_ID);
            dataListcopy.add(gameBean);
            slidePanel.setTrueAction(false);
            slidePanel.setCanNotSlide(true);
            setBottomElementVisible(false);
        } else if (!App.getUser_2().isGolden() && LetsMeetCardLikesMePreferences.notShowedToday(mContext) && likesBean != null && likesBean.getMeet_likes_me_count() != 0) {
            LetsMeetGameBean gameBean = new LetsMeetGameBean();
            gameBean.setUsr_id(LIKES_ME_CARD_USER_ID);
            dataListcopy.add(gameBean);
            setBottomElementVisible(false);
        }

        // Profiles are copied in reverse. With listSize 3 the order is index 2, 1, 0, so
        // mListBean's first profile ends up last in dataListcopy.
        for (int i = 0; i < listSize; i++) {
            dataListcopy.add(mListBean.get(listSize - i - 1));
        }

        // Seeds the current card with the first deck entry before any callback fires.
        if (CollectionUtils.isNotEmpty(dataListcopy)) {
            currentLetsMeetGameBean = dataListcopy.get(0);
        }
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // Bottom controls show only for real profiles. Any of the three marker ids hides
                // them.
                resetButtonStatus();
                currentLetsMeetGameBean = dataListcopy.get(index);
                String usrId = currentLetsMeetGameBean.getUsr_id();
                setBottomElementVisible(!LIKES_ME_CARD_USER_ID.equals(usrId) && !BOOST_CARD_USER_ID.equals(usrId) && !UPLOAD_PHOTO_USER_ID.equals(usrId));
            }

            @Override
            public void onCardVanish(int index, int type) {
                // Prompt cards only record that they were seen and never send a like or dislike.
                // The likes-me card stores today's showing and clears its data; the boost card
                // stores its dismissal and refreshes the boost button.
                currentLetsMeetGameBean = dataListcopy.get(index);
                String usrId = currentLetsMeetGameBean.getUsr_id();
                if (LIKES_ME_CARD_USER_ID.equals(usrId)) {
                    LetsMeetCardLikesMePreferences.storeTime(mContext);
                    LetsMeetCardLikesMePreferences.clearData(mContext);
                    removeView(type);
                } else if (BOOST_CARD_USER_ID.equals(usrId)) {
                    LetsMeetCardBoostPreferences.store(mContext);
                    AnalyticsHelper.logEvent("Spark_boost_Next time");
                    removeView(type);
                    initBoostView();
                } else {
                    // The flag is reset here either way, so only this one vanish is skipped. Type
                    // 0 goes through preDislike, which also sets up undo; any other type is sent
                    // as a like.
                    if (!isBlocking) {
                        if (type == 0)
                            preDislike(currentLetsMeetGameBean);
                        else
                            sendHttpLike(currentLetsMeetGameBean);
                    }
                    isBlocking = false;
                    removeView(type);
                }
            }

            @Override
            public void onItemClick(View cardView, int index) {
                LetsMeetGameBean data = dataListcopy.get(index);
                // The upload-photo card opens the image selector with this screen's source values.
                // Every other card opens the user profile.
                if (UPLOAD_PHOTO_USER_ID.equals(data.getUsr_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ImageSelectorCallFrom", 2);
                    bundle.putString("UploadPhotoFrom", "letmeet");
                    ActivityUtils.getInstance().openPage(getContext(), "ImageSelector", bundle);
                } else {
                    currentLetsMeetGameBean = data;
                    IntentUtils.toUserProfile(mContext, currentLetsMeetGameBean, "OPEN_FROM_SPARK");
                    AnalyticsHelper.logEvent("Discover_Spark_Photo_User profile");
                }
            }
        };

        // The root view is attached last through the overridden addView, so the whole deck slides
        // in from the left.
        slidePanel.setCardSwitchListener(cardSwitchListener);
        slidePanel.fillData(dataListcopy);
        addView(rootView);
    }

    /**
     * Builds the boost tooltip anchored above the bottom bar without showing it. initBoostView
     * shows it when the stored show date is not today.
     */
    private void initBoostTip() {
        boostTip = Tooltip.make(getContext(),
                new Tooltip.Builder()
                        .anchor(bottomView, Tooltip.Gravity.TOP)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .text("&#160;&#160;" + ViewUtils.getString(R.string.be_seen_10_more) + "&#160;&#160;")
                        .withArrow(true)
                        .withOverlay(false)
                        .withStyleId(R.style.spark_boost_tip)
        );
    }

    /**
     * Builds the tooltip anchored above the undo button without showing it. showMissMatchTips
     * shows it, and rebuilds it first if it is null.
     */
    private void initSwipeLeftTip() {
        missMatchTip = Tooltip.make(getContext(),
                new Tooltip.Builder()
                        .anchor(bt_undo, Tooltip.Gravity.TOP)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .text("&#160;&#160;" + ViewUtils.getString(R.string.label_miss_match) + "&#160;&#160;")
                        .withArrow(true)
                        .withOverlay(false)
                        .withStyleId(R.style.spark_boost_tip)
        );
    }

    /**
     * Applies the boost button for the current boostStatus. It runs again whenever that status
     * changes or the bottom controls become visible. It first unregisters the previous countdown
     * listener and then makes a new one, which only the running-boost case registers, so no
     * earlier listener stays attached. The ring's maximum comes from boosts_max_remain when the
     * shared boost type is 1, otherwise from gold_boost_max_remain.
     */
    private void initBoostView() {
        cpv_boost = rootView.findViewById(R.id.cpv_boost);
        iv_boost = rootView.findViewById(R.id.iv_boost);
        cpv_boost.setMaxProgress(ViewUtils.getInteger(BoostsCountDownUtils.getInstance().getBoostType() == 1 ? R.integer.boosts_max_remain : R.integer.gold_boost_max_remain));
        recycleResource();
        countDownListener = progress -> cpv_boost.setCurrentProgress(progress);
        switch (boostStatus) {
            case BOOST_STATUS_OWN_NO:
                // No boost owned: golden users get no button, and everyone else gets an upgrade
                // button.
                cpv_boost.setVisibility(View.GONE);
                if (!App.getUser_2().isGolden()) {
                    iv_boost.setVisibility(View.VISIBLE);
                } else {
                    iv_boost.setVisibility(View.GONE);
                }
                ACache aCache = ACache.get(getContext());
                String time = aCache.getAsString("boost_tip_show_time");
                // The tip shows when the stored date is missing or is not today. Showing is posted
                // so the anchor is laid out first. The date is saved once the tip is shown, and
                // the tip hides after 3000 ms.
                if (boostTip != null && (TextUtils.isEmpty(time) || !time.equals(DateUtils.getTodayDate()))) {
                    post(() -> {
                        boostTip.show();
                        aCache.put("boost_tip_show_time", DateUtils.getTodayDate());
                        App.getHandler().postDelayed(() -> boostTip.hide(), 3000);
                    });
                }
                iv_boost.setOnClickListener(v -> {
                    boostTip.hide();
                    IntentUtils.goToUpgrade((Activity) mContext, "Spark_boost buttom", "PAYMENT_BANNER_INDEX_BOOST");
                });
                break;
            // Boost owned but unused. If the profile is hidden to all, the user is first asked to
            // open it, and the boost then starts from that dialog's callback.
            case BOOST_STATUS_OWN_NO_USE:
                iv_boost.setVisibility(View.VISIBLE);
                cpv_boost.setVisibility(View.GONE);
                iv_boost.setOnClickListener(v -> {
                    boostTip.hide();
                    if (LockSharedpreferences.getHideToAll(mContext)) {
                        CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                            @Override
                            public void run() {
                                startBoost();
                            }
                        }).setMsg(R.string.open_profile_to_use_feature).show();
                    } else {
                        startBoost();
                    }
                });
                break;
            // Boost running: the ring follows the shared countdown and the button ignores taps.
            case BOOST_STATUS_ING:
                iv_boost.setVisibility(View.VISIBLE);
                cpv_boost.setVisibility(View.VISIBLE);
                BoostsCountDownUtils.getInstance().registerCountDownListener(countDownListener);
                iv_boost.setOnClickListener(null);
                break;
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field, so closeLoadingDialog reaches only
     * the latest one.
     */
    private void openLoadingDialog() {
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mLoadingDialog.show();
    }

    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Starts a boost on the server behind a loading dialog that onFinish closes. On success the
     * local user's boost count drops by one, the boost time resets to boosts_max_remain, the user
     * is saved and StartBoostEvent is posted; this view's boostStatus is not changed here. On a
     * server error the response's message appears in a popup.
     */
    public void startBoost() {
        openLoadingDialog();

        RestClient.startBoost().enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean httpResultList) {
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts(App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts() - 1);
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts_time(ViewUtils.getInteger(R.integer.boosts_max_remain));
                App.saveUser();
                EventUtils.post(new StartBoostEvent());
            }

            @Override
            public void onError(BaseBean httpResultList) {
                Drawable drawable = ViewUtils.getDrawable(R.drawable.coins_unlock_failed);
                new CoinsTopTipPopupWindow(((Activity) mContext), httpResultList.getErrmsg(), drawable, 20.0F).show();
            }

            @Override
            public void onFinish(Call call) {
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    /**
     * Sets up undo for a disliked profile, then sends the dislike. Undo is offered only while
     * listSize is above 1 and is switched off on the last profile card. The guide appears the
     * first time undo becomes available. A non-golden user passing on someone who liked them also
     * gets the missed-match tip.
     */
    private void preDislike(LetsMeetGameBean dislikeBean) {
        if (listSize > 1) {
            preDealLetsMeetGameBean = dislikeBean;
            EventUtils.post(new LetsMeetCanUndoEvent(true));
            bt_undo.setVisibility(View.VISIBLE);
            LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(mContext);
            if (letsMeetStatus == null || !letsMeetStatus.hasUndoTipShowed) {
                showUndoGuide();
            }
            if (!App.getUser_2().isGolden() && preDealLetsMeetGameBean.getLike_me()) {
                showMissMatchTips();
            }
        } else {
            preDealLetsMeetGameBean = null;
            EventUtils.post(new LetsMeetCanUndoEvent(false));
            bt_undo.setVisibility(View.GONE);
        }
        sendHttpDislike(dislikeBean);
    }

    /**
     * Posts the tip so it shows after layout, and hides it 3000 ms later through the app handler.
     */
    private void showMissMatchTips() {
        post(() -> {
            if (missMatchTip == null) {
                initSwipeLeftTip();
            }
            missMatchTip.show();
            App.getHandler().postDelayed(() -> missMatchTip.hide(), 3000);
        });
    }

    /**
     * Hook for subclasses, called at the start of every onShow. Empty here.
     */
    protected void resetButtonStatus() {
    }

    /**
     * Shows a one-time spotlight on the undo button with the tips view above it, then saves
     * hasUndoTipShowed so preDislike skips it afterwards. The work is posted on the button so its
     * screen location and height are known. For example, a button at y 1500 that is 120 high, with
     * a tip 200 high, puts the tip at 1500 - 200 - 120 = 1180. Tapping outside does not close the
     * guide; the Done button does.
     */
    private void showUndoGuide() {
        bt_undo.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                bt_undo.getLocationOnScreen(location);

                View tipsView = createTipsView();
                tipsView.measure(0, 0); //计算视图尺寸，以获取高度和宽度

                easyGuide = new EasyGuide.Builder((Activity) mContext)
                        .addHightArea(bt_undo, 0)
                        .setCircleExtra(ScreenUtils.dip2px(mContext, 0.3F))
                        .addView(tipsView, location[0], location[1] - tipsView.getMeasuredHeight() - bt_undo.getHeight(), new RelativeLayout.LayoutParams(ScreenUtils.dip2px(200.0F), ViewGroup.LayoutParams.WRAP_CONTENT))
                        .dismissAnyWhere(false)
                        .performViewClick(true)
                        .build();
                easyGuide.show();
                LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(mContext);
                if (null == letsMeetStatus) letsMeetStatus = new LetsMeetStatus();
                letsMeetStatus.hasUndoTipShowed = true;
                LetsMeetPreference.saveLetsMeetStatus(mContext, letsMeetStatus);
            }
        });
    }

    /**
     * Inflates the guide's tip layout. Done dismisses easyGuide, which showUndoGuide assigns
     * before the guide can be seen.
     */
    private View createTipsView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tips_view, null);
        view.findViewById(R.id.btnDone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                easyGuide.dismiss();
            }
        });
        return view;
    }

    /**
     * Sends a like together with any likes and dislikes still cached, and clears the undo target,
     * so a like cannot be undone.
     */
    private void sendHttpLike(LetsMeetGameBean likeBean) {
        List<LetsMeetGameBean> likeList = null;
        preDealLetsMeetGameBean = null;

        EventUtils.post(new LetsMeetCanUndoEvent(false));
        bt_undo.setVisibility(View.GONE);

        // When cached likes are waiting, the new one is appended to them so one request carries
        // them all. Cached A and B plus a new C are sent as "A,B,C".
        if (LetsMeetGameUploadCachePreferences.checkLikeNeedToHttp(getContext())) {
            likeList = LetsMeetGameUploadCachePreferences.fetchLike(getContext());
        } else {
            likeList = new ArrayList<>();
        }

        if (likeBean != null) {
            likeList.add(likeBean);
        }

        // Ids are joined with commas. Null beans are skipped, and only index 0 gets no leading
        // comma.
        StringBuilder likesb_gay = new StringBuilder();
        if (likeList.size() != 0) {
            for (int i = 0; i < likeList.size(); i++) {
                LetsMeetGameBean bean = likeList.get(i);
                if (bean != null) {
                    if (i == 0) {
                        likesb_gay.append(bean.getUsr_id());
                    } else {
                        likesb_gay.append(",").append(bean.getUsr_id());
                    }
                }
            }
        }

        String likes_new = likesb_gay.toString();
        List<LetsMeetGameBean> disLikeList = null;
        // Cached dislikes go in the same request, so a single success runs both cache clears.
        if (LetsMeetGameUploadCachePreferences.checkDislikeNeedToHttp(getContext())) {
            disLikeList = LetsMeetGameUploadCachePreferences.fetchDisLike(getContext());
        } else {
            disLikeList = new ArrayList<>();
        }

        StringBuilder dislikesb_gay = new StringBuilder();
        if (disLikeList.size() != 0) {
            for (int i = 0; i < disLikeList.size(); i++) {
                LetsMeetGameBean bean = disLikeList.get(i);
                if (bean != null) {
                    if (i == 0) {
                        dislikesb_gay.append(bean.getUsr_id());
                    } else {
                        dislikesb_gay.append(",").append(bean.getUsr_id());
                    }
                }
            }
        }

        String dislikes_new = dislikesb_gay.toString();
        List<LetsMeetGameBean> finalLikeList = likeList;
        List<LetsMeetGameBean> finalDisLikeList = disLikeList;
        RestClient.meetAction(likes_new, dislikes_new).enqueue(new CustomCallBack<MatchBean>() {
            @Override
            public void onSuccess(Call<MatchBean> call, MatchBean httpResultList) {
                // The upload cache is cleared before matches are handled and the failed store
                // after. The analytics event records both genders with the result like.
                LetsMeetGameUploadCachePreferences.clear(getContext());
                meetMatches(httpResultList);
                LetsMeetGameUploadCachePreferences.clearFailed(mContext);
                Map<String, String> map = new HashMap<>();
                UserBean userBean = App.getUser_2();
                MustacheManager instance = MustacheManager.getInstance();
                map.put("Gender_Organizer", instance.getGender().getSourceData(userBean.getGender(), ""));
                map.put("Gender_Receiver", instance.getGender().getSourceData(likeBean.getGender(), ""));
                map.put("Result", "like");
                AnalyticsHelper.logEvent("Discover_Spark_Likes_Dislikes", map);
            }

            // A network failure keeps the whole batch: likes go back to the like cache and
            // dislikes to the failed store, ready for a later attempt.
            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                LetsMeetGameUploadCachePreferences.storeLike(getContext(), finalLikeList);
                LetsMeetGameUploadCachePreferences.storeFailed(getContext(), finalDisLikeList);
            }

            @Override
            public void onFinish(Call call) {
                super.onFinish(call);
            }

            // A server error keeps the likes. Error code 401 also clears serverHasHead, so
            // removeView calls dealWithNoPhoto once the deck runs out.
            @Override
            public void onError(BaseBean httpResultList) {
                LetsMeetGameUploadCachePreferences.storeLike(getContext(), finalLikeList);
                if (!TextUtils.isEmpty(httpResultList.getErrcode()) && "401".equals(httpResultList.getErrcode())) {
                    serverHasHead = false;
                }
            }
        });
    }

    /**
     * Sends a dislike along with any cached dislikes, joined with commas as in sendHttpLike, and
     * passes an empty likes string.
     */
    private void sendHttpDislike(LetsMeetGameBean dislikeBean) {
        List<LetsMeetGameBean> disLikeList = null;

        if (LetsMeetGameUploadCachePreferences.checkDislikeNeedToHttp(getContext())) {
            disLikeList = LetsMeetGameUploadCachePreferences.fetchDisLike(getContext());
        } else {
            disLikeList = new ArrayList<>();
        }

        if (dislikeBean != null) {
            disLikeList.add(dislikeBean);
        }

        StringBuilder dislikesb_gay = new StringBuilder();
        if (disLikeList.size() != 0) {
            for (int i = 0; i < disLikeList.size(); i++) {
                LetsMeetGameBean bean = disLikeList.get(i);
                if (bean != null) {
                    if (i == 0) {
                        dislikesb_gay.append(bean.getUsr_id());
                    } else {
                        dislikesb_gay.append(",").append(bean.getUsr_id());
                    }
                }
            }
        }

        String dislikes_new = dislikesb_gay.toString();
        List<LetsMeetGameBean> finalDisLikeList = disLikeList;
        RestClient.meetAction("", dislikes_new).enqueue(new CustomCallBack<MatchBean>() {
            @Override
            public void onSuccess(Call<MatchBean> call, MatchBean httpResultList) {
                // Only dislikes were sent, so cached likes stay for the next like.
                meetMatches(httpResultList);
                LetsMeetGameUploadCachePreferences.clearFailed(mContext);
                Map<String, String> map = new HashMap<>();
                UserBean userBean = App.getUser_2();
                MustacheManager instance = MustacheManager.getInstance();
                map.put("Gender_Organizer", instance.getGender().getSourceData(userBean.getGender(), ""));
                map.put("Gender_Receiver", instance.getGender().getSourceData(dislikeBean.getGender(), ""));
                map.put("Result", "unlike");
                AnalyticsHelper.logEvent("Discover_Spark_Likes_Dislikes", map);
            }

            // Both a network failure and a server error put the batch in the failed store. A 401
            // error clears serverHasHead, as for likes.
            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                LetsMeetGameUploadCachePreferences.storeFailed(getContext(), finalDisLikeList);
            }

            @Override
            public void onFinish(Call call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean httpResultList) {
                LetsMeetGameUploadCachePreferences.storeFailed(getContext(), finalDisLikeList);
                if (!TextUtils.isEmpty(httpResultList.getErrcode()) && "401".equals(httpResultList.getErrcode())) {
                    serverHasHead = false;
                }
            }
        });
    }

    /**
     * Acts only on the last entry of the matched list, and only when it has both an id and a
     * username; a null or empty list does nothing. It starts UpdateNoticeJobIntentService, using
     * enqueueWork from Android O on, where background service starts are restricted. It then posts
     * LetsMeetMatchEvent and, unless the Activity is finishing, LetsMeetMatchDialogEvent.
     */
    public void meetMatches(MatchBean httpResultList) {
        if (httpResultList.getMatched_list() != null) {
            int size = httpResultList.getMatched_list().size();
            if (size > 0) {
                LetsMeetGameBean bean = httpResultList.getMatched_list().get(size - 1);
                if (!TextUtils.isEmpty(bean.getUsr_id()) && !TextUtils.isEmpty(bean.getUsername())) {
                    Intent intent = new Intent(mContext, UpdateNoticeJobIntentService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        UpdateNoticeJobIntentService.enqueueWork(mContext, intent);
                    } else {
                        mContext.startService(intent);
                    }

                    EventBus.getDefault().post(new LetsMeetMatchEvent(bean.getUsr_id()));
                    if (((Activity) mContext).isFinishing())
                        return;
                    EventUtils.post(new LetsMeetMatchDialogEvent(bean));
                }
            }
        }
    }

    /**
     * Every child added through this override slides in from one screen width to the left over 200
     * ms.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        TranslateAnimation animation = new TranslateAnimation(-ScreenUtils.getScreenWidth(getContext()), 0, 0, 0);
        animation.setDuration(200);
        child.startAnimation(animation);
    }

    /**
     * Bookkeeping after a card leaves. It removes the card from mListBean, counts listSize down
     * for every card except the likes-me and boost cards, and passes the type to slideListener.
     * Once listSize, mListBean or the panel's view list reaches zero, it may show the rate-us
     * dialog, clears local pictures if serverHasHead is false, and posts LetsMeetCoolingEvent. It
     * relies on onCardVanish having just set currentLetsMeetGameBean.
     */
    public void removeView(int type) {
        mListBean.remove(currentLetsMeetGameBean);
        String usrId = currentLetsMeetGameBean.getUsr_id();
        if (!LIKES_ME_CARD_USER_ID.equals(usrId) && !BOOST_CARD_USER_ID.equals(usrId)) {
            --listSize;
        }

        if (slideListener != null) {
            slideListener.onSlide(type);
        }
        if (listSize == 0 || mListBean.size() == 0 || slidePanel.getViewListSize() == 0) {
            //显示rate us
            if (RateUsUtil.shouldShow(mContext) && ViewUtils.getBoolean(R.bool.show_rate_us_after_round1)) {
                RateUsUtil.showRateUsDialog(mContext, mContext.getString(R.string.rate_us_in_the_google_play), mContext.getString(R.string.mason_app_name));
            }
            //处理手机有头像，server没有头像。
            if (!serverHasHead) {
                dealWithNoPhoto();
            }
            EventBus.getDefault().post(new LetsMeetCoolingEvent(1));
        }
    }

    /**
     * Clears the open-profile flag in memory and on the panel only. Nothing is saved, and
     * isNeedOpenProfile reloads the stored value.
     */
    public void setOpenProfileOK() {
        if (null != mStatus) {
            mStatus.isNeedOpenProfile = false;
        }
        if (slidePanel != null) {
            slidePanel.setNeedOpenProfile(false);
        }
    }

    /**
     * Replaces mStatus from preferences on every call. Returns true only when a stored status
     * exists with isNeedOpenProfile set.
     */
    public boolean isNeedOpenProfile() {
        mStatus = LetsMeetPreference.getLetsMeetStatus(mContext);
        return null != mStatus && mStatus.isNeedOpenProfile;
    }

    /**
     * Only posts LetsmeetIsfirstlikeEvent with false; this view keeps no state for it.
     */
    public void setNoDialog() {
        EventUtils.post(new LetsmeetIsfirstlikeEvent(false));
    }

    /**
     * Removes profiles marked hidden by any of four flags, editing the list in place. The i--
     * after a removal rechecks the element that shifted into slot i. For example, [hidden, hidden,
     * visible] is checked at index 0 twice and ends as [visible].
     */
    private List<LetsMeetGameBean> deleteHiddenProfile(List<LetsMeetGameBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if ("true".equals(list.get(i).getIsProfileHidden())
                    || list.get(i).getHide_profile() == 1
                    || list.get(i).getProfileHidden()
                    || list.get(i).getProfile_hidden() == 1) {
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    /**
     * The same in-place removal, for profiles the user blocked or that blocked the user.
     */
    private List<LetsMeetGameBean> deleteBlockedProfile(List<LetsMeetGameBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isBlocked()
                    || list.get(i).isBlockMe()) {
                list.remove(i);
                i--;
            }
        }
        return list;
    }


    /**
     * Empties the local picture list and posts AvatarUpdatedEvent so subscribers see the user as
     * having no photo.
     */
    private void dealWithNoPhoto() {
        App.getUser_2().getComplete_profile_info().getPictures().clear();
        EventUtils.post(new AvatarUpdatedEvent(true));
    }

    /**
     * Flings the top card as if a button were pressed. 0 goes to the dislike side and also clears
     * the panel's newcomer flag, 1 goes to the like side, and any other value does nothing.
     */
    public void slide(int type) {
        if (type == 0) {
            misFirstDislike = false;
            slidePanel.setNewComer(misFirstDislike);
            slidePanel.vanishOnBtnClick(0);
        } else if (type == 1) {
            slidePanel.vanishOnBtnClick(1);
        }
    }

    /**
     * Acts only when the given id matches the top card's id and the deck is not empty. The card
     * vanishes through the panel as usual, so removeView still runs, but no dislike is sent and no
     * undo is set up.
     */
    public void blockNowOne(String id) {
        if (!TextUtils.isEmpty(id) && slidePanel.getCurrentCardUserProfileItemBean() != null
                && !TextUtils.isEmpty(slidePanel.getCurrentCardUserProfileItemBean().getUsr_id())
                && listSize != 0
                && mListBean.size() != 0
                && slidePanel.getViewListSize() != 0
                && id.equals(slidePanel.getCurrentCardUserProfileItemBean().getUsr_id())) {
            isBlocking = true;
            slide(0);
        }
    }

    /**
     * The like counterpart: the same guards, then a fling to the like side with no like request.
     */
    public void likeNowOne(String id) {
        if (listSize != 0
                && mListBean.size() != 0
                && slidePanel.getViewListSize() != 0
                && !TextUtils.isEmpty(id)
                && slidePanel.getCurrentCardUserProfileItemBean() != null
                && id.equals(slidePanel.getCurrentCardUserProfileItemBean().getUsr_id())) {
            isBlocking = true;
            slide(1);
        }
    }

    /**
     * Dismisses the panel's dialog when the panel exists.
     */
    public void inBackground() {
        if (slidePanel != null) {
            slidePanel.dismissDialog();
        }
    }

    //撤销上一次左滑，恢复该卡片
    public void undo() {
        // Returns early unless a disliked profile with a non-empty id is stored.
        String id = null;
        if (null == preDealLetsMeetGameBean) {
            id = null;
        } else {
            id = preDealLetsMeetGameBean.getUsr_id();
        }
        if (TextUtils.isEmpty(id))
            return;
        // The restored profile is appended to the end of mListBean, and the whole list is posted
        // in a LetsMeetLoadingEvent.
        mListBean.add(preDealLetsMeetGameBean);
        LetsMeetGameListBean bean = new LetsMeetGameListBean();
        bean.setRes(mListBean);
        EventUtils.post(new LetsMeetLoadingEvent(bean));

        // The server result is ignored. Undo state is cleared right after the call, so only the
        // last dislike can be undone, and only once.
        HttpApiClient.unMatch(id, false).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean httpResultList) {
            }

            @Override
            public void onError(BaseBean httpResultList) {
            }
        });

        preDealLetsMeetGameBean = null;
        bt_undo.setVisibility(View.GONE);
    }

    /**
     * True while a dislike can still be undone.
     */
    public boolean hasPretodo() {
        return preDealLetsMeetGameBean != null;
    }

    /**
     * Drops the undo target but leaves the undo button's visibility unchanged.
     */
    public void setPreNull() {
        preDealLetsMeetGameBean = null;
    }

    /**
     * These panel helpers return quietly when the panel is missing.
     */
    public void resetCardStatus() {
        if (slidePanel == null) {
            return;
        }
        slidePanel.resetCardStatus();
    }

    public void setPanelBg(Drawable background) {
        rootView.setBackground(background);
    }

    public void setPanelBottomViewVisible(boolean visible) {
        if (slidePanel == null) {
            return;
        }

        slidePanel.setBottomViewVisible(visible);
    }

    public void setPanelAnimationIconVisible(boolean visible) {
        if (slidePanel == null) {
            return;
        }
        FrameLayout rl_animation_icon = rootView.findViewById(R.id.fl_animation_icon);
        if (visible) {
            rl_animation_icon.setVisibility(View.VISIBLE);
        } else {
            rl_animation_icon.setVisibility(View.GONE);
        }
    }

    public void setPanelCardCenterImgVisible(boolean visible) {
        if (slidePanel == null) {
            return;
        }

        slidePanel.setCardCenterImgVisible(visible);
    }

    /**
     * 设置卡牌是否可以缩放
     *
     * @param draged
     */
    public void setPanelCardDragEffect(boolean draged) {
        if (slidePanel == null) {
            return;
        }
        slidePanel.setCardDragEffect(draged);
    }

    /**
     * 设置卡牌是否可以上下滑动
     *
     * @param slide
     */
    public void setPanelCanSlideVertical(boolean slide) {
        if (slidePanel == null) {
            return;
        }
        slidePanel.setCardCanSlideVertical(slide);
    }

    /**
     * Called from initView and from every onShow. Showing the controls reruns initBoostView so the
     * boost button matches boostStatus; hiding them also hides both boost views.
     */
    protected void setBottomElementVisible(boolean visible) {
        slidePanel.setButtonVisible(visible);
        if (centerView != null) {
            centerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            initBoostView();
        } else {
            if (cpv_boost != null) {
                cpv_boost.setVisibility(View.GONE);
            }
            if (iv_boost != null) {
                iv_boost.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unregisters this view's countdown listener from the shared BoostsCountDownUtils instance, so
     * the countdown stops updating this view's ring.
     */
    public void recycleResource() {
        if (countDownListener != null) {
            BoostsCountDownUtils.getInstance().unregisterCountDownListener(countDownListener);
        }
    }

    /**
     * Stores the new status and rebuilds the boost button at once.
     */
    public void setBoostStatus(int boostStatus) {
        this.boostStatus = boostStatus;
        initBoostView();
    }

    public void setSlideListener(SlideListener l) {
        slideListener = l;
    }

    /**
     * The panel keeps the callback and decides when to run it; this view never runs it itself.
     */
    public void setCanNotSlideRight(Runnable callback) {
        slidePanel.setCanNotSlideRightRunnable(callback);
    }
}
