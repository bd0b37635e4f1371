/*
 * Drives a one-to-one chat screen for the user whose id arrives in the launching intent, with a
 * ChatPresenter loading the conversation and calling back through the ChatView methods. Incoming
 * and history messages are merged into messageListTemp under its own lock, sorted, and copied into
 * messageList on the UI thread, which is the list the MessageAdapter renders. The banners, buttons
 * and input shown are recomputed by setViewVisible whenever block, gold, profile or discount state
 * changes, mostly through EventBus subscribers registered in onCreate and unregistered in
 * onDestroy. Outgoing text checks the IM connection and then goes to presenter.sendMessage. Images
 * go from the gallery or camera, through ImagePreviewActivity, into sendSingleImage.
 */
package com.norrovel.dating.messages.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.LifeCycleHandler;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.UserProfileStatusBean;
import com.norrovel.dating.lib.constant.im.IMType;
import com.norrovel.dating.lib.constant.im.MsgType;
import com.norrovel.dating.lib.constant.im.UserType;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.OpenNotifyDialog;
import com.norrovel.dating.lib.event.IceBeakWordEvent;
import com.norrovel.dating.lib.event.OpenProfileEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.FileProviderUriUtil;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.DiscountBannerView;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.lib.widget.TopReminder;
import com.norrovel.dating.lib.widget.WinkAnimationDialog;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.adapter.ChatUserProfileAdapter;
import com.norrovel.dating.messages.adapter.MessageAdapter;
import com.norrovel.dating.messages.bean.ChatUserProfileBean;
import com.norrovel.dating.messages.bean.ImageItem;
import com.norrovel.dating.messages.bean.db.MSMatch;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.event.ManageAccessEvent;
import com.norrovel.dating.messages.event.RefreshUIEvent;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.msg.ImageMessage;
import com.norrovel.dating.messages.message.msg.TextMessage;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.msg.UIMessageFactory;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.task.ServiceManager;
import com.norrovel.dating.messages.util.IMUtils;
import com.norrovel.dating.messages.widget.ChatInput;
import com.norrovel.dating.messages.widget.SayHiChatView;
import com.norrovel.dating.messages.widget.UpgradeCardView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

@BindLayoutById(layoutId = "activity_chat")
public class ChatActivity extends BaseActivity implements ChatView, XRecyclerView.LoadingListener, DiscountBannerView.DisCountEndListener {

    /**
     * Header views that are declared here but never assigned or read in this class.
     */
    TextView headTVUserName, headTVAddress, headTVPhoto;
    @BindViewById
    public ChatInput chatInput;
    @BindViewById
    public XRecyclerView mChatList;
    @BindViewById
    private RecyclerView rvProfile;
    @BindViewById
    private ImageView ivBack, ivMore, iv_match_title;
    @BindViewById
    private TextView tvUserName, tvBlockedTips, tvDelete, tv_content, tv_expires;
    @BindViewById
    private ConstraintLayout clRoot, clUnHideProfile;

    @BindViewById
    public Button btnFeedback;
    @BindViewById
    public Button btnUnblock;
    @BindViewById
    private Button btnRequest;
    @BindViewById
    private SimpleDraweeView ivUserAvatar;
    @BindViewById
    public LinearLayout llHeadImg;
    @BindViewById
    private FrameLayout flBottom;
    @BindViewById
    private TopReminder mTopReminder;
    @BindViewById
    private SayHiChatView sayHiChatView;
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    @BindViewById
    private UpgradeCardView upgradeView;
    @BindViewById
    private DiscountBannerView chatDiscountBannerView;
    @BindViewById
    private TextView tvTipsUserDelete;
    private String userID;

    /**
     * Holds messageList by reference, so messageList must be cleared and refilled in place and
     * never reassigned, or the adapter would keep rendering a stale list.
     */
    private MessageAdapter messageAdapter;//聊天记录
    private List<UIMessage> messageList = new ArrayList<>();
    /**
     * Master copy of the conversation, and also the lock for every change to it. It may be written
     * off the main thread, while messageList is only rebuilt from it inside a runOnUiThread block
     * in changeData.
     */
    private final List<UIMessage> messageListTemp = new ArrayList<>();

    /**
     * Created in initUI from the intent's user id. Every other method assumes it is non-null,
     * except initMessage and onDestroy, which check.
     */
    private ChatPresenter presenter;

    /**
     * Request codes for the gallery picker, the camera and the preview screen. onActivityResult
     * tells the three results apart by these values.
     */
    private static final int IMAGE_STORE = 200; //本地图库
    /**
     * 启动相机请求码
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * The numbers 100 and 200 are also passed to ImagePreviewActivity as the "from" extra, so the
     * preview knows which source the path came from.
     */
    private static final int IMAGE_PREVIEW = 400;
    /**
     * Set by sendPhoto just before the camera starts. onActivityResult needs it to be non-null
     * before it opens the preview at mCurrentPhotoPath.
     */
    private Uri fileUri;   // file url to store image/video
    private String mCurrentPhotoPath;
    /**
     * Latches the wink animation so initMessage schedules it at most once per activity instance,
     * even though initMessage can run many times.
     */
    private boolean mIsPlay = false;

    /**
     * Starts the chat screen. initUI reads back the same extra keys, and an open-from value of
     * "Message_List" (case-insensitive) is what the presenter gets as its boolean flag.
     */
    public static void navToChat(BaseActivity mActivity, String userId, String fromWhere) {
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("USER_PROFILE_BASIC_ID", userId);
        intent.putExtra("extra_open_from", fromWhere);
        mActivity.startActivity(intent);
    }

    /**
     * The discount banner is configured right after super.onCreate, so it relies on the bound view
     * already being set by then. This activity becomes its end listener, and doEnd then recomputes
     * the visible tips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        chatDiscountBannerView.setDiscountDataType(ViewUtils.getString(R.string.discount_chat_type));
        chatDiscountBannerView.setDiscountDataAction(ViewUtils.getString(R.string.discount_chat_action));
        chatDiscountBannerView.setDisCountEndListener(this);
    }

    /**
     * Reads the intent, wires the input, both lists and their adapters, and then picks a path. If
     * the conversation's user or username is not known yet, a loading state is shown and
     * onRefreshUIEvent finishes setup later. Otherwise messages load and the presenter starts
     * right away.
     */
    @Override
    protected void initUI() {
        userID = this.getIntent().getStringExtra("USER_PROFILE_BASIC_ID");
        mFrom = this.getIntent().getStringExtra("extra_open_from");
        // The third argument is true only when the screen was opened from the message list, e.g.
        // mFrom "message_list" also matches because of equalsIgnoreCase.
        presenter = new ChatPresenter(this, userID, "Message_List".equalsIgnoreCase(mFrom));
        //初始化chantinput
        chatInput.setChatView(this);

        //输入框控件监听，来隐藏sayhi控件
        chatInput.setOnInputTextState(new ChatInput.OnInputTextState() {
            @Override
            public void isNull(final boolean state) {
                // The callback may fire on any thread, so the say-hi view changes are posted
                // through x.task() rather than run inline.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (state) {//输入框为空显示sayhi
                            whetherShowSayHi();
                        } else {
                            hideSayHiView();
                        }
                    }
                });
            }
        });


        // The profile photo strip scrolls horizontally and stacks from the end, so the last photo
        // sits at the visible edge.
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(true);
        rvProfile.setLayoutManager(linearLayoutManager);
        // The adapter keeps both photo lists by reference. refreshUserProfile and onRefreshUIEvent
        // mutate them with clear and addAll for that reason.
        chatUserProfileAdapter = new ChatUserProfileAdapter(mContext, mChatUserProfileBean, mChatUserProfileBeanAll);
        rvProfile.setAdapter(chatUserProfileAdapter);
        messageAdapter = new MessageAdapter(mContext, messageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mChatList.setLayoutManager(layoutManager);
        // Only pull-to-refresh is enabled. It triggers onRefresh, which asks the service for older
        // history, and onLoadMore stays empty.
        mChatList.setLoadingMoreEnabled(false);
        mChatList.setPullRefreshEnabled(true);
        mChatList.setLoadingListener(this);
        mChatList.setAdapter(messageAdapter);
        // Without a username the tips are collapsed by hideAllTip and the screen waits. The
        // RefreshUIEvent for this user later runs start, getMessage and onRefresh once a username
        // arrives.
        if (presenter.getConversation() == null || presenter.getConversation().getUser() == null ||
                TextUtils.isEmpty(presenter.getConversation().getUser().getUsername())) {
            mProgressCombineView.showLoading();
            hideAllTip();
        } else {
            // getMessage, onRefresh and start run before setViewVisible, and setViewVisible reads
            // the conversation's user, which this branch has just confirmed is present.
            presenter.getMessage();
            onRefresh();
            mProgressCombineView.showContent();
            presenter.start();
            setViewVisible();
        }
        //对未打开系统推送发起打开系统推送操作
        if (CacheUtils.getInstance().needCheckNotify() && !CacheUtils.getInstance().sendCheckNotify()) {
            // The check flag is stored before the delayed prompt, so this path asks only while
            // needCheckNotify holds and sendCheckNotify does not. The one-second delay lets the
            // screen finish showing before checkNotifySetting may open a dialog.
            CacheUtils.getInstance().putCheckNotify();
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNotifySetting();
                }
            }, 1000);
        }
        upgradeView.setOnUpgradeBtnClickListener(new UpgradeCardView.OnUpgradeBtnClickListener() {
            @Override
            public void onUpgradeBtnClick() {
                showPayment();
            }
        });
        // Fills the photo strip from the presenter even while the screen is still loading. The
        // strip's visibility is decided separately in showUserProfilePhotos.
        refreshUserProfile();
        //监听键盘状态
        mChatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Scrolls to the end when the list's bottom edge moves up and more than three
                // items exist. For example, oldBottom 1600 and bottom 900 gives a positive
                // difference and scrolls. A zero bottom on either side, such as the first layout,
                // is ignored.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0 && messageAdapter != null && messageAdapter.getItemCount() > 3) {
                    //滑动到底部
                    mChatList.scrollToPosition(messageAdapter.getItemCount());
                }
            }
        });
    }

    /**
     * Reuses the view's existing rounding settings when there are any, otherwise starts from new
     * ones. In both cases it forces circular rounding and returns the object without applying it
     * to the view.
     */
    public RoundingParams getRoundingParams(SimpleDraweeView simpleDraweeView) {
        RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setRoundAsCircle(true);
        return roundingParams;
    }


    /**
     * Resets the tip area to a neutral state: every tip, the input and the more button are hidden,
     * the discount banner is told not to show, and only the bottom frame stays visible.
     * setViewVisible calls it first and then turns on only what applies.
     */
    private void hideAllTip() {
        tvBlockedTips.setVisibility(View.GONE);
        upgradeView.setVisibility(View.GONE);
        clUnHideProfile.setVisibility(View.GONE);
        btnFeedback.setVisibility(View.GONE);
        ivMore.setVisibility(View.GONE);
        chatInput.setVisibility(View.GONE);
        btnUnblock.setVisibility(View.GONE);
        chatDiscountBannerView.setNeedShow(false);
        tvDelete.setVisibility(View.GONE);
        flBottom.setVisibility(View.VISIBLE);
        mTopReminder.setVisibility(View.GONE);
        tvTipsUserDelete.setVisibility(View.GONE);
    }

    /**
     * Does nothing when notifications are already enabled. Otherwise it loads the avatar and shows
     * the prompt dialog, skipping the show if the activity was destroyed during the delay.
     */
    private void checkNotifySetting() {

        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            PhotoLoader.setUserAvatar(ivUserAvatar, presenter.getConversation().getGender(), presenter.getConversation().getHeadImage(), presenter.getConversation().getUserName(), !presenter.getConversation().isOpenProfile());
            OpenNotifyDialog openNotifyDialog = new OpenNotifyDialog(mContext, presenter.getConversation().getHeadImage(), presenter.getConversation().getUserName(), presenter.getConversation().getGender(), presenter.getConversation().isOpenProfile());
            if (!isDestroyed()) {
                openNotifyDialog.show();
            }
        }
    }


    @Override
    public void hideSayHi() {
        if (sayHiChatView != null) {
            sayHiChatView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the header and tip area from the current conversation, block, gold and discount
     * state. It starts from hideAllTip, so calling it repeatedly is how every state change is
     * applied. System users only get a title and maybe the feedback button. A user whose status is
     * "125" gets the reminder and delete layout. Everyone else gets the blocked, discount, upgrade
     * or hidden-profile tips, in that priority order.
     */
    private void setViewVisible() {
        tvBlockedTips.setText(String.format(ViewUtils.getString(R.string.tips_blocked_by_me), presenter.getConversation().getUserName()));
        PhotoLoader.setUserAvatar(ivUserAvatar, presenter.getConversation().getGender(), presenter.getConversation().getHeadImage(), presenter.getConversation().getUserName(), !presenter.getConversation().isOpenProfile());

        // The boolean resource decides whether a counselor-type user is recognised. The resulting
        // type selects the system title in the branch below.
        UserType userType = presenter.getImUserType(presenter.getConversation().getUserName(), ViewUtils.getBoolean(R.bool.is_show_MMCounselor));

        tvUserName.setText(presenter.getConversation().getUserName());
        // Must come after the text setup and before the branches, since each branch only makes
        // views visible on top of the cleared state.
        hideAllTip();
        //判断是否是系统用户
        if (presenter.isSystemUser()) {
            if (userType == UserType.SUPPORT) {//是support
                tvUserName.setText(R.string.Support);
                btnFeedback.setVisibility(View.VISIBLE);
            } else if (userType == UserType.LIVESUPPORT) {//livesupport
                tvUserName.setText(R.string.Live_Support);
                btnFeedback.setVisibility(View.GONE);
                chatInput.setVisibility(View.VISIBLE);
            } else if (userType == UserType.MMCOUNSELOR) {
                tvUserName.setText(R.string.MM_Counselor);
                btnFeedback.setVisibility(View.GONE);
            }
        } else {//不是系统用户
            ivMore.setVisibility(View.VISIBLE);
            chatInput.setVisibility(View.VISIBLE);
            tvUserName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            // For this status the input is replaced by the delete button and tip, the name shows
            // as "N/A" in the subtitle color, and the more menu, bottom frame and say-hi view are
            // hidden.
            if ("125".equals(presenter.getConversation().getUser().getUserstatus())) {
                mTopReminder.show(ViewUtils.getString(R.string.message_self_remove_member));
                mTopReminder.setVisibility(View.VISIBLE);
                tvUserName.setTextColor(ContextCompat.getColor(mContext, R.color.text_subtitle_color));
                tvUserName.setText("N/A");
                tvTipsUserDelete.setText(String.format(getString(R.string.tips_user_delete), getString(R.string.mason_app_name)));
                tvTipsUserDelete.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                if (sayHiChatView != null)
                    sayHiChatView.setVisibility(View.GONE);

            } else {

                // When this user is blocked by me, the unblock button and blocked tip replace the
                // input. No discount or upgrade tip is considered in that case.
                if (presenter.isBlockByMe()) {//对方是否被我屏蔽
                    tvBlockedTips.setVisibility(View.VISIBLE);
                    btnUnblock.setVisibility(View.VISIBLE);
                    chatInput.setVisibility(View.GONE);
                    flBottom.setVisibility(View.VISIBLE);
                } else {
                    // A positive discount countdown takes priority over the upgrade card. The card
                    // needs a non-gold viewer, is_chatted equal to 1 and can_reply not equal to 1.
                    if (App.getUser_2().getComplete_profile_info().getStatus().getDiscount_countdown() > 0) {
                        chatDiscountBannerView.setNeedShow(true);
                    } else if (!App.getUser_2().isGolden() && presenter.getConversation().getUser().getIs_chatted() == 1 && presenter.getConversation().getUser().can_reply != 1) {
                        // The card stays hidden while the match title is showing, so the match
                        // card and the upgrade card never appear together.
                        upgradeView.setUpgradeTitle(presenter.getConversation().getUserName());
                        if (iv_match_title.getVisibility() != View.VISIBLE)
                            upgradeView.setVisibility(View.VISIBLE);
                    } else {
                        // When the profile is hidden from everyone, the unhide banner appears and
                        // is hidden again by a posted task after 5000 ms, unless the close button
                        // hides it sooner.
                        if (LockSharedpreferences.getHideToAll(mContext)) {
                            clUnHideProfile.setVisibility(View.VISIBLE);
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clUnHideProfile.setVisibility(View.GONE);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the system-info line that initMessage appends after history, or returns null when
     * there is nothing to say. Gold viewers see a tip only when the other user is not gold.
     * Non-gold viewers see one only when can_reply equals 1, and the match variant is used if its
     * resource flag is on and the last service message is a match success.
     */
    public OPEMessage showReplyTips() {
        String showText = "";
        if (App.getUser_2().isGolden()) {
            if (presenter.getConversation().getUser().getIsGold() != 1) {
                showText = ViewUtils.getString(R.string.chat_upgrade_tip_for_gold, presenter.getConversation().getUser().getUsername());
            }
        } else {
            MSMsg lastServiceMsg = presenter.getConversation().getUser().getLastServiceMsg();
            if (1 == presenter.getConversation().getUser().can_reply) {
                if ((ViewUtils.getBoolean(R.bool.standard_member_match_can_reply_gold_tips)) && lastServiceMsg != null && MsgType.TYPE.MATCH_SUCCESS.toString().equals(lastServiceMsg.getType())) {
                    showText = ViewUtils.getString(R.string.msg_standard_can_reply_match_gold, presenter.getConversation().getUser().getUsername());
                } else {
                    showText = ViewUtils.getString(R.string.msg_standard_can_reply, presenter.getConversation().getUser().getUsername());
                }
            }
        }

        // An empty text means no tip applies. The returned message is typed SYSINFO so the factory
        // renders it as a system line rather than a chat bubble.
        if (!TextUtils.isEmpty(showText)) {
            OPEMessage opeMessage = new OPEMessage(presenter.getUserId(), showText);
            opeMessage.getMsg().setType(MSMessageType.SYSINFO.value());
            return opeMessage;
        }
        return null;

    }

    /**
     * Shows the two-file wink animation as an added dialog fragment. commitAllowingStateLoss keeps
     * the commit from throwing if state was already saved during the one-second delay set in
     * initMessage.
     */
    private void winkAnimationPlay() {//调用播放wink动画
        if (!isFinished()) {
            WinkAnimationDialog fragment = new WinkAnimationDialog();
            Bundle bundle = new Bundle();
            String[] anim = new String[2];
            anim[0] = "wink_play1.json";
            anim[1] = "wink_play2.json";
            bundle.putStringArray("resource", anim);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "winkAnimationDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Inserts or replaces one live message and can be called off the main thread, because view
     * changes go through runOnUiThread and list changes hold the messageListTemp lock. A message
     * equal to an existing one replaces it and keeps the old send status when IMUtils says so. The
     * new entry's time header is judged against the last entry left in the list.
     */
    @Override
    public void showMessage(final OPEMessage opeMessage) {
        if (opeMessage != null && opeMessage.getMsg().getBody().equals("111111")) {
            System.out.println("showMessage" + opeMessage.getMsg().getBody() + ":" + opeMessage.isSelf());
        }
        // Returns before any UI change, so a null message leaves the match card as it was.
        if (mContext == null || opeMessage == null) {
            return;
        }
        // Any shown message replaces the first-match card with the chat list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_match_title.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                tv_expires.setVisibility(View.GONE);
                mChatList.setVisibility(View.VISIBLE);
            }
        });
        // The lookup, removal, time decision and sort all happen under one lock, so a concurrent
        // history load cannot interleave and duplicate entries.
        synchronized (messageListTemp) {
            UIMessage uiMessage = UIMessageFactory.getMessage(opeMessage);
            if (!messageListTemp.isEmpty()) {
                //循环已有消息，有相同的更新状态并移除老数据
                Iterator<UIMessage> iterator = messageListTemp.iterator();
                while (iterator.hasNext()) {
                    UIMessage hisMessage = iterator.next();
                    if (uiMessage.equals(hisMessage)) {
                        //新消息不对原来是否失败、成功、正在发送等状态进行更新，因此需要使用原来sendService的状态
                        if (IMUtils.isNeedUpdateState(hisMessage)) {
                            uiMessage.getMessage().getMsg().setStatus(hisMessage.getMessage().getMsg().getStatus());
                        }
                        // Only the first equal entry is removed, so the list is assumed to hold at
                        // most one copy of each message.
                        iterator.remove();
                        break;
                    }
                }
                // The time header compares with the last entry after removal. For example, with
                // [a, b, old-c] and new c, the header is decided against b.
                if (messageListTemp != null && messageListTemp.size() > 0) {
                    uiMessage.setHasTime(messageListTemp.get(messageListTemp.size() - 1).getMessage());
                }
            } else {
                uiMessage.setHasTime(null);
            }
            // After adding, the list is re-sorted, so a message that arrives late still lands at
            // its sorted position.
            messageListTemp.add(uiMessage);
            orderBy();
            changeData();
        }
    }

    /**
     * 数据更新
     */
    private synchronized void changeData() {
        // Copies the master list into the adapter list on the UI thread, taking the same lock so
        // the copy never sees a half-built list. It then ends the pull-to-refresh spinner and
        // jumps to the last position.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (messageListTemp) {
                    messageList.clear();
                    messageList.addAll(messageListTemp);
                }
                mChatList.refreshComplete();
                messageAdapter.notifyDataSetChanged();
                mChatList.scrollToPosition(messageAdapter.getItemCount());
            }
        });
    }

    /**
     * 消息排序
     */
    private void orderBy() {
        // Sorting uses UIMessage's own natural ordering. The empty check only skips the call.
        if (!messageListTemp.isEmpty()) {
            Collections.sort(messageListTemp);
        }

    }

    /**
     * Merges a page of older messages into the master list. An empty or null page still has to
     * stop the refresh spinner, or pull-to-refresh would keep spinning. No duplicate check is done
     * here, unlike in showMessage.
     */
    @Override
    public void showHistoryMessage(final List<UIMessage> messageListNew) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        if (messageListNew == null || messageListNew.isEmpty()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChatList.refreshComplete();
                }
            });
            return;
        }
        synchronized (messageListTemp) {
            messageListTemp.addAll(messageListNew);
            orderBy();
            changeData();
        }
    }

    /**
     * Opens either the half-price page or the regular upgrade page with the same bundle. The
     * half-price page needs can_discount equal to 1, a positive countdown, the activity resource
     * flag and no cached half-price purchase.
     */
    @Override
    public void showPayment() {
        AnalyticsHelper.logEvent("Chat_Upgrade_Now_Touch");
        Bundle bundle = new Bundle();
        bundle.putString("masonPayItFrom", getOpenFromStr());
        bundle.putBoolean("PAYMENT_IS_FROM_MESSAGE", true);
        bundle.putString("PAYMENT_INTENT_AVATAR", presenter.getConversation().getHeadImage());
        bundle.putString("PAYMENT_INTENT_GENDER", presenter.getConversation().getGender());
        UserProfileStatusBean status = App.getUser_2().getComplete_profile_info().getStatus();
        boolean eligiblePricePaymanet = status.getCan_discount() == 1 && status.getDiscount_countdown() > 0 && ViewUtils.getBoolean(R.bool.has_half_price_activity) && !CacheUtils.getInstance().getPayHalfPriceCache();
        if (eligiblePricePaymanet) {
            ActivityUtils.getInstance().openPage(this, "HalfPricePayment", bundle);
        } else {
            ActivityUtils.getInstance().openPage(this, "Upgrade", bundle);
        }
    }

    /**
     * Required by ChatView and intentionally left empty.
     */
    @Override
    public void clearAllMessage() {

    }

    /**
     * Replaces the whole master list with the stored messages. Each message's time header is
     * judged against the one before it, and the reply tip is appended for non-system users. The UI
     * branch picks the wink animation, the first-match card (only with exactly one message and no
     * block by me), or the plain chat list.
     */
    @Override
    public void initMessage(final List<MSMsg> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        synchronized (messageListTemp) {
            // Checked inside the lock, so a finishing activity skips both the UI update and the
            // list rebuild.
            if (presenter == null || mActivity == null || mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter.getConversation().startWinkAnimation()) {
                        if (!mIsPlay) {
                            mIsPlay = true;
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    winkAnimationPlay();
                                }
                            }, 1000);
                        }
                    } else if (presenter.getConversation().showMatchCard() && messages.size() == 1 && !presenter.isBlockByMe()) {
                        // loadFirstMatch fills the expiry text before the card becomes visible.
                        // The upgrade card is hidden so it does not overlap the match card.
                        loadFirstMatch();
                        iv_match_title.setVisibility(View.VISIBLE);
                        tv_content.setVisibility(View.VISIBLE);
                        tv_expires.setVisibility(View.VISIBLE);
                        mChatList.setVisibility(View.GONE);
                        upgradeView.setVisibility(View.GONE);

                    } else {
                        iv_match_title.setVisibility(View.GONE);
                        tv_content.setVisibility(View.GONE);
                        tv_expires.setVisibility(View.GONE);
                        mChatList.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Clearing first makes this a full reload, unlike showMessage and showHistoryMessage,
            // which merge.
            messageListTemp.clear();
            OPEMessage lastOpeMessage = null;
            OPEMessage opeMessageFirst;
            UIMessage uiMessage;
            for (MSMsg message : messages) {
                opeMessageFirst = new OPEMessage(presenter.getConversation().getUser().getUserid(), message, false);
                uiMessage = UIMessageFactory.getMessage(opeMessageFirst);
                // The first message gets a null previous message. Each later one is compared with
                // the OPEMessage built for the message just before it.
                uiMessage.setHasTime(lastOpeMessage);
                messageListTemp.add(uiMessage);
                lastOpeMessage = opeMessageFirst;
            }
            // System users never get a reply tip.
            if (!presenter.isSystemUser()) {
                OPEMessage showReplyTips = showReplyTips();
                if (showReplyTips != null) {
                    uiMessage = UIMessageFactory.getMessage(showReplyTips);
                    messageListTemp.add(uiMessage);
                }
            }
            orderBy();
            changeData();
        }
    }

    /**
     * Sets the expiry label from the stored match time, with three days as the span. Under one day
     * and between one and two days use fixed labels. From two days up to 71 hours the remaining
     * hours are shown, in the last hour the remaining minutes are shown, and otherwise the expiry
     * date is shown. With no stored match a generic label is used.
     */
    private void loadFirstMatch() {
        DbDao dbDao = new DbDao();
        MSMatch msMatch = dbDao.getMatchUser(userID);
        if (msMatch == null) {
            tv_expires.setText(String.format(ViewUtils.getString(R.string.label_chat_match), presenter.getConversation().getUserName()));
            return;
        }
        Date date = new Date();
        // Age of the match in milliseconds. One day is 86400 * 1000 = 86,400,000 ms.
        long df = (date.getTime() - msMatch.getMatchTime().getTime());

        if (df < 86400 * 1000) {
            tv_expires.setText(String.format(ViewUtils.getString(R.string.label_chat_match_24)));
        } else if (df > 86400 * 1000 && df < 2 * 86400 * 1000) {
            tv_expires.setText(String.format(ViewUtils.getString(R.string.label_chat_match_2_day)));
        } else if (df > 2 * 86400 * 1000 && df < 3 * 86400 * 1000 - 3600 * 1000) {
            //大于59分钟再按1小时算
            long dh = (3 * 86400 * 1000 - df) / (3600 * 1000);
            // Remaining whole hours, floored. For example, a 53-hour-old match gives (72 h - 53 h)
            // / 1 h = 19 hours. A result of 0 is raised to 1 so the text never reads "0 hours".
            if (dh == 1 || dh == 0) {
                dh = 1;
            }
            tv_expires.setText(String.format(ViewUtils.getString(R.string.label_chat_match_hour), dh + (dh == 1 ? " hour" : " hours")));

        } else if (df > 3 * 86400 * 1000 - 60 * 60 * 1000 && df < 3 * 86400 * 1000) {
            // Remaining whole minutes in the last hour. For example, a match 71 h 30 m old gives
            // 30 minutes, and 0 is raised to 1 minute.
            long dm = (3 * 86400 * 1000 - df) / (60 * 1000);
            if (dm == 1 || dm == 0) {
                dm = 1;
            }
            tv_expires.setText(String.format(ViewUtils.getString(R.string.label_chat_match_hour), dm + (dm == 1 ? " minute" : " minutes")));
        } else {
            // The expiry date is match time plus 3 * 24 * 60 * 60 = 259,200 seconds, formatted
            // with TimeUtils' English date format.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(msMatch.getMatchTime());
            calendar.add(Calendar.SECOND, 3 * 24 * 60 * 60);//把日期往后增加3个天，正时往后推
            TimeUtils.getDateFormatEN(calendar.getTime());
            tv_expires.setText(ViewUtils.getString(R.string.label_match_expired, TimeUtils.getDateFormatEN(calendar.getTime())));
        }

    }

    /**
     * Builds the action sheet from the presenter's menu list and acts on the chosen item by
     * comparing its text. Some entries are compared with the second underscore-separated segment
     * of their resource string and others with the whole string, so the presenter's labels must
     * follow the same split.
     */
    public void openMoreMenu() {
        final List<String> moreMenuList = presenter.getMoreMenuList();
        new ActionSheetDialog(mContext).setCancelableOnTouchMenuOutside(true).setCancelButtonTitle(ViewUtils.getString(R.string.label_cancel)).setNeedTitle(false).addItems(moreMenuList.toArray(new String[]{})).setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rapid double taps are dropped so one choice cannot open two pages or dialogs.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                String s = moreMenuList.get(position);
                if (s.equals(ViewUtils.getString(R.string.message_menu_viewprofile).split("_")[1])) {
                    ScreenUtils.hideSoftKeyboardIfShow(ChatActivity.this);
                    IntentUtils.toUserProfile(mContext, presenter.getUserProfileItemBean(), "OPEN_FROM_MESSAGE");
                } else if (s.equals(ViewUtils.getString(R.string.message_menu_deletemessages).split("_")[1])) {
                    showDeleteConfirmDialog();
                } else if (s.equals(ViewUtils.getString(R.string.message_menu_report).split("_")[1])) {
                    presenter.openReport(mContext);
                } else if (s.equals(ViewUtils.getString(R.string.message_menu_blockuser).split("_")[1])) {
                    doBlockUser();
                } else if (s.equals(ViewUtils.getString(R.string.label_unblock))) {
                    presenter.unBlockUser(mContext, false);
                } else if (s.equals(ViewUtils.getString(R.string.unshare_private_photos))) {
                    presenter.unSharePrivatePhotos(mContext);
                } else if (s.equals(ViewUtils.getString(R.string.share_private_photos))) {
                    // While the profile is hidden from everyone, sharing is refused with the
                    // open-profile dialog, whose action does nothing.
                    if (LockSharedpreferences.getHideToAll(mActivity)) {
                        CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).setMsg(R.string.open_profile_to_use_feature).show();
                    } else {
                        presenter.sharePrivatePhotos(mContext);
                    }
                }

            }
        }).showOrDismissMenu();
    }

    /**
     * A ManageAccessEvent is delivered on the main thread. When this user is blocked by me it
     * offers the unblock dialog instead of opening the access page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ManageAccessEvent(ManageAccessEvent event) {
        if (presenter.isBlockByMe()) {
            doUnBlockUser();
        } else {
            ActivityUtils.getInstance().openPage(mContext, "ManageAccess");
        }
    }

    /**
     * On confirm, private photos are unshared first if they are shared with this user, and then
     * the block request is made. The presenter's later blockUser callback refreshes the tips.
     */
    public void doBlockUser() {
        final CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
        confirmDialog.builder().setTitle(R.string.Block_Alert_Tilte).setMsg(R.string.Block_Alert_Message).setPositiveButton(R.string.Block, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getConversation() != null && presenter.getConversation().getUser().getIsSharePrivatePhotos() == 1) {
                    presenter.unSharePrivatePhotos(mContext);
                }
                presenter.blockUser(mContext);
                confirmDialog.dismiss();
            }
        }).setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        }).show();
    }

    /**
     * Mirrors doBlockUser. Shared private photos are unshared before unblocking, and the true flag
     * is what tells this path apart from the direct unblock button.
     */
    public void doUnBlockUser() {
        final CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
        confirmDialog.builder().setTitle(R.string.unblock_alert_tilte).setMsg(R.string.unblock_alert_context).setPositiveButton(R.string.unblock_member, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getConversation() != null && presenter.getConversation().getUser().getIsSharePrivatePhotos() == 1) {
                    presenter.unSharePrivatePhotos(mContext);
                }
                presenter.unBlockUser(mContext, true);
                confirmDialog.dismiss();
            }
        }).setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        }).show();
    }

    /**
     * Deleting finishes the activity right away, so nothing on this screen runs after
     * deleteConversion.
     */
    public void showDeleteConfirmDialog() {
        final CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
        confirmDialog.builder().setMsg(R.string.Message_Confirm_Deletion).setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteConversion();
                confirmDialog.dismiss();
                finish();
            }
        }).setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        }).show();
    }

    /**
     * Required by ChatView and left empty.
     */
    @Override
    public void sending() {

    }

    /**
     * Runs after the presenter reports a send. It clears the input, hides the say-hi view if it
     * had slid in, logs the ice-break and per-type analytics, and may prompt for notifications.
     */
    @Override
    public void onSendMessageSuccess(OPEMessage opeMessage) {
        // Clearing the text also fires the input's empty-state callback, which can bring the
        // say-hi view back through whetherShowSayHi.
        chatInput.setText("");
        presenter.sendSuccess();
        if (sayHiChatView != null && alreadySayHiAnimate) {
            hideSayHiView();
        }
        // The ice-break id is logged once and then reset, so only the first message sent after
        // choosing an ice-breaker is attributed to it.
        if (!TextUtils.isEmpty(mIceID)) {
            Map<String, String> namevalues = new HashMap<>();
            namevalues.put("From", mFrom);
            namevalues.put("key_gold", App.getUser_2().isGolden() + "");
            namevalues.put("Content", mIceID);
            AnalyticsHelper.logEvent("Chat_ice", namevalues);
            mIceID = "";
        }
        // Only image and chat types are logged. Other types, or a null message, send no success
        // event.
        if (opeMessage != null && opeMessage.getMsg() != null && MSMessageType.IMAGE.value().equalsIgnoreCase(opeMessage.getMsg().getType())) {
            Map<String, String> namevalues = new HashMap<>();
            namevalues.put("From", mFrom);
            AnalyticsHelper.logEvent("Chat_Pictures_Sent_Succesful", namevalues);
        } else if (opeMessage != null && opeMessage.getMsg() != null && MSMessageType.CHAT.value().equalsIgnoreCase(opeMessage.getMsg().getType())) {
            Map<String, String> namevalues = new HashMap<>();
            namevalues.put("From", mFrom);
            AnalyticsHelper.logEvent("Chat_Message_Sent_Succesful", namevalues);
        }
        //重新检查系统推送
        if (CacheUtils.getInstance().sendCheckNotify()) {
            // While sendCheckNotify holds, both flags are written and the prompt runs straight
            // away without the delay initUI uses.
            CacheUtils.getInstance().putSendCheckNotify();
            CacheUtils.getInstance().putCheckNotify();
            checkNotifySetting();
        }
    }

    /**
     * Opens any app that returns an image. isOpenImage and the lock-page switch keep onResume from
     * re-enabling the lock page until onActivityResult clears the flag.
     */
    @Override
    public void sendImage() {//相册
        Intent getImageByIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getImageByIntent.setType("image/*");
        LifeCycleHandler.setAllowShowLockPage(false);
        isOpenImage = true;
        startActivityForResult(getImageByIntent, IMAGE_STORE);
        AnalyticsHelper.logEvent(App.getUser_2().isGolden() ? "Chat_Libary_Premium" : "Chat_Libary_Standard");
    }

    /**
     * Sends each selected image in order, passing height before width as sendSingleImage expects.
     * Each image is checked and sent on its own, so one failure does not stop the rest.
     */
    @Override
    public void sendImage(ArrayList<ImageItem> images) {
        if (!images.isEmpty()) {
            for (ImageItem image : images) {
                sendSingleImage(image.path, image.height, image.width);
            }
        }
    }

    /**
     * Picks the payment source label from registration age and whether this user winked at me. For
     * example, reg_days 50 with user_winked_me 1 gives "Message_Send_Back", and reg_days 10 with 0
     * gives "Message_Send_New".
     */
    private String getOpenFromStr() {
        int days = App.getUser_2().getComplete_profile_info().getAccount().getReg_days();
        boolean isNew = days >= 48 ? true : false;
        boolean isBack = presenter.getConversation().getUser().getUser_winked_me() == 1 ? true : false;
        String fromStr = "";
        if (isNew) {
            fromStr = isBack ? "Message_Send_Back" : "Message_Send";
        } else {
            fromStr = isBack ? "Message_Send_Back_New" : "Message_Send_New";
        }
        return fromStr;
    }

    /**
     * Launches the camera only when an app can handle the capture intent and a temp file was made.
     * It keeps both the shareable Uri and the absolute path, because the result intent carries
     * neither when EXTRA_OUTPUT is used.
     */
    @Override
    public void sendPhoto() { //拍照
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (i.resolveActivity(getPackageManager()) != null) {
            File photoFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (photoFile != null) {
                fileUri = FileProviderUriUtil.getUriForFileWithIntent(getApplicationContext(), i, photoFile);
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                LifeCycleHandler.setAllowShowLockPage(false);
                isOpenImage = true;
                startActivityForResult(i, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
        // Logged whether or not the camera was actually started.
        AnalyticsHelper.logEvent(App.getUser_2().isGolden() ? "Chat_Take_Photo_Premium" : "Chat_Take_Photo_Standard");
    }

    /**
     * Nothing is sent when there is no network or the IM session is not authenticated. On success
     * the text becomes a TextMessage addressed to the conversation's user id, and relationship
     * counters are logged with the send.
     */
    @Override
    public void sendText() {
        if (!checkIMConnection(mContext)) {
            return;
        }

        UIMessage message = new TextMessage(presenter.getConversation().getUser().getUserid(), chatInput.getText().toString());
        presenter.sendMessage(message.getMessage());
        MSUser user = presenter.getConversation().getUser();
        int days = App.getUser_2().getComplete_profile_info().getAccount().getReg_days();
        // reg_days of 2 or more maps to the "Full_48_Hour" label, and anything lower maps to
        // "Less_48_Hour".
        boolean isNew = days >= 2 ? true : false;
        HashMap<String, String> map = new HashMap<>();
        map.put("Message", user.getMessaged_me() + "");
        map.put("Likes_Me", user.getLike_me() + "");
        map.put("Matches", user.getMutually_like() + "");
        map.put("My_Likes", user.getI_like() + "");
        map.put("Viewed_Me", user.getViewed_me() + "");
        map.put("Winked_Me", user.getUser_winked_me() + "");
        map.put("Faved_Me", user.getIsFaved() + "");
        map.put("My_Faved", user.getMy_faved() + "");
        map.put("User From", isNew ? "Full_48_Hour" : "Less_48_Hour");
        AnalyticsHelper.logEvent(App.getUser_2().isGolden() ? "Chat_Send_Premium" : "Chat_Send_Standard", map);
    }

    @Override
    public boolean isCanPlay() {
        return presenter.getConversation().getUser() != null && (App.getUser_2().isGolden() || presenter.getConversation().getUser().can_reply == 1);
    }

    /**
     * The 100 ms delay lets a pending adapter update or layout settle before jumping to the last
     * position.
     */
    @Override
    public void scrollBottom() {
        if (mChatList == null || messageAdapter == null) {
            return;
        }
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatList.scrollToPosition(messageAdapter.getItemCount());
            }
        }, 100);
    }

    /**
     * Returns false when there is no network, leaving any settings prompt to the helper, or when
     * the IM session is not authenticated. In the second case it shows a toast and restarts login
     * unless the cached login state already reads as CONNECTION.
     */
    public boolean checkIMConnection(Context context) {
        if (Utils.isConnectAndJumpToSetting(context)) {//没网
            return false;
        }
        if (!IMConnection.getInstance().isAuthenticated()) {
            ToastUtils.textToast(R.string.im_send_message_state_error_tip);
            String checkLoginFailReason = CacheUtils.getInstance().isIMLoginState();

            if (!IMType.IMLOGINTYPE.CONNECTION.toString().equals(checkLoginFailReason)) {
                RestClient.login(StartServiceType.TYPE.RESTART.toString());
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both callbacks just recompute the tip area, which reads the presenter's updated conversation
     * state.
     */
    @Override
    public void updateHideStatus() {
        setViewVisible();
    }

    @Override
    public void blockUser() {
        setViewVisible();
    }


    /**
     * While a picker, camera or preview was opened from here, the lock page stays disabled on
     * return. onActivityResult clears isOpenImage before onResume runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isOpenImage) {
            LifeCycleHandler.setAllowShowLockPage(true);
        }
    }

    /**
     * Marks messages read whenever the screen leaves the foreground, not only on destroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.readMessages();
    }

    /**
     * A null path, such as an unresolvable gallery Uri, does nothing. Otherwise the preview
     * returns its result to onActivityResult under IMAGE_PREVIEW.
     */
    private void viewFullImage(String path, String from) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("from", from);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset for every result, so the next onResume can allow the lock page again.
        isOpenImage = false;
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && fileUri != null) {
                // Camera results bring no data, so the stored path is previewed, provided a Uri
                // was set up in sendPhoto.
                viewFullImage(mCurrentPhotoPath, "100");
            }
        } else if (requestCode == IMAGE_STORE) { //选择图库的图片结果
            if (resultCode == RESULT_OK && data != null) {
                // Gallery results are resolved from the returned content Uri to a file path before
                // previewing.
                viewFullImage(FileUtil.getFilePath(this, data.getData()), "200");
            }
        } else if (requestCode == IMAGE_PREVIEW) {//预览之后的返回操作
            if (resultCode == RESULT_OK) {
                // The preview returns the final path and size. Missing sizes default to 0, and the
                // picture is also handed to the input before sending.
                String path = data.getStringExtra("path");
                int height = data.getIntExtra("height", 0);
                int width = data.getIntExtra("width", 0);
                //发送最新的图片
                chatInput.addTakePicture(data);
                sendSingleImage(path, height, width);
            }
        }
    }

    /**
     * 上传单个图片
     */
    private void sendSingleImage(String filePath, int height, int width) {
        // On Android 10 and later the path is opened through the content resolver as a Uri and
        // copied to a new file. If opening fails, the original file is used. The copy is checked
        // for existence, size and connection before sending.
        File savedF = new File(filePath);
        File f = savedF;
        //Android 10及以上，通过文件描述符读取内容并复制到新文件中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both the descriptor and the stream are closed by try-with-resources. A null
            // descriptor leaves f as the original file.
            try (ParcelFileDescriptor fileDescriptor = mContext.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r")) {

                if (fileDescriptor != null) {
                    try (InputStream is = new FileInputStream(fileDescriptor.getFileDescriptor())) {
                        f = FileUtil.copyFile(is);
                    }
                }
            } catch (IOException fileNotFound) {
                // 打开失败时使用原文件
            }
        }
        // Empty or missing files are refused before any network check.
        if (!f.exists() || f.length() <= 0) {
            ToastUtils.textToast(R.string.chat_file_not_exist);
            return;
        }

        //判断当前文件的大小
        if (f.length() > 10 * 1024 * 1024) {
            // Reached when the file exceeds 10 * 1024 * 1024 = 10,485,760 bytes, so a 12 MB photo
            // is refused while a 9 MB one goes on.
            ToastUtils.textToast(R.string.chat_file_too_large);
            return;
        }
        UIMessage uiImageMessage = new ImageMessage(presenter.getConversation().getUser().getUserid(), "file://" + f.getPath(), width, height);
        // The connection check comes after building the message, so a missing connection drops the
        // image without sending anything.
        if (!checkIMConnection(mContext)) {
            return;
        }
        presenter.sendMessage(uiImageMessage.getMessage());
        // The copy is deleted only on exactly API 29, and only when a copy was made. On later
        // versions the copied file is kept.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && f != savedF) {
            //Android Q上发送后删除在cacheDir下创建的文件
            if (f.delete()) {
                Log.e("ChatPicture", "delete the copy cacheDir in androidQ");
            }
        }

    }

    /*
     * 接受到用户资料更新的时候，刷新界面
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUIEvent(RefreshUIEvent event) {
        // Ignores events for any other user, and null events.
        if (event == null || TextUtils.isEmpty(event.getUserId()) || !event.getUserId().equals(presenter.getConversation().getUser().getUserid())) {
            return;
        }

        // A blank username after the refresh means loading failed. The retry shows loading again
        // and asks the presenter to refresh the user, which leads to another event here.
        if (TextUtils.isEmpty(presenter.getConversation().getUser().getUsername())) {
            mProgressCombineView.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressCombineView.showLoading();
                    presenter.RefreshUser();
                }
            });
        } else {
            // This completes the setup initUI skipped. It runs only once, because after
            // showContent the view counts as content.
            if (!mProgressCombineView.isContent()) {
                presenter.start();
                presenter.getMessage();
                onRefresh();
                mProgressCombineView.showContent();
            }
            if (TextUtils.isEmpty(presenter.getConversation().getUser().getUserstatus())) {//因为这个字段返回的用户不是全部有值，所以要这样判断
                setViewVisible();
            }
            whetherShowSayHi();
            mChatUserProfileBean.clear();
            mChatUserProfileBean.addAll(presenter.loadUserProfilePhotos());
            mChatUserProfileBeanAll.clear();
            mChatUserProfileBeanAll.addAll(presenter.loadUserProfileAllPhotos());
            refreshUserProfile();
            // Photo count arrives as a string. The strip is reconsidered only when it parses to
            // more than zero.
            if (!TextUtils.isEmpty(presenter.getConversation().getUser().getPhotocount())) {
                if (Integer.parseInt(presenter.getConversation().getUser().getPhotocount()) > 0) {
                    showUserProfilePhotos();
                }
            }

        }
    }

    /**
     * Reloads both photo lists in place from the presenter and notifies the shared adapter. It
     * does not change the strip's visibility.
     */
    private void refreshUserProfile() {
        mChatUserProfileBean.clear();
        mChatUserProfileBean.addAll(presenter.loadUserProfilePhotos());
        mChatUserProfileBeanAll.clear();
        mChatUserProfileBeanAll.addAll(presenter.loadUserProfileAllPhotos());
        chatUserProfileAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the photo strip in place of the header image only for a user who is not status "125",
     * not blocked by me, not a system user, not yet chatted with, and when no messages are loaded.
     * In every other case the header image is shown.
     */
    private void showUserProfilePhotos() {
        if (!"125".equals(presenter.getConversation().getUser().getUserstatus()) && !presenter.isBlockByMe()
                && !presenter.isSystemUser() && presenter.getConversation().getUser().getIs_chatted() != 1
        ) {
            if (messageList == null || messageList.size() <= 0) {
                rvProfile.setVisibility(View.VISIBLE);
                llHeadImg.setVisibility(View.INVISIBLE);
                return;
            }
        }
        rvProfile.setVisibility(View.GONE);
        llHeadImg.setVisibility(View.VISIBLE);
    }

    /**
     * True only after the show animation has finished, and false again after the hide animation
     * finishes. This stops the say-hi view from sliding twice in either direction.
     */
    private boolean alreadySayHiAnimate;

    private ChatUserProfileAdapter chatUserProfileAdapter = null;
    /**
     * Shared by reference with chatUserProfileAdapter, so they must be mutated, not reassigned.
     */
    List<ChatUserProfileBean> mChatUserProfileBean = new ArrayList<>();
    List<ChatUserProfileBean> mChatUserProfileBeanAll = new ArrayList<>();

    private void whetherShowSayHi() {
        if (sayHiChatView == null)
            return;

        if (presenter.getConversation().getUser().getIs_chatted() == 0 && !"125".equals(presenter.getConversation().getUser().getUserstatus())
                && !presenter.isSystemUser() && !presenter.isBlockByMe()) {
            sayHiChatView.setVisibility(View.VISIBLE);
            // Posting to the view delays the animation until it is laid out, and the flag is
            // checked again at run time to skip a second slide.
            sayHiChatView.post(new Runnable() {
                @Override
                public void run() {
                    if (!alreadySayHiAnimate)
                        showSayHiView();
                }
            });
        } else {
            if (alreadySayHiAnimate) {
                hideSayHiView();
            }
        }
    }

    /**
     * Any profile-visibility change just recomputes the tips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenProfileEvent(OpenProfileEvent event) {
        updateHideStatus();
    }

    /**
     * Applies a block change for this user to the local user object before recomputing tips and
     * the say-hi view, so both read the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBlockThread(UserBlockEvent event) {
        if (event != null && !TextUtils.isEmpty(event.userId) && event.userId.equals(presenter.getConversation().getUser().getUserid())) {
            presenter.getConversation().getUser().setBlock_by_me(event.blockState);
            setViewVisible();
            whetherShowSayHi();
        }
    }


    //点击keyboard上的icebeak获得输入框的内容并且让键盘展现
    private String mIceID = "";
    /**
     * Open-from value read in initUI and attached to the send analytics.
     */
    private String mFrom;
    /**
     * Set while an image picker, camera or preview is open. It stops onResume from re-enabling the
     * lock page.
     */
    private boolean isOpenImage = false;

    /**
     * Puts the chosen ice-break text into the input with the cursor at its end, and remembers its
     * id for onSendMessageSuccess. After 500 ms it focuses the input in text mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIceBreakClick(IceBeakWordEvent event) {
        if (event != null && chatInput != null) {
            mIceID = event.getIceId();
            chatInput.setText(event.getIceBeakContent());
            if (!TextUtils.isEmpty(event.getIceBeakContent())) {
                chatInput.setSelection(event.getIceBeakContent().length());
            }
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chatInput != null) {
                        chatInput.requestedFocus();
                        chatInput.setInputMode(ChatInput.InputMode.TEXT);
                    }
                }
            }, 500);
        }
    }

    /**
     * The presenter is stopped and messages are marked read after the subscriber is removed. The
     * discount banner is finished here as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.stop();
            presenter.readMessages();
        }
        if (chatDiscountBannerView != null) {
            chatDiscountBannerView.finish();
        }
    }

    /**
     * 下来刷新时获取历史消息
     */
    private boolean mIsFirst = true;

    /**
     * The first call sends an empty history time to request the newest page. Later pulls send the
     * time of the first entry in the sorted master list, so the service can return the page before
     * it.
     */
    @Override
    public void onRefresh() {
        String historyTime = "";
        // mIsFirst is cleared on the first pass even when the list is empty, so an empty later
        // pull also sends an empty time.
        if (!messageListTemp.isEmpty() && !mIsFirst) {
            historyTime = TimeUtils.getServiceIMTime(messageListTemp.get(0).getTime());
        } else {
            mIsFirst = false;
        }
        //向Service查看是否有下一页数据
        ServiceManager.PullHistoryMsgService(presenter.getConversation().getUser().getUserid(), historyTime);
    }

    /**
     * Load-more is disabled in initUI, so this stays empty.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * A single handler for the listed view ids. Fast repeated taps are ignored before any branch
     * runs.
     */
    @OnClickEvent(ids = {"btnRequest", "ivCloseHideProfile", "ivBack", "ivMore", "btnFeedback",
            "btnUnblock", "tvDelete", "tvUserName", "sayHiChatView", "llHeadImg"})
    public void onClickEvent(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btnRequest) {
            presenter.openMyProfile(mContext);
        } else if (view.getId() == R.id.ivMore) {//系统用户没有更多选项
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            openMoreMenu();
        } else if (view.getId() == R.id.ivBack) {
            finish();
        } else if (view.getId() == R.id.btnFeedback) {
            openPage("Feedback");
        } else if (view.getId() == R.id.btnUnblock) {
            presenter.unBlockUser(mContext, false);
        } else if (view.getId() == R.id.tvDelete) {
            showDeleteConfirmDialog();
        } else if (view.getId() == R.id.sayHiChatView) {
            Map<String, String> namevalues = new HashMap<>();
            namevalues.put("State", App.getUser_2().getIsGuest() == 0 ? "Premium" : "Standard");
            AnalyticsHelper.logEvent("Chat_ice_Touch", namevalues);
            startActivity(new Intent(mContext, BreakIceActivity.class));
        } else if (view.getId() == R.id.llHeadImg || view.getId() == R.id.ivUserAvatar || view.getId() == R.id.tvUserName) {//进入其他人的Profile页面
            // System users have no profile page, so header taps do nothing for them.
            if (presenter.isSystemUser()) {
                return;
            }
            UserProfileItemBean bean = new UserProfileItemBean();
            bean.setUsr_id(presenter.getConversation().getUser().getUserid());
            IntentUtils.toUserProfile(mContext, bean);
        } else if (view.getId() == R.id.ivCloseHideProfile) {
            clUnHideProfile.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the view down 82 dp over 100 ms. When that ends it clears the flag, becomes
     * unclickable and is hidden.
     */
    private void hideSayHiView() {
        sayHiChatView.animate().yBy(ScreenUtils.dip2px(82)).setDuration(100)
                .setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (sayHiChatView != null) {
                    alreadySayHiAnimate = false;
                    sayHiChatView.setClickable(false);
                    sayHiChatView.setVisibility(View.GONE);
                    sayHiChatView.clearAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        }).start();
    }

    /**
     * Slides the view up 82 dp over 300 ms with overshoot and logs a view event.
     */
    private void showSayHiView() {
        sayHiChatView.setVisibility(View.VISIBLE);
        Map<String, String> namevalues = new HashMap<>();
        namevalues.put("State", App.getUser_2().getIsGuest() == 0 ? "Premium" : "Standard");
        AnalyticsHelper.logEvent("Chat_ice_View", namevalues);
        sayHiChatView.animate().yBy(-ScreenUtils.dip2px(82)).setDuration(300)
                .setInterpolator(new OvershootInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (sayHiChatView != null) {
                    alreadySayHiAnimate = true;
                    sayHiChatView.setClickable(true);
                    sayHiChatView.clearAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        }).start();
        // Set after start, so the view ignores taps until onAnimationEnd makes it clickable and
        // sets alreadySayHiAnimate.
        sayHiChatView.setClickable(false);
    }

    /**
     * Called by the discount banner when its countdown ends, so the tip area is rebuilt without
     * the banner.
     */
    @Override
    public void doEnd() {
        setViewVisible();
    }


    //VIP状态更改后
    @org.greenrobot.eventbus.Subscribe
    public void onUserGoldServiceEvent(UserGoldServiceEvent event) {
        // With no thread mode given, EventBus delivers this on the posting thread. Only a change
        // to gold triggers a refresh.
        if (event != null && event.isGold) {
            setViewVisible();
        }
    }

    /**
     * On a touch down outside chatInput, the image panel and keyboard are hidden. The event is
     * still passed to super, so the touch also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isMotionMove(event)) {
            if (isShouldHideInput(chatInput, event)) {
                //隐藏图片选择面板
                chatInput.hideLocalImageSelect();
                //隐藏键盘
                ScreenUtils.hideSoftKeyboardIfShow(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Despite the name, true only for ACTION_DOWN.
     */
    private boolean isMotionMove(MotionEvent event) {
        return event != null && MotionEvent.ACTION_DOWN == event.getAction();
    }

    /**
     * True when the touch lies outside the view's window bounds, edges counted as outside. For
     * example, a view at (0, 1800) that is 1080 by 120 gives a y of 900 as outside. A null view
     * returns false.
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return event.getX() <= left || event.getX() >= right
                    || event.getY() <= top || event.getY() >= bottom;
        }
        return false;
    }
}
