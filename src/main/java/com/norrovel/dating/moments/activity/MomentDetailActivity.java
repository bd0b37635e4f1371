/*
 * Shows one moment with its likes and comments and lets the signed-in user post a comment.
 * getExtraData reads the intent. initUI then either fetches the moment by id through retRefresh,
 * which chains into httpGetComments, or loads comments straight away for a moment passed in the
 * intent. mActivityItemBean and commentsList are shared by the network callbacks, the EventBus
 * subscribers and the adapter, which renders them after each notifyDataSetChanged. A posted
 * comment is broadcast as an ActivityCommentEvent, and this activity's own eventComment subscriber
 * is what inserts it into the visible list.
 */
package com.norrovel.dating.moments.activity;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.am.utility.utils.ToastHelper;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.ActivityItemBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.MomentCommentBean;
import com.norrovel.dating.lib.bean.MomentLikeBean;
import com.norrovel.dating.lib.callback.UnBlockCallBack;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.event.ActivityCommentEvent;
import com.norrovel.dating.lib.event.ActivityLikeEvent;
import com.norrovel.dating.lib.event.BrowseRefreshEvent;
import com.norrovel.dating.lib.event.MomentsNotificationDeleteEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.listener.OnActivityItemOperateListener;
import com.norrovel.dating.lib.manager.ProfileManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.adapter.MomentDetailAdapter;
import com.norrovel.dating.moments.http.HttpApiClient;
import com.norrovel.dating.moments.interfaces.ClickBlockUserListener;
import com.norrovel.dating.moments.model.Last4CommentBean;
import com.norrovel.dating.moments.model.MomentCommentListBean;
import com.norrovel.dating.moments.utils.OwnUserUtils;
import com.norrovel.dating.moments.view.SnappingLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayoutById(layoutId = "moments_detail")
public class MomentDetailActivity extends ToolbarActivity implements OnActivityItemOperateListener,
        View.OnLayoutChangeListener, IntentExtraDataKeyConfig {
    /**
     * The BindViewById fields are filled by view injection from the moments_detail layout; initUI
     * and every callback dereference them without null checks.
     */
    @BindViewById(id = "btnSubmit")
    private Button btnSubmit;
    @BindViewById(id = "etComment")
    private EditText etComment;
    @BindViewById(id = "rvMomentMessageList")
    private XRecyclerView rvMomentList;
    @BindViewById(id = "mProgressCombineView")
    private ProgressCombineView mProgressCombineView;
    /**
     * Built in setAdapterListener through the overridable getActivityAdapter, so subclasses can
     * supply their own adapter.
     */
    protected MomentDetailAdapter detailAdapter;
    protected boolean isFromUserProfile;
    protected boolean isBlock;
    /**
     * Holds the latest comment-list request so onDestroy can cancel it; the details request from
     * retRefresh is not stored here.
     */
    Call call1;
    /**
     * Set when the adapter reports a comment deletion, so the next successful comment load sends
     * the four-comment summary instead of touching the keyboard; it is reset right after use.
     */
    private boolean justGetCommentStatus;

    /**
     * The moment on screen. It is null when the activity is opened with only an id until
     * retRefresh succeeds, is replaced by the server copy on each refresh, and is otherwise
     * mutated in place by event handlers.
     */
    protected volatile ActivityItemBean mActivityItemBean;
    protected  Boolean needOpenKeyboard = false;
    /**
     * The same list instance is handed to the bean through setComment_list, so in-place edits here
     * reach the adapter after a notify.
     */
    protected List<MomentCommentBean> commentsList = new ArrayList<>();
    /**
     * Taken from the extras, then overwritten by httpGetComments with the bean's own id, so
     * doComment posts to the moment actually shown.
     */
    String activityId = null;
    private boolean isEnterFromNotification = false;
    /**
     * Stays empty unless the screen was opened from a notification; an empty value makes
     * retRefresh skip the comment-status lookup.
     */
    String commentId = "";
    String notifi_like_userId = null;
    /**
     * Set in initUI to a third of the display height, for example 640 on a 1920-pixel-tall
     * display.
     */
    private int keyHeight = 0;
    private String notificationId = "";
    protected boolean isPreviewMyProfile = false;
    public static final String EXTRA_ACTIVITY_ITEM_BEAN = "activity_item_bean";
    public static final String EXTRA_OPEN_KEYBOARD = "open_keyboard";
    public static final String EXTRA_SHOW_COMMENT = "show_comments";
    public static final String EXTRA_IS_MOMENTS = "is_moments";
    public static final String EXTRA_FROM_PROFILE_TOMOMENTSDETAIL = "extra_from_profile_tomomentsdetail";
    public static final String EXTRA_USER_IS_BLOCK = "user_is_block";

    @Override
    public void getExtraData() {
        // getExtras() is dereferenced for every key, so the launching intent must carry a Bundle;
        // the bean may be absent when only activity_id is supplied.
        mActivityItemBean = (ActivityItemBean) getIntent().getExtras().getSerializable(MomentDetailActivity.EXTRA_ACTIVITY_ITEM_BEAN);
        needOpenKeyboard = getIntent().getExtras().getBoolean(MomentDetailActivity.EXTRA_OPEN_KEYBOARD);
        isFromUserProfile = getIntent().getExtras().getBoolean(MomentDetailActivity.EXTRA_FROM_PROFILE_TOMOMENTSDETAIL);
        activityId = getIntent().getExtras().getString("activity_id");
        isEnterFromNotification = getIntent().getExtras().getBoolean("enter_from_notification", false);
        notifi_like_userId = getIntent().getExtras().getString("notification_like_userId");
        if (isEnterFromNotification) {
            commentId = getIntent().getExtras().getString("moments_comment_id");
        } else {
            commentId = "";
        }
        isBlock = getIntent().getExtras().getBoolean(MomentDetailActivity.EXTRA_USER_IS_BLOCK,false);
        // Defaults to an empty string so the delete events posted in retRefresh never carry a null
        // id.
        notificationId = getIntent().getExtras().getString("notification_id", "");
        isPreviewMyProfile = getIntent().getExtras().getBoolean("extra_is_preview_my_profile", false);
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        // SRC_IN tints the navigation icon with the nav colour whatever colours the drawable has.
        mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext,
                R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        // The toolbar's own title is blanked because the centred title set next replaces it.
        mToolbar.setTitle("");
        setCenterTitle(R.string.activity_details_title);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops subscriber callbacks from touching views during teardown; the
        // pending comment request is then cancelled.
        EventUtils.unregisterEventBus(this);
        if (call1 != null) {
            call1.cancel();
        }
        super.onDestroy();
    }

    private void retRefresh() {
        // Fetches the moment by activityId, passing commentId along. On success it takes the first
        // result as mActivityItemBean and only then calls httpGetComments, so comments always load
        // after the details. An empty result shows the deleted state instead.
        HttpApiClient.getActivityDetails(activityId, "1", commentId).enqueue(new CustomCallBack<ActivityBean>() {
            @Override
            public void onSuccess(Call<ActivityBean> call, ActivityBean bean) {
                // Skips all UI work if the context is already gone.
                if (mContext == null) {
                    return;
                }
                etComment.setEnabled(true);
                etComment.setClickable(true);
                etComment.setFocusableInTouchMode(true);
                String comment_status = "";
                // activity_comment_status is parsed as a JSON object keyed by comment id; for
                // example {"c1":"0"} with commentId "c1" yields "0".
                if (!TextUtils.isEmpty(commentId)) {
                    comment_status = JSONObject.parseObject(bean.getActivity_comment_status()).getString(commentId);
                }
                if (bean.getRes().size() > 0) {
                    mActivityItemBean = bean.getRes().get(0);
                    if ("0".equals(comment_status)) {  //处理删除评论后再点过来
                        EventBus.getDefault().post(new MomentsNotificationDeleteEvent(commentId, "1"));
                    }

                    if (detailAdapter != null) {
                        detailAdapter.setActivityItemBean(mActivityItemBean);
                        detailAdapter.notifyDataSetChanged();
                    }

                    //当点击的是喜欢的时候;
                    if (!TextUtils.isEmpty(notifi_like_userId)) {
                        // For a like notification, the like list is scanned for the notifying
                        // user; if that user is no longer present, the notification is reported
                        // deleted with flag "0". Every like entry must have a non-null user id.
                        List<MomentLikeBean> stringList = mActivityItemBean.getLike_list();
                        boolean isFind = false;
                        if (stringList != null && stringList.size() > 0) {
                            for (MomentLikeBean like_userid : stringList) {
                                if (like_userid.getUsr_id().equals(notifi_like_userId)) {
                                    isFind = true;
                                    break;
                                }
                            }

                        }
                        if (!isFind) {
                            EventBus.getDefault().post(new MomentsNotificationDeleteEvent(notificationId, "0"));
                        }
                    }
                    // Comments are requested only after a non-empty details result has set
                    // mActivityItemBean, which httpGetComments requires.
                    httpGetComments();
                } else {
                    mProgressCombineView.showEmpty(null, "", ViewUtils.getString(R.string.comment_delete));
                }
            }

            @Override
            public void onFailure(Call<ActivityBean> call, Throwable e) {
                super.onFailure(call, e);
                // A retryable network error is shown only when nothing has been loaded yet;
                // otherwise the current content stays on screen.
                if (mActivityItemBean == null) {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            retRefresh();
                        }
                    });
                }
            }

            @Override
            public void onFinish(Call<ActivityBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean bean) {
                // A server-side error shows the deleted state and reports the notification
                // deleted; the error text is toasted unless it is empty or the error code is
                // "132".
                final String notifyId = notificationId;
                mProgressCombineView.showEmpty(null, "", ViewUtils.getString(R.string.comment_delete));
                EventBus.getDefault().post(new MomentsNotificationDeleteEvent(notifyId, "0"));
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.errmsg) && !"132".equals(bean.getErrcode())) {
                        ToastUtils.textToast(App.getInstance(), bean.errmsg);
                    }
                }
            }
        });
    }

    /**
     * Builds a summary of the current moment (id, commented flag, timestamp, view count and at
     * most its first four comments) and posts it on EventBus. With six comments, indexes 0 to 3
     * are copied and the loop breaks at k == 3.
     */
    private void get2SendLast4Comment() {            //发送实际状态的前四条评论数据
        if (mActivityItemBean == null) {
            return;
        }

        final Last4CommentBean last4CommentBean = new Last4CommentBean();
        last4CommentBean.setActivity_id(mActivityItemBean.getActivity_id());
        last4CommentBean.setCommented(mActivityItemBean.isCommented());
        last4CommentBean.setTimestamp(mActivityItemBean.getTimestamp());
        last4CommentBean.setViewd_times(mActivityItemBean.getViewd_times());

        List<MomentCommentBean> last4CommetList = new ArrayList<>();
        if (commentsList != null && commentsList.size() > 0) {
            for (int k = 0; k < commentsList.size(); k++) {

                last4CommetList.add(commentsList.get(k));
                if (k == 3) {
                    break;       //只取前四条记录
                }
            }

        }
        last4CommentBean.setComment_list(last4CommetList);
        EventBus.getDefault().post(last4CommentBean);
    }

    /**
     *   打开或隐藏键盘
     */
    private void openOrHideSoftKeyBoard() {
        // needOpenKeyboard comes from the extras: when true, the input is focused and the keyboard
        // shown at once; otherwise the keyboard is hidden and focus cleared 100 ms later on the
        // looper of the thread that called this method.
        if (needOpenKeyboard) {
            etComment.requestFocus();
            ScreenUtils.showSoftKeyboard(this);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ScreenUtils.hideSoftKeyboardIfShow(MomentDetailActivity.this);
                    etComment.clearFocus();
                }
            }, 100);
        }
    }

    /**
     * Called once from setAdapterListener, possibly while mActivityItemBean is still null;
     * retRefresh later hands the loaded bean over through setActivityItemBean.
     */
    protected MomentDetailAdapter getActivityAdapter() {
        return new MomentDetailAdapter(mActivity, mActivityItemBean);
    }

    /**
     * Empty hook run when the comment request returns no comments; subclasses may override it.
     */
    protected void show2FirstComment() {
    }

    @Override
    protected void initUI() {
        EventUtils.registerEventBus(this);
        Display d = getWindowManager().getDefaultDisplay();
        keyHeight = d.getHeight() / 3;
        // Registers this activity for layout changes; the onLayoutChange callback does nothing.
        mProgressCombineView.addOnLayoutChangeListener(this);
        etComment.setHorizontallyScrolling(false);
        etComment.setMaxLines(5);

        mProgressCombineView.showLoading();
        setAdapterListener();
        // With an id, the details are fetched first; without one, the bean from the extras is
        // used, and if that is also null httpGetComments returns at once and the loading state
        // stays.
        if (!TextUtils.isEmpty(activityId)) {
            retRefresh();
        } else {
            httpGetComments();
        }

        // Submit stays disabled until the text watcher sees non-empty input.
        btnSubmit.setEnabled(false);

        initCommentListeners();
    }

    protected void initCommentListeners() {
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading space or newline is dropped one character at a time, because setText
                // fires this callback again; for example "  hi" becomes " hi" and then "hi".
                // Afterwards, empty input disables submit and uses the light text colour, and
                // anything else enables it with the normal colour.
                if (s.toString().startsWith(" ") || (s.toString().length() > 0 && s.toString().charAt(0) == '\n')) {
                    etComment.setText(s.subSequence(1, s.toString().length()));
                }
                if (etComment.getText() != null &&
                        TextUtils.isEmpty(etComment.getText().toString())) {
                    btnSubmit.setEnabled(false);
                    etComment.setTextColor(ViewUtils.getColor(R.color.moment_comment_input_light_text_color));
                } else {
                    btnSubmit.setEnabled(true);
                    etComment.setTextColor(ViewUtils.getColor(R.color.moment_comment_input_normal_text_color));
                }
            }
        });
    }

    protected void setAdapterListener() {

        SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rvMomentList.setLayoutManager(linearLayoutManager);
        // The adapter is created before the list is given to it, and each listener set here calls
        // back into this activity.
        detailAdapter = getActivityAdapter();
        detailAdapter.mListener = this;
        // Initial block state comes from the extras; userBlock and showUnblockDialog change it
        // later.
        detailAdapter.setBlock(isBlock);
        detailAdapter.setClickBlockUserListener(new ClickBlockUserListener() {
            @Override
            public void onClickBlockUser() {
                showUnblockDialog();
            }
        });
        detailAdapter.mListener = this;
        rvMomentList.setAdapter(detailAdapter);
        rvMomentList.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh and load-more are turned off because httpGetComments fetches the whole
        // comment list in one request.
        rvMomentList.setNoMore(true);
        rvMomentList.setPullRefreshEnabled(false);
        rvMomentList.setLoadingMoreEnabled(false);
        detailAdapter.setMomentCommentDeleteListener(new MomentDetailAdapter.MomentCommentDeleteListener() {
            @Override
            public void onDelete() {
                // The flag makes the comment reload chained after retRefresh post the four-comment
                // summary instead of toggling the keyboard.
                justGetCommentStatus = true;
                retRefresh();
            }
        });
    }

    private void httpGetComments() {
        if (null == mActivityItemBean) {
            return;
        }

        // Requests comments from offset 0 with Integer.MAX_VALUE as the limit, so a single request
        // returns them all. The assignment inside the argument list also sets activityId to the
        // bean's id, and the call is kept in call1 for cancellation.
        call1 = HttpApiClient.getMomentComments((activityId = mActivityItemBean.getActivity_id()), 0, Integer.MAX_VALUE,
                "", mActivityItemBean.getUsr_id());
        call1.enqueue(new CustomCallBack<MomentCommentListBean>() {
            @Override
            public void onSuccess(Call<MomentCommentListBean> call, MomentCommentListBean response) {
                List<MomentCommentBean> commentBeans = response.getRes();
                mProgressCombineView.showContent();
                // clear plus addAll keeps the list instance the bean refers to. An empty response
                // leaves the previous comments in place and runs the show2FirstComment hook.
                if (commentBeans != null && commentBeans.size() > 0) {
                    commentsList.clear();
                    commentsList.addAll(commentBeans);
                    mActivityItemBean.setComment_list(commentsList);
                    detailAdapter.notifyDataSetChanged();
                } else {
                    show2FirstComment();
                }

                if (justGetCommentStatus) {// 刷新由删除评论触发
                    justGetCommentStatus = false;
                    get2SendLast4Comment();  //发送前四条评论数据
                } else {
                    openOrHideSoftKeyBoard();
                }
            }

            @Override
            public void onFailure(Call<MomentCommentListBean> call, Throwable e) {
                super.onFailure(call, e);
                if (mActivityItemBean == null) {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            httpGetComments();
                        }
                    });
                }
            }

            @Override
            public void onFinish(Call<MomentCommentListBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean bean) {
                if (mActivityItemBean == null) {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showContent();
                        }
                    });
                }

                // Any non-empty server error message is shown as a toast.
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.errmsg)) {
                        ToastUtils.textToast(App.getInstance(), bean.errmsg);
                    }
                }

            }
        });
    }

    /**
     * 滚动到评论
     */
    private void scrollToComments() {
        // Scrolls to adapter position 0 after a 100 ms delay, once the new comment has been
        // inserted by eventComment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvMomentList.scrollToPosition(0);
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus returns to the comment input every time the activity resumes.
        etComment.requestFocus();
    }

    public void showFocus() {
        etComment.requestFocus();
    }

    @Override
    public void onPictureClick(View v) {
    }

    @Override
    public void onActivityComment(View v, ActivityItemBean activityItemBean) {
        // Toggles the keyboard: shows it and focuses the input when hidden, otherwise hides it.
        if (!ScreenUtils.isImeShow(this)) {
            ScreenUtils.showSoftKeyboard(this);
            etComment.requestFocus();
        } else {
            ScreenUtils.hideSoftKeyboardIfShow(this);
        }
    }

    @Override
    public void onReport() {
        finish();
    }

    @OnClickEvent(ids = "btnSubmit")
    public void submitComment(View view) {
        // The text is trimmed and cleaned by deleteUselessEnter before the emptiness check. The
        // button is disabled before the request; success keeps it disabled through HidePostButton,
        // and failure re-enables it.
        String commentContent = etComment.getText().toString().trim();
        commentContent = StringUtils.deleteUselessEnter(commentContent);
        if (!TextUtils.isEmpty(commentContent)) {
            btnSubmit.setEnabled(false);
            doComment(activityId, commentContent);
        }
    }

    private void doComment(final String activityId, final String commentContent) {
        // Hides the keyboard and posts the comment. On a response, a body that parses to null ends
        // the callback with no UI change. Otherwise a local comment bean is built with the
        // signed-in user, zero likes and the server's comment_id, or "" when that key is missing.
        // The bean is broadcast, and eventComment here inserts it. The view then scrolls, the
        // input is cleared and an analytics event is logged.
        ScreenUtils.hideSoftKeyboardIfShow(this);
        HttpApiClient.postActivityComment(activityId, commentContent).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JSONObject object = JSONObject.parseObject(response.body());
                if(object==null) return;
                MomentCommentBean bean = new MomentCommentBean();
                bean.setActivity_id(activityId);
                bean.setText(commentContent);
                bean.setUser_item(OwnUserUtils.getOwnUserItem());
                bean.setLike_cnt("0");
                bean.setLiked("0");
                // This local commentId shadows the field of the same name, which keeps its value.
                String commentId = object.containsKey("comment_id")?object.getString("comment_id"):"";
                bean.setId(commentId);
                EventBus.getDefault().post(new ActivityCommentEvent(bean, activityId));
                scrollToComments();
                HidePostButton();

                AnalyticsHelper.logEvent("Blogs_Moments_Comment_Successful");
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                // Restoring the text re-runs the text watcher, which also re-enables submit for
                // non-empty text.
                btnSubmit.setEnabled(true);
                etComment.setText(commentContent);
                ScreenUtils.hideSoftKeyboardIfShow(MomentDetailActivity.this);
                ToastHelper.showToast(MomentDetailActivity.this, R.string.toast_comment_failed);
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    @Subscribe
    public void eventLike(final ActivityLikeEvent event) {
        // Toggles the signed-in user's like on this moment, matching on the id from
        // App.getUser_2() rather than on the event's user. If that user is in the like list, the
        // entry is removed and the count drops, for example "3" becomes "2", with liked set to
        // "0". Otherwise the event's like is prepended and the count rises. like_cnt must hold a
        // decimal integer string.
        if (null == event.likeBean) {
            return;
        }
        if (null == mActivityItemBean) {
            return;
        }
        if (event.likeBean.getActivity_id().equals(mActivityItemBean.getActivity_id())) {
            if (mActivityItemBean.getLike_list() != null) {
                List<MomentLikeBean> likeBeanList = mActivityItemBean.getLike_list();
                for (MomentLikeBean momentLikeBean : likeBeanList) {
                    if (momentLikeBean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
                        //get out liked! From like list
                        likeBeanList.remove(momentLikeBean);
                        mActivityItemBean.setLike_cnt("" + (Integer.parseInt(mActivityItemBean.getLike_cnt()) - 1));
                        mActivityItemBean.setLiked("0");// if cancel like,must false.
                        notifyDataSetChanged();
                        return;
                    }
                }
                //Check list before add the self liker.
                mActivityItemBean.getLike_list().add(0, event.likeBean);
                mActivityItemBean.setLike_cnt("" + (Integer.parseInt(mActivityItemBean.getLike_cnt()) + 1));
            } else {
                // With no like list yet, a new one holding only this like is attached and the
                // count is incremented.
                List<MomentLikeBean> likeBeanList = new ArrayList<>();
                likeBeanList.add(event.likeBean);
                mActivityItemBean.setLike_list(likeBeanList);
                mActivityItemBean.setLike_cnt("" + (Integer.parseInt(mActivityItemBean.getLike_cnt()) + 1));
            }

            mActivityItemBean.setLiked("1");// if add like,must true.
            notifyDataSetChanged();
        }
    }

    @Subscribe
    public void eventComment(final ActivityCommentEvent event) {
        if (null == event.commentBean) {
            return;
        }

        if (null == mActivityItemBean) {
            return;
        }

        // Only events for this moment apply. An empty comment_cnt counts as 0, so "" becomes "1"
        // and "4" becomes "5", and the new comment is placed at the top of the shared list.
        if (event.commentBean.getActivity_id().equals(mActivityItemBean.getActivity_id())) {
            int tempComment = 0;
            if (!TextUtils.isEmpty(mActivityItemBean.getComment_cnt())) {
                tempComment = Integer.parseInt(mActivityItemBean.getComment_cnt());
            }
            mActivityItemBean.setCommented(true);
            mActivityItemBean.setComment_cnt("" + (tempComment + 1));
            commentsList.add(0, event.commentBean);
            mActivityItemBean.setComment_list(commentsList);
            detailAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Refreshes the adapter only once the list view has been bound.
     */
    private void notifyDataSetChanged() {
        if (rvMomentList != null) {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On ACTION_DOWN, a touch that ScreenUtils judges to be outside the focused input hides the
     * keyboard and clears focus before normal dispatch. Other actions go to the window first and
     * fall back to onTouchEvent when the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ScreenUtils.isShouldHideInput(getCurrentFocus(), ev)) {
                ScreenUtils.hideSoftKeyboardIfShow(this);
                etComment.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Resets the input after a successful post; clearing the text also makes the watcher disable
     * submit.
     */
    protected void HidePostButton() {
        etComment.setText("");
        etComment.clearFocus();
        btnSubmit.setEnabled(false);
    }

    @Subscribe
    public void onBlockEvent(UserProfileBlockEvent event) {
        if (!event.action.equals("action_block_user")) {
            return;
        }

        if (mActivityItemBean != null && mActivityItemBean.getUsr_id().equals(event.userProfileItemBean.getUsr_id())) {
            finish();
        } else {
            if (mActivityItemBean != null && mActivityItemBean.getLike_list() != null && mActivityItemBean.getLike_list().size() > 0) {
                List<MomentLikeBean> likeBeanList = mActivityItemBean.getLike_list();
                if (likeBeanList != null) {
                    for (int i = 0; i < likeBeanList.size(); i++) {
                        if (likeBeanList.get(i).getUsr_id().equals(event.userProfileItemBean.getUsr_id())) {
                            likeBeanList.remove(i);
                            mActivityItemBean.setLike_cnt("" + (Integer.parseInt(mActivityItemBean.getLike_cnt()) - 1));
                            break;
                        }
                    }
                }
            }
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void userBlock(UserBlockEvent event) {
        if ("1".equals(event.blockState)) {
            detailAdapter.setBlock(true);
        } else {
            detailAdapter.setBlock(false);
        }
    }

    /**
     * Falls back to an empty user id when no moment is loaded. A successful unblock asks browse
     * screens to refresh through BrowseRefreshEvent and clears the adapter's block state.
     */
    protected void showUnblockDialog() {
        String userId = mActivityItemBean != null ? mActivityItemBean.getUsr_id() : "";
        ProfileManager.getInstance(mContext).showUnblockDialog(userId, new UnBlockCallBack() {
            @Override
            public void onSuccess() {
                notifyRefreshBrowserDataAfterBlockAction();
                detailAdapter.setBlock(false);
            }
        });
    }

    protected void notifyRefreshBrowserDataAfterBlockAction() {
        EventBus.getDefault().post(new BrowseRefreshEvent(true));
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
