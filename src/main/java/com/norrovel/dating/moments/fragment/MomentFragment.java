/*
 * Shows a paged feed of moments fetched with HttpApiClient.getMoments, keeps the rows in
 * activityList, and hands that list to MomentAdapter. getMoments loads the first page when the
 * view is created and on every refresh, and getMoreMoments appends later pages, with pageNum
 * advancing after each successful response. EventBus handlers, registered in onAttach and removed
 * in onDetach, edit activityList in place for likes, comments, deletes, reports and blocks, then
 * redraw. A MomentsPublishEvent with photoType 25 adds an entry to the LocalCacheHeadView header,
 * and uploadPhoto then sends the text or image through RestClient. A successful upload updates the
 * cached user profile and posts follow-up events, and a failed one marks the header entry as
 * failed.
 */
package com.norrovel.dating.moments.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.ActivityItemBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.MomentCommentBean;
import com.norrovel.dating.lib.bean.MomentLikeBean;
import com.norrovel.dating.lib.bean.MomentTextResultBean;
import com.norrovel.dating.lib.bean.PicturesBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.callback.UnBlockCallBack;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.event.ActivityCommentEvent;
import com.norrovel.dating.lib.event.ActivityLikeEvent;
import com.norrovel.dating.lib.event.ApprovalEvent;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.MomentSuccessEvent;
import com.norrovel.dating.lib.event.MomentsDeleteEvent;
import com.norrovel.dating.lib.event.MomentsPublishEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.ReLoginEvent;
import com.norrovel.dating.lib.event.ReportsMomentsEvent;
import com.norrovel.dating.lib.event.UpdateLocationEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.OnActivityItemOperateListener;
import com.norrovel.dating.lib.listener.OnRecycleListener;
import com.norrovel.dating.lib.manager.ProfileManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.BitmapUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.view.RecyclerViewDivider;
import com.norrovel.dating.lib.view.RecyclerViewVerticalDivider;
import com.norrovel.dating.lib.widget.ImageClipData;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.activity.MomentsActivity;
import com.norrovel.dating.moments.adapter.CachedMomentsAdapter;
import com.norrovel.dating.moments.adapter.MomentAdapter;
import com.norrovel.dating.moments.http.HttpApiClient;
import com.norrovel.dating.moments.interfaces.ClickBlockUserListener;
import com.norrovel.dating.moments.model.Last4CommentBean;
import com.norrovel.dating.moments.model.MomentsStatusBean;
import com.norrovel.dating.moments.view.LocalCacheHeadView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * @Description: 动态
 */

public class MomentFragment extends BaseFragment implements XRecyclerView.LoadingListener, ActivityIntentConfig, IntentExtraDataKeyConfig {

    private ProgressCombineView mProgressCombineView;
    private XRecyclerView mRecyclerView;
    private MomentAdapter momentAdapter;
    /**
     * Subclasses may change this; after each successful first-page load it decides whether the
     * add-moment button is visible.
     */
    protected boolean showAdd = true;
    /**
     * Gap passed to RecyclerViewVerticalDivider in initLayoutManager.
     */
    private final static int VERTICAL_ITEM_SPACE = 20;
    private final static int COMMENTS_LIMIT_COUNT = 2;
    /**
     * The list given to MomentAdapter; it is never reassigned, so every handler below edits it and
     * then asks the adapter to redraw.
     */
    private List<ActivityItemBean> activityList = new ArrayList<>();
    private String profileId;
    /**
     * Page size sent to the server and compared with page_record_count to decide whether more
     * pages exist; it defaults to 8, and an argument replaces it only when that argument is
     * positive.
     */
    private int offset = 8;
    protected boolean needMenu = true;
    private String activityType;
    /**
     * Index of the next page to request; onRefresh resets it to 0, and each successful response
     * increments it.
     */
    private int pageNum = 0;
    /**
     * Stays null when the fragment has no arguments; with arguments, a missing value becomes the
     * empty string.
     */
    private String activityTime;
    /**
     * Set by onRefresh and cleared in the onFinish of the getMoments callback, so a second pull
     * during a running refresh is ignored.
     */
    private boolean isRefresh = false;
    /**
     * Set by onLoadMore and cleared in the onFinish of the getMoreMoments callback; onRefresh also
     * clears it so paging can resume after a reload.
     */
    private volatile boolean isLoading = false;
    private LocalCacheHeadView mLocalCacheHeadView;
    /**
     * Becomes true once a filter result comes back, and is passed to emptyMomentsStyle when the
     * feed is empty.
     */
    private boolean isFilter = false;
    /**
     * Request code matched in onActivityResult to react to the filter screen's result.
     */
    private static final int REQUEST_CODE_FILTER = 32;
    private LinearLayout addMoment;
    private boolean needFooter;
    /**
     * call1 holds the latest first-page request and call2 the latest next-page request; onRefresh
     * and reLoginEvent cancel them.
     */
    private Call call1;
    private Call call2;
    protected boolean isSelfCanEdit = true;
    private Call callUploadMomentText;
    /**
     * Blocked state from the arguments; it is passed to the adapter and to the details page opened
     * from a comment click.
     */
    private boolean isBlock;

    /**
     * Reads the arguments before any view exists and registers for events. Events can therefore
     * arrive before viewCreated has run, which is why the notifyDataSetChanged helper checks
     * mRecyclerView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPageParam();
        EventUtils.registerEventBus(this);
    }

    /**
     * Every argument is optional. Without a Bundle the field initialisers stay in force, so offset
     * is 8 and activityTime is null.
     */
    private void initPageParam() {
        if (getArguments() != null) {
            profileId = getArguments().getString("activity_profile_id");
            isSelfCanEdit = getArguments().getBoolean("EXTRA_IS_SELF_CAN_EDIT",true);
            activityType = getArguments().getString("activity_type");
            // A missing or empty type falls back to a fixed comma-separated list, which is sent to
            // getMoments unchanged.
            if (TextUtils.isEmpty(activityType)) {
                activityType = "2,11,12,21,31,46,53";
            }
            needFooter = getArguments().getBoolean("need_footer", false);
            needMenu = getArguments().getBoolean("activity_need_menu", true);
            activityTime = getArguments().getString("activity_time");
            isBlock = getArguments().getBoolean("profile_blocked",false);
            if (TextUtils.isEmpty(activityTime)) {
                activityTime = "";
            }
            // getInt returns 0 for a missing key, so the check below covers both a missing and a
            // bad value; for example, -3 becomes 8.
            offset = getArguments().getInt("activity_offset");
            if (offset <= 0) {
                offset = 8;
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment, container, false);
    }

    /**
     * Builds the list in order: setToolBar hook, adapter with its header, layout manager,
     * listeners, then setAdapter. Only after that does it show the loading state and start the
     * first-page request with pageNum 0.
     */
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        setToolBar();
        mProgressCombineView = (ProgressCombineView) bindViewById(R.id.mProgressCombineView);
        mRecyclerView = (XRecyclerView) bindViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.color.list_divider_default_color));
        momentAdapter = getAdapter();
        mLocalCacheHeadView = new LocalCacheHeadView(mContext, false);
        // The cached-upload header is put on the adapter's field before setAdapter, so it is in
        // place for the first layout.
        momentAdapter.mHeaderView = mLocalCacheHeadView;
        momentAdapter.setBlock(isBlock);
        // Tapping the blocked banner opens the unblock dialog for profileId, and only a successful
        // unblock clears the adapter's block state; the isBlock field keeps its original value.
        momentAdapter.setOnclickBlockUserListener(new ClickBlockUserListener() {
            @Override
            public void onClickBlockUser() {
                ProfileManager.getInstance(mContext).showUnblockDialog(profileId, new UnBlockCallBack() {
                    @Override
                    public void onSuccess() {
                        momentAdapter.setBlock(false);
                    }
                });
            }
        });
        initLayoutManager();
        mRecyclerView.addOnScrollListener(new OnRecycleListener(true, true));

        // Header buttons for locally cached moments. A retry runs only when the header allows a
        // new upload; it marks the entry as uploading and sends it again through the cached-bean
        // overload of uploadPhoto.
        mLocalCacheHeadView.setListener(new CachedMomentsAdapter.OnButtonClickListener() {
            @Override
            public void onRetryClick(int i, MomentsStatusBean momentsStatusBean) {
                if (mLocalCacheHeadView.canStartUploading()) {
                    mLocalCacheHeadView.startUploading(momentsStatusBean);
                    uploadPhoto(momentsStatusBean);
                }
            }

            @Override
            public void onDeleteClick(int i, MomentsStatusBean momentsStatusBean) {
                // Deleting a cached entry posts the same MomentSuccessEvent as a finished upload.
                // onMomentSucessFlush then passes the id to the header's uploadingSuccessful.
                EventUtils.post(new MomentSuccessEvent(momentsStatusBean.getId()));
            }
        });
        mRecyclerView.setAdapter(momentAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image loading is paused only while the list is flinging and resumed once it
                // stops; dragging leaves the pipeline in its current state.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 当屏幕停止滚动，恢复 Fresco 图片加载，防止屏幕滚动引起图片加载导致 UI 刷新卡顿
                        Fresco.getImagePipeline().resume();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 由于用户的操作，屏幕产生惯性滑动，暂停 Fresco 图片加载
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }
        });
        mProgressCombineView.showLoading();
        // Returns false so the list still gets the touch for scrolling; the listener only hides
        // any open keyboard.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScreenUtils.hideSoftKeyboardIfShow(getActivity());
                return false;
            }
        });

        addMoment = (LinearLayout) bindViewById(R.id.addMoment);
        addMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishMoments();
            }
        });
        getMoments();
    }

    /**
     * Creates the adapter over activityList and wires row actions. Comment taps open the details
     * page, report taps may close the host, and picture taps do nothing here.
     */
    private MomentAdapter getAdapter() {
        MomentAdapter  adapter = new MomentAdapter(mActivity, activityList, profileId, needFooter);
        adapter.mListener = new OnActivityItemOperateListener() {

            @Override
            public void onActivityComment(View v, ActivityItemBean bean) {
                // The details page gets the row bean, the block state and flags that open it in
                // moments mode with the keyboard already up.
                Bundle args = new Bundle();
                args.putBoolean("user_is_block",isBlock);
                args.putSerializable("activity_item_bean", bean);
                args.putBoolean("is_moments",true);
                args.putBoolean("open_keyboard",true);
                ActivityUtils.getInstance().openPage(mContext, "MomentDetails", args);
            }
            @Override
            public void onReport() {
                // 从举报用户跳转过来的，返回
                Bundle bundle = getArguments();
                // Backs out only when the arguments carry is_report true; with no arguments or
                // without that key, a report leaves the screen as it is.
                boolean isFromReportUser = bundle != null && bundle.getBoolean("is_report", false);
                if (isFromReportUser) {
                    mActivity.onBackPressed();
                }
            }
            @Override
            public void onPictureClick(View cover) { }
        };
        return  adapter;
    }

    /**
     * Sets up a vertical LinearLayoutManager and the decorations.
     */
    private void initLayoutManager() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.addItemDecoration(new RecyclerViewVerticalDivider(VERTICAL_ITEM_SPACE));
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.color.list_divider_default_color);
        // This second horizontal divider is kept off the header row, so the cached-upload header
        // has no line under it.
        itemDecoration.setShowHeaderDividerLine(false);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Keeps the toolbar clickable only while this fragment is shown; mToolbar comes from
     * BaseFragment and may not exist yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mToolbar == null) {
            return;
        }
        if (hidden) {
            mToolbar.setClickable(false);
        } else {
            mToolbar.setClickable(true);
        }
    }

    /**
     * Reloads from the first page. Cancelling call2 stops a pending next-page result from being
     * appended while the list is rebuilt. For example, after three pages pageNum is 3; a refresh
     * requests page 0, and on success the list is cleared and pageNum becomes 1.
     */
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            if (call2 != null) {
                call2.cancel();
            }
            pageNum = 0;
            isLoading = false;
            getMoments();
        }
    }

    /**
     * Starts at most one next-page request at a time; isLoading stays true until that request's
     * onFinish.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            getMoreMoments();
        }
    }

    /**
     * Requests the page at pageNum and appends its rows. A page whose count differs from offset is
     * taken as the last one. For example, with offset 8 and a reply of 5 rows, load-more is
     * switched off and the footer follows needFooter. Only getMoments switches load-more back on.
     */
    private void getMoreMoments() {
        call2 = HttpApiClient.getMoments(profileId, activityType, activityTime, 2,pageNum, offset, null);
        call2.enqueue(new CustomCallBack<ActivityBean>() {
            @Override
            public void onSuccess(Call<ActivityBean> call, ActivityBean response) {
                // 如果返回的数量不等于每页数量，就显示没有更多
                if (response.getPage_record_count() != offset) {
                    momentAdapter.setNeedFooter(needFooter);
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    momentAdapter.setNeedFooter(false);
                }
                // pageNum advances only here and in getMoments, so a failed request is retried
                // with the same page index.
                pageNum++;
                activityList.addAll(response.getRes());
                momentAdapter.notifyDataSetChanged();
                isLoadFiled = false;
            }

            @Override
            public void onFinish(Call<ActivityBean> call) {
                super.onFinish(call);
                mRecyclerView.loadMoreComplete();
                isLoading = false;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
            }
            @Override
            public void onError(BaseBean baseBean) {
                if ("100".equals(baseBean.getErrcode())) {
                    isLoadFiled = true;
                } else {
                    if (!TextUtils.isEmpty(baseBean.errmsg)) {
                        ToastUtils.textToast(getContext(), baseBean.getErrmsg());
                    }
                }
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressCombineView.showContent();
                    }
                });
            }
        });
    }

    /**
     * Loads the page at pageNum, which is 0 on first display and after a refresh. The old rows are
     * cleared only when a reply arrives, so they stay visible while the request is in flight or if
     * it fails.
     */
    private void getMoments() {
        call1 = HttpApiClient.getMoments(profileId, activityType, activityTime, 2,pageNum, offset, null);
        call1.enqueue(new CustomCallBack<ActivityBean>() {
            @Override
            public void onSuccess(Call<ActivityBean> call, ActivityBean response) {
                activityList.clear();
                // 如果返回的数量不等于每页数量，就显示没有更多
                if (response.getPage_record_count() != offset) {
                    momentAdapter.setNeedFooter(needFooter);
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    momentAdapter.setNeedFooter(false);
                    mRecyclerView.setLoadingMoreEnabled(true);
                }
                pageNum++;
                activityList.addAll(response.getRes());
                // An empty feed shows the custom empty state and lets subclasses style it through
                // emptyMomentsStyle with the current filter flag.
                if (activityList.size() <= 0) {
                    momentAdapter.notifyDataSetChanged();
                    mProgressCombineView.showCustom();
                    emptyMomentsStyle(isFilter);
                } else {
                    mProgressCombineView.showContent();
                    momentAdapter.notifyDataSetChanged();
                }
                isLoadFiled = false;
                // The add-moment button is set after each successful first-page load, following
                // showAdd.
                if (showAdd) {
                    addMoment.setVisibility(View.VISIBLE);
                } else {
                    addMoment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(Call<ActivityBean> call) {
                super.onFinish(call);
                mRecyclerView.refreshComplete();
                isRefresh = false;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                if (activityList != null && activityList.size() > 0) {
                    mProgressCombineView.showContent();
                } else {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mProgressCombineView.showLoading();
                            getMoments();
                        }
                    });

                }
            }
            @Override
            public void onError(BaseBean baseBean) {
                mProgressCombineView.showContent();
                if ("100".equals(baseBean.getErrcode())) {
                    isLoadFiled = true;
                } else {
                    if (!TextUtils.isEmpty(baseBean.errmsg)) {
                        ToastUtils.textToast(getContext(), baseBean.getErrmsg());
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters in the counterpart of onAttach, so events stop once the fragment leaves its
     * host.
     */
    @Override
    public void onDetach() {
        EventUtils.unregisterEventBus(this);
        super.onDetach();
    }

    /**
     * Toggles the current user's like on the first row whose activity_id matches. If the user's id
     * is already in like_list, that like is removed, like_cnt drops by one and liked becomes "0".
     * Otherwise the event's like is put at the front, like_cnt rises by one and liked becomes "1".
     * like_cnt must be a numeric string, since Integer.parseInt throws otherwise. For example, "4"
     * with the user's like present becomes "3".
     */
    @Subscribe
    public void eventLike(ActivityLikeEvent event) {
        if (event.likeBean != null && activityList != null) {
            int count = activityList.size();
            for (int i = 0; i < count; i++) {
                if (event.likeBean.getActivity_id().equals(activityList.get(i).getActivity_id())) {
                    if (activityList.get(i).getLike_list() != null) {
                        List<MomentLikeBean> like_list = activityList.get(i).getLike_list();
                        for (MomentLikeBean bean : like_list) {
                            // The current user is taken from App.getUser_2(), and likes are
                            // matched by usr_id.
                            if (bean.getUsr_id().equals(App.getUser_2().getUsr_id())) {//判断有没有赞过，赞过取消，没赞过就是赞
                                // The method returns right after removing, so the for-each never
                                // advances over the changed list.
                                like_list.remove(bean);
                                activityList.get(i).setLike_cnt(Integer.parseInt(activityList.get(i).getLike_cnt()) - 1 + "");
                                activityList.get(i).setLiked("0");//未赞过
                                notifyDataSetChanged();
                                return;
                            }
                        }
                        activityList.get(i).getLike_list().add(0, event.likeBean);
                        activityList.get(i).setLike_cnt(Integer.parseInt(activityList.get(i).getLike_cnt()) + 1 + "");
                    } else {
                        // A row without a like list gets a new one holding only this like.
                        List<MomentLikeBean> list = new ArrayList<>();
                        list.add(event.likeBean);
                        activityList.get(i).setLike_list(list);
                        activityList.get(i).setLike_cnt(Integer.parseInt(activityList.get(i).getLike_cnt()) + 1 + "");
                    }

                    activityList.get(i).setLiked("1");//已赞过
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }


    /**
     * Redraws only once viewCreated has assigned mRecyclerView; before that, the data changes are
     * kept for the first layout.
     */
    private void notifyDataSetChanged() {
        if (mRecyclerView != null) {
            momentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the new comment at the front of each row with a matching activity_id and raises
     * comment_cnt, treating an empty count as 0. For example, "" becomes "1" and "7" becomes "8".
     * The loop has no break, so every matching row is updated.
     */
    @Subscribe
    public void eventComment(ActivityCommentEvent event) {
        if (event.commentBean != null && activityList != null) {
            int count = activityList.size();
            for (int i = 0; i < count; i++) {
                if (event.commentBean.getActivity_id().equals(activityList.get(i).getActivity_id())) {
                    if (activityList.get(i).getComment_list() != null) {
                        activityList.get(i).getComment_list().add(0, event.commentBean);
                    } else {
                        List<MomentCommentBean> list = new ArrayList<>();
                        list.add(0, event.commentBean);
                        activityList.get(i).setComment_list(list);
                    }

                    int commentCount = 0;
                    if (! TextUtils.isEmpty(activityList.get(i).getComment_cnt())) {
                        commentCount = Integer.parseInt(activityList.get(i).getComment_cnt());
                    }
                    activityList.get(i).setCommented(true);
                    activityList.get(i).setComment_cnt(commentCount + 1 + "");
                    notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Copies the comment list, commented flag, timestamp and view count from the posted bean onto
     * the first row with the same activity_id. comment_cnt is not changed here.
     */
    @Subscribe
    public void deleteComment(Last4CommentBean bean) {
        ActivityItemBean item;
        int size = activityList.size();
        for (int i = 0; i < size; i++) {
            if (bean.getActivity_id().equals(activityList.get(i).getActivity_id())) {
                item = activityList.get(i);
                item.setComment_list(bean.getComment_list());
                item.setCommented(bean.isCommented());
                item.setTimestamp(bean.getTimestamp());
                item.setViewd_times(bean.getViewd_times());
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Removes the first row whose id matches the reported moment, and shows the empty state if no
     * rows remain.
     */
    @Subscribe
    public void eventReportsMoments(ReportsMomentsEvent event) {
        if (event == null) {
            return;
        }
        if (activityList != null) {
            int count = activityList.size();
            for (int i = 0; i < count; i++) {
                if (event.momentsId.equals(activityList.get(i).getActivity_id())) {
                    activityList.remove(i);
                    momentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (activityList == null || activityList.size() <= 0) {
            mProgressCombineView.showCustom();
        }
    }

    //上传文字或图片动态
    private void uploadPhoto(final MomentsPublishEvent momentsPublishEvent) {
        String imagePath = momentsPublishEvent.imagePath;
        Bitmap bitmap = null;
        if (! TextUtils.isEmpty(imagePath)) {
            try {
                bitmap = BitmapUtil.scaleImage(mContext, null, new File(imagePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("text".equals(momentsPublishEvent.momentType)) {
            final Bitmap cropedBitmap = bitmap;
            callUploadMomentText = RestClient.uploadMomentText(momentsPublishEvent.momentsId, momentsPublishEvent.about);
            callUploadMomentText.enqueue(new CustomCallBack<MomentTextResultBean>() {
                @Override
                public void onSuccess(Call call, MomentTextResultBean textResultBean) {
                    EventUtils.post(new MomentSuccessEvent(momentsPublishEvent.momentsId));
                    AnalyticsHelper.logEvent("Moments_Post_Successful");
                    if (! TextUtils.isEmpty(textResultBean.getPosted_enable()) && "1".equals(textResultBean.getPosted_enable())) {
                        ToastUtils.textToast("You have already sent it before.", ToastUtils.TOAST_LEVEL_FAIL);
                        return;
                    }
                    uploadSuccess(new PicturesBean(), cropedBitmap, momentsPublishEvent, textResultBean!=null ? textResultBean.getActivity_id() : "");
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    uploadFailure(momentsPublishEvent);
                }

                @Override
                public void onError(BaseBean baseBean) {
                    uploadError(baseBean, momentsPublishEvent);
                }
            });

            return;
        }

        // An image moment whose file could not be scaled is dropped here, and its header entry is
        // marked failed.
        if (bitmap == null) {
            mLocalCacheHeadView.uploadingFailed(momentsPublishEvent.momentsId);
            return;
        }

        // The scaled bitmap is wrapped in ImageClipData, the form RestClient.uploadPhoto takes.
        ImageClipData mImageClipData = new ImageClipData();
        mImageClipData.setBitmap(bitmap);
        final Bitmap cropedBitmap = bitmap;
        // The upload uses its own call, so reLoginEvent cancels only the first-page request.
        Call uploadCall = RestClient.uploadPhoto(momentsPublishEvent.momentsId,momentsPublishEvent.photoType, momentsPublishEvent.about, mImageClipData, momentsPublishEvent.luxuryCategory);
        uploadCall.enqueue(new CustomCallBack<PicturesBean>() {
            @Override
            public void onSuccess(Call<PicturesBean> call, PicturesBean picturesBean) {
                EventUtils.post(new MomentSuccessEvent(momentsPublishEvent.momentsId));
                AnalyticsHelper.logEvent("Moments_Post_Successful");
                if (! TextUtils.isEmpty(picturesBean.getPosted_enable()) && "1".equals(picturesBean.getPosted_enable())) {
                    ToastUtils.textToast("You have already sent it before.", ToastUtils.TOAST_LEVEL_FAIL);
                    return;
                }

                uploadSuccess(picturesBean, cropedBitmap, momentsPublishEvent, "");
            }

            @Override
            public void onFinish(Call<PicturesBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onFailure(Call<PicturesBean> call, Throwable throwable) {
                super.onFailure(call, throwable);
                uploadFailure(momentsPublishEvent);
            }

            @Override
            public void onError(BaseBean baseBean) {
                uploadError(baseBean, momentsPublishEvent);
            }
        });
    }

    /**
     * Passes the moment id to the header's uploadingSuccessful; this event is posted both by
     * finished uploads and by the header's delete button.
     */
    @Subscribe
    public void onMomentSucessFlush(MomentSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (mLocalCacheHeadView != null) {
            mLocalCacheHeadView.uploadingSuccessful(event.getMomentId());
        }
    }

    /**
     * Handles only the "action_block_user" action. Every row by the blocked user is dropped, and
     * each remaining row loses at most one like by that user, with like_cnt lowered to match. For
     * example, three rows where the second is by that user and the third has their like leave two
     * rows, the second with one less like. Removing through the iterators lets both loops go on
     * past the removals.
     */
    @Subscribe
    public void onBlockEvent(UserProfileBlockEvent blockEvent) {
        if (!blockEvent.action.equals("action_block_user")) {
            return;
        }

        Iterator<ActivityItemBean> it = activityList.iterator();
        while (it.hasNext()) {
            ActivityItemBean item = it.next();
            if (item.getUsr_id().equals(blockEvent.userProfileItemBean.getUsr_id())) {
                it.remove();
            } else {
                List<MomentLikeBean> list = item.getLike_list();
                if (list != null && list.size() > 0) {
                    Iterator<MomentLikeBean> likeIt = list.iterator();
                    while (likeIt.hasNext()) {
                        MomentLikeBean like = likeIt.next();
                        if (like.getUsr_id().equals(blockEvent.userProfileItemBean.getUsr_id())) {
                            likeIt.remove();
                            item.setLike_cnt(Integer.parseInt(item.getLike_cnt()) - 1 + "");
                            break;
                        }
                    }
                }
            }
        }
        momentAdapter.notifyDataSetChanged();
        if (activityList == null || activityList.size() <= 0) {
            mProgressCombineView.showCustom();
        }

    }

    /**
     * 重新上传本地缓存的动态
     */
    private void uploadPhoto(MomentsStatusBean momentsStatusBean) {
        com.norrovel.dating.lib.bean.MomentsStatusBean status = new com.norrovel.dating.lib.bean.MomentsStatusBean();
        status.setUserId(momentsStatusBean.getUserId());
        status.setMomentTag(momentsStatusBean.getMomentTag());
        status.setStatus(momentsStatusBean.getStatus());
        status.setId(momentsStatusBean.getId());
        status.setLuxuryCategory(momentsStatusBean.getLuxuryCategory());
        status.setLuxuryShow(momentsStatusBean.getIsLuxuryShow());
        status.setPhotoType(momentsStatusBean.getPhotoType());
        status.setProgress(momentsStatusBean.getProgress());
        status.setText(momentsStatusBean.getText());
        status.setType(momentsStatusBean.getType());
        status.setImgPath(momentsStatusBean.getImgPath());
        uploadPhoto(new MomentsPublishEvent(status));
    }
    /**
     * A location change only redraws the rows; the list itself is not changed.
     */
    @Subscribe
    public void updateProfileSuccess(UpdateLocationEvent profileBean) {
        momentAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the first row whose id matches the deleted moment; the loop reads size() on each
     * pass. The empty state is shown whenever no rows remain afterwards.
     */
    @Subscribe
    public void onDeleteMomentsEvent(MomentsDeleteEvent event) {
        if (event == null) {
            return;
        }
        if (activityList != null) {
            for (int i = 0; i < activityList.size(); i++) {
                if (event.momentId.equals(activityList.get(i).getActivity_id())) {
                    activityList.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
            if (activityList.size() <= 0) {
                mProgressCombineView.showCustom();
            }
        }
    }


    /**
     * After a successful filter result, marks the feed as filtered, scrolls to the top and
     * triggers the list's refresh, which reaches this fragment's onRefresh through the loading
     * listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER && resultCode == Activity.RESULT_OK) {
            if (mRecyclerView != null) {
                isFilter = true;
                mRecyclerView.smoothScrollToPosition(0);
                mRecyclerView.refresh();
            }
        }
    }

    /**
     * 当动态列表获取失败，需要重新登录才能获取时，收到此事件后，重新获取动态列表
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoginEvent(ReLoginEvent event) {
        if (isLoadFiled) {
            if (event.getLoginResult()) {
                // call1 holds only the first-page fetch, so an image upload is not cancelled here.
                if (call1 != null) {
                    call1.cancel();
                }
                if (call2 != null) {
                    call2.cancel();
                }
                mProgressCombineView.showLoading();
                onRefresh();
            } else {
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressCombineView.showLoading();
                        onRefresh();
                    }
                });
            }
        }
    }

    /**
     * Starts as true, so a re-login reloads the feed even before any fetch has failed. Each
     * successful page clears it, and error code "100" sets it.
     */
    private boolean isLoadFiled = true;

    /**
     * Hook for subclasses to style the empty state; it is called only when a first page comes back
     * with no rows.
     */
    protected void emptyMomentsStyle(boolean filter) {

    }

    /**
     * Hook for subclasses, called first in viewCreated before any view is bound.
     */
    public void setToolBar() {
    }

    /**
     * Builds the PhotoUploadSuccessEvent, adding text and activity id for text moments. photoType
     * decides where the new picture goes in the cached profile: 2 goes to the front of pictures, 1
     * to addPicturesStackFromMain, 9 to the front of the "9" extra list, 11 to the front of
     * private pictures, and other codes change nothing. The user is saved before the event is
     * posted. A moment with photoType 25 skips all four branches and the approval event, and its
     * event returns to onPhotoUploaded, which refreshes the feed.
     */
    private void uploadSuccess(PicturesBean picturesBean, final Bitmap cropedBitmap, MomentsPublishEvent momentsPublishEvent, String activityId) {
        PhotoUploadSuccessEvent event = new PhotoUploadSuccessEvent(true);
        if (! TextUtils.isEmpty(momentsPublishEvent.momentType) && momentsPublishEvent.momentType.equals("text")) {
            event.content = momentsPublishEvent.about;
            event.activityId = activityId;
        }
        event.cropedBitmap = cropedBitmap;
        event.picturesBean = picturesBean;
        event.code = momentsPublishEvent.photoType;
        event.uploadPhotoFrom = "moment";
        UserProfileBean profile = getUser().getComplete_profile_info();
        // A missing profile is replaced with an empty one so the branches below have something to
        // add to.
        if (profile == null) {
            profile = new UserProfileBean();
            getUser().setComplete_profile_info(profile);
        }
        if (event.code == 2) {
            getUser().getComplete_profile_info().addPictures(0,event.picturesBean.getPicture());
        } else if (event.code == 1) {
            getUser().getComplete_profile_info().addPicturesStackFromMain(event.picturesBean.getPicture());
        } else if (event.code == 9) {
            ((LinkedList) profile.getExtra_pictures().get("9")).add(0, event.picturesBean.getPicture());
        } else if (event.code == 11) {
            profile.getPrivate_pictures().add(0, event.picturesBean.getPicture());
        }

        saveUser();

        EventUtils.post(event);

        // Every code except 25 and 89 also posts an approval event, tagged by whether the host is
        // MomentsActivity.
        if ((event.code != 25)
                && (event.code != 89)) {
            ApprovalEvent approvalEvent = new ApprovalEvent(true);
            if (getActivity() instanceof MomentsActivity) {
                approvalEvent.setApprovalTag(ApprovalEvent.MomentsActivityApproval);
            } else {
                approvalEvent.setApprovalTag(ApprovalEvent.MainActivityApproval);
            }
            EventUtils.post(approvalEvent);
        }

        // The avatar event fires for code 2, or for code 1 when the pictures list now holds
        // exactly one entry.
        if (momentsPublishEvent.photoType == 2) {
            EventUtils.post(new AvatarUpdatedEvent(true));
        } else if (momentsPublishEvent.photoType == 1) {
            if (getUser().getComplete_profile_info().getPictures() != null
                    && getUser().getComplete_profile_info().getPictures() != null
                    && getUser().getComplete_profile_info().getPictures().size() == 1) {
                EventUtils.post(new AvatarUpdatedEvent(true));
            }
        }
    }

    /**
     * Marks the header entry as failed and shows one message, in this order of preference: errmsg,
     * then the first entry of errs, then the generic request_failed string.
     */
    private void uploadError(BaseBean baseBean, MomentsPublishEvent momentsPublishEvent) {
        mLocalCacheHeadView.uploadingFailed(momentsPublishEvent.momentsId);
        if (! TextUtils.isEmpty(baseBean.getErrmsg())) {
            ToastUtils.textToast(App.getInstance(), baseBean.getErrmsg());
        } else {
            if (baseBean.getErrs() == null) {
                ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.request_failed);
            } else {
                if (baseBean.getErrs().size() > 0) {
                    ToastUtils.textToastOnce(App.getInstance(), baseBean.getErrs().get(0).getErrmsg());
                } else {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.request_failed);
                }
            }
        }
    }

    /**
     * Transport failures show the network message and mark the header entry as failed so it can be
     * retried.
     */
    private void uploadFailure(MomentsPublishEvent momentsPublishEvent) {
        ToastUtils.textToast(App.getInstance(), R.string.network_unavailable);
        mLocalCacheHeadView.uploadingFailed(momentsPublishEvent.momentsId);
    }

    /**
     * Opens the image selector in moment-publishing mode. Its call-from value is 25, the same code
     * that onPhotoUploading and onPhotoUploaded test.
     */
    public void publishMoments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_can_edit_photo", true);
        bundle.putBoolean("is_publish_moments_status", true);
        bundle.putInt("ImageSelectorCallFrom", 25);
        bundle.putString("UploadPhotoFrom", "moment");
        bundle.putBoolean("EXTRA_IMPORT_PHOTO_RETURNURL", true);
        ActivityUtils.getInstance().switchActivity(mContext, ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    /**
     * Refreshes the feed only for uploads with code 25 from "moment"; other photo uploads are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 25 && ! TextUtils.isEmpty(event.uploadPhotoFrom) && "moment".equals(event.uploadPhotoFrom)) {
            mRecyclerView.refresh();
        }
    }


    /**
     * A menu click with item NONE scrolls to the top and refreshes, but only while this fragment
     * is really visible.
     */
    @Subscribe
    public void goTop(MainMenuItemClickEvent event) {
        if (event != null && mRecyclerView != null && realVisible() && event.menuItem == MainMenuItemEnum.NONE) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.refresh();
        }
    }


    /**
     * Static, so the double-tap window below is shared by every instance of this fragment.
     */
    private static long lastClickTime ;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploading(MomentsPublishEvent event) {
        if (event == null) {
            return;
        }
        //过滤短暂快顺序点击问题
        if (event.photoType == 25) {
            long currentTimeMillis = System.currentTimeMillis();
            long timeSpace = currentTimeMillis - lastClickTime;
            lastClickTime = currentTimeMillis;
            Log.e("timeSpace", "->" + timeSpace);
            if (timeSpace > 0 && timeSpace < 200) {
                return;
            }
            // Once the header has cached the entry, the list scrolls near the top so the entry is
            // visible, the tag is reset to 0 and the upload starts.
            mLocalCacheHeadView.addCache(event, momentsStatusBean -> {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 10);
                momentsStatusBean.setMomentTag(0);
                uploadPhoto(momentsStatusBean);
            });
        }
    }

    /**
     * Same toolbar rule as onHiddenChanged, for hosts that switch pages by the visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mToolbar == null) {
            return;
        }
        if (!isVisibleToUser) {
            mToolbar.setClickable(false);
        } else {
            mToolbar.setClickable(true);
        }
    }
}
