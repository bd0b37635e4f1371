/*
 * Shows a paged, pull-to-refresh list of blog posts inside a ToolbarActivity, with a header view
 * that holds posts still being uploaded. viewCreated loads the first page, and loadMore appends
 * later pages. Both call HttpApiClient.getBlogs with a page index and a page size of 20, and put
 * the results into blogList, which the adapter renders. A new post arrives as a BlogPublishEvent,
 * is cached in the header and is then sent by httpPublishBlog. On success it posts a
 * BlogPublicEvent and a BlogPublishSuccessEvent, which this same fragment handles to reload the
 * list and drop the cached entry. Other EventBus subscriptions, registered in onAttach, patch
 * blogList in place for likes, comments, deletions and blocked users, then notify the adapter.
 */
package com.norrovel.dating.blog.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.activity.PublishActivity;
import com.norrovel.dating.blog.adapter.BaseAdapter;
import com.norrovel.dating.blog.adapter.BlogAdapter;
import com.norrovel.dating.blog.adapter.CachedBlogAdapter;
import com.norrovel.dating.blog.event.BlogCommentListEvent;
import com.norrovel.dating.blog.event.BlogDeleteCommentEvent;
import com.norrovel.dating.blog.event.BlogDeleteEvent;
import com.norrovel.dating.blog.event.BlogLikeEvent;
import com.norrovel.dating.blog.event.BlogPublicEvent;
import com.norrovel.dating.blog.event.BlogPublishEvent;
import com.norrovel.dating.blog.event.BlogPublishSuccessEvent;
import com.norrovel.dating.blog.event.CacheDeleteEvent;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogCommentBean;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.blog.model.BlogListBean;
import com.norrovel.dating.blog.model.BlogStatusBean;
import com.norrovel.dating.blog.model.EditBlogBean;
import com.norrovel.dating.blog.model.Last4CommentBean;
import com.norrovel.dating.blog.utils.AddOwnMsg2BeanUtils;
import com.norrovel.dating.blog.view.LocalCacheHeadView;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ToolBarTab;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.dialog.BlogDescDialog;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.ReLoginEvent;
import com.norrovel.dating.lib.event.UpdateLocationEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.BlogBaseInfoManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.BitmapUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.RecyclerViewDivider;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.helper.Phoenix;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Blog list fragment.
 */
public class BlogFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    /**
     * list yang memiliki komponen pull to refresh and loading more.
     */
    @BindViewById
    private XRecyclerView rvBlogList;
    /**
     * progress
     */
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    /**
     * add blog button
     */
    @BindViewById
    private LinearLayout addBlog;
    /**
     * layout manager.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * The recently released Head View.
     */
    private LocalCacheHeadView mLocalCacheHeadView;
    /**
     * The blog list adapter.
     */
    private BaseAdapter mBlogListAdapter;
    // type of MainMenuItemEnum.BLOG
    private int orderBy = MainMenuItemEnum.BLOG_ALL.code;
    //request current page.
    private int mPageNum = 0;
    /**
     * Page size sent with every list request. A page whose page_record_count differs from this
     * value is treated as the last page.
     */
    private int mOffset = 20;
    // list data.
    private List<BlogBean> blogList = new ArrayList<>();
    // mark the interface currently up fresh or load more status.
    private boolean isFresh = false;
    private boolean hasNetwork = true;
    /**
     * Holds only the most recent list request, whether first page or more, so cancelling it stops
     * that request alone.
     */
    Call call1;
    /**
     * Holds only the latest publish request. onDetach cancels it, and the callbacks of an earlier
     * retry are not reachable from here.
     */
    private Call publishCall;

    /**
     * after loading the data to enable the release of blog button.
     */
    private boolean afterLoadData;

    /**
     * registration monitoring event bus.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        // Subscribing here, before the view exists, means events can arrive while view fields such
        // as rvBlogList are still null. That is why several handlers check rvBlogList before
        // notifying.
        super.onAttach(context);
        EventUtils.registerEventBus(this);
    }

    /**
     * show the view blog fragment.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blog, container, false);
    }

    //flag whether the adapter shows a footer when there is no more data.
    private boolean needFooter;

    /**
     * Initializes the blog list.
     *
     * @param contentView
     * @param savedInstanceState
     */
    @Override
    protected void viewCreated(View contentView, Bundle savedInstanceState) {
        //Set the blog toobar.
        setToolBar();
        //receive the external input parameters
        if (getArguments() != null)
            needFooter = getArguments().getBoolean("need_footer", false);
        //init layout manager.
        initLayoutManager();
        // The adapter wraps blogList by reference, so later additions and removals on blogList are
        // what it displays.
        mBlogListAdapter = new BlogAdapter(mContext, blogList);
        mBlogListAdapter.mFragmentManager = getActivity().getSupportFragmentManager();
        //set the head view.
        initLocalCacheHeadView();
        //sets the adapter and listeners.
        rvBlogList.setAdapter(mBlogListAdapter);
        rvBlogList.setLoadingListener(this);
        // Hides the soft keyboard on any touch. Returning false leaves the event unconsumed, so
        // scrolling and item clicks still work.
        rvBlogList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //hidden soft keyboard.
                ScreenUtils.hideSoftKeyboardIfShow(getActivity());
                return false;
            }
        });
        //listener to handle pictures loading in pause or on resume.
        rvBlogList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image decoding pauses while the list is flinging and resumes once it comes to
                // rest. The dragging state is not handled, so it leaves the pipeline in whatever
                // state it was last set to.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }
        });
        //load the blog first page.
        mProgressCombineView.showLoading();
        // Unlike refresh(), this first call does not set isFresh, so a pull-to-refresh started
        // during the initial load is not blocked.
        loadFirstPage();
    }

    /**
     * Sets the toobar for the two blog list items.
     */
    private void setToolBar() {
        // Requires the host activity to be a ToolbarActivity. Any other host fails here with a
        // ClassCastException.
        ToolbarActivity ma = (ToolbarActivity) getActivity();
        ToolBarTab blogToolBarTab = new ToolBarTab(ViewUtils.getString(R.string.blog_left_menu_label_blog), MainMenuItemEnum.BLOG);
        ToolBarTab activityToolBarTab = new ToolBarTab(ViewUtils.getString(R.string.blog_left_menu_label_activity), MainMenuItemEnum.ACTIVITY);
        List<ToolBarTab> toolBarList = new ArrayList<>();
        toolBarList.add(blogToolBarTab);
        toolBarList.add(activityToolBarTab);
        // Installs two tabs, blog and activity, with index 0 selected, replacing whatever tabs the
        // activity showed before.
        ma.addToolBarTab(toolBarList, 0);
        ma.setCenterTitle("");
        getActivity().invalidateOptionsMenu();
        // Passes 0 to showRedPoint for the tabs at index 0 and 2.
        showRedPoint(ma.getTab(0), 0);
        showRedPoint(ma.getTab(2), 0);
        AnalyticsHelper.logEvent("Blogs_Page_View");
    }

    private final int VERTICAL_ITEM_SPACE = 1;

    /**
     * the layout manager manages the layout of items in the RecyclerView.
     */
    private void initLayoutManager() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBlogList.setLayoutManager(mLayoutManager);
        //a decoration drawn around and between each item in a RecyclerView.
        RecyclerViewDivider dividerLine = new RecyclerViewDivider(mContext, 0, R.color.list_divider_default_color);
        dividerLine.setShowHeaderDividerLine(false);//hide the first item top line
        rvBlogList.addItemDecoration(dividerLine);
        rvBlogList.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    /**
     * head Initialize the buffer view.
     */
    private void initLocalCacheHeadView() {
        // The header view keeps posts that are cached locally while they upload. Its listener lets
        // the user retry or discard each entry.
        mLocalCacheHeadView = new LocalCacheHeadView(mContext);
        mLocalCacheHeadView.setListener(new CachedBlogAdapter.OnButtonClickListener() {

            @Override
            public void onRetryClick(int position, BlogStatusBean statusBean) {
                // canStartUploading gates retries, so tapping retry on an entry the header refuses
                // does not send a second request.
                if (mLocalCacheHeadView != null && mLocalCacheHeadView.canStartUploading()) {
                    mLocalCacheHeadView.startUploading(statusBean);
                    BlogPublishEvent event = new BlogPublishEvent(statusBean);
                    // Retries go through the same httpPublishBlog path as a fresh post, so success
                    // or failure updates this entry through the same callbacks.
                    httpPublishBlog(event);
                }
            }

            @Override
            public void onDeleteClick(int position, BlogStatusBean statusBean) {
                // Discarding an entry reuses uploadingSuccessful, which removes the cached item by
                // id without any network call.
                mLocalCacheHeadView.uploadingSuccessful(statusBean.getId());
            }
        });
        // Assigned after the adapter is built in viewCreated. Moving initLocalCacheHeadView before
        // the adapter's creation would fail here.
        mBlogListAdapter.mHeaderView = mLocalCacheHeadView;
    }

    @OnClickEvent(ids = "addBlog")
    public void onAddBlog(View v) {
        // Taps before the first successful load are ignored, because afterLoadData is only set in
        // loadFirstPage's onSuccess.
        if (afterLoadData)
            doAddBlogAction();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        // Cancels the pending list and publish requests, so their callbacks do not touch views
        // after the fragment is detached.
        if (call1 != null) call1.cancel();
        if (publishCall != null) publishCall.cancel();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the notification badge is synced with the cached notice
        // count.
        refreshRedDot();
    }

    @Override
    public void onDestroy() {
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Pull down to refresh data.
     */
    private void refresh() {
        // Drops the call if a refresh is already running. The flag is cleared by loadFirstPage's
        // callbacks.
        if (isFresh) return;
        isFresh = true;
        loadFirstPage();
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // Reinstalls this fragment's toolbar tabs when it becomes visible again, since setToolBar
        // is what puts them on the activity.
        if (isVisible) setToolBar();
        //hide soft keyboard.
        ScreenUtils.hideSoftKeyboardIfShow(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any menu items added by other fragments before inflating the blog menu.
        menu.clear();
        inflater.inflate(R.menu.menu_blog_list, menu);
        //the notification menu item.
        menuItem = menu.findItem(R.id.action_blog_notification);
        // in order to get the views needed to modify.
        View actionView = MenuItemCompat.getActionView(menuItem);
        // Takes the first child of the notification item's action view as the badge. The action
        // view must be a ViewGroup, or the cast fails.
        redPointView = ((ViewGroup) actionView).getChildAt(0);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if click the notification, we're going to open the notification activity.
                String classname = "NotificationActivity";
                // Opens the notification screen by class name, then hides the badge right away.
                openPage(classname);
                //hidden dot.
                showNumRedPoint(redPointView, 0);
            }
        });
    }

    /**
     * The red dot in the notification.
     */
    private View redPointView;

    /**
     * Red dot refresh.
     */
    private void refreshRedDot() {
        if (isVisible && redPointView != null)
            showNumRedPoint(redPointView, Math.max(App.getInstance().cache_noticeBean.getMoment_new_notification_count(), 0));
    }

    /**
     * how to show the "add blog" button in BlogFragment.
     * <p>
     * If the user has not been in the personal interface, the editing of the topic and description, click Add Blog button, an editable dialog box appears,
     * where the user can enter the topic and part of the information description.
     */
    private void doAddBlogAction() {
        // A user whose blog already has a title and description goes straight to PublishActivity.
        // Otherwise they must fill the dialog first.
        if (getUser().isBlogHasTheme())
            ActivityUtils.getInstance().switchActivity(mContext, PublishActivity.class);
        else {
            // if user has no blog topic and blog descr, let the user enter them first.
            final BlogDescDialog blogDescDialog = new BlogDescDialog(mContext);
            blogDescDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // After the dialog is cancelled, PublishActivity opens only if both the title
                    // and description are now non-empty in BlogBaseInfoManager. Dismissing without
                    // filling them leaves the user here.
                    if (!TextUtils.isEmpty(BlogBaseInfoManager.getBlogInfo().getBlog_title())
                            && !TextUtils.isEmpty(BlogBaseInfoManager.getBlogInfo().getBlog_descr())) {
                        ActivityUtils.getInstance().switchActivity(mContext, PublishActivity.class);
                    }
                }
            });
            blogDescDialog.show();
        }
    }

    /**
     * True until a list load succeeds, and set true again when the server returns error code
     * "100". reLoginEvent reloads only while this is true.
     */
    private boolean isLoadFiled = true;

    /**
     * Data loading interface.
     */
    private void loadFirstPage() {
        //Start with 0 for each reset.
        mPageNum = 0;
        // call1 always holds the most recent list request started here or in loadMore;
        // onDetach and reLoginEvent cancel only that one.
        call1 = HttpApiClient.getBlogs(mPageNum, mOffset, orderBy + "");
        call1.enqueue(new CustomCallBack<BlogListBean>() {
            @Override
            public void onSuccess(Call<BlogListBean> call, BlogListBean bean) {
                // The list is cleared even when the body is null, so a null response leaves an
                // empty list and the empty view.
                blogList.clear();
                if (bean != null) {
                    // The page counter only advances on a non-null body, so a null body makes the
                    // next loadMore ask for the same page again.
                    mPageNum++;
                    List<BlogBean> listBlogBean = bean.getRes();
                    blogList.addAll(listBlogBean);
                    //if server blog topic and blog descr not null .
                    if (bean.getBlog_info() != null &&
                            !TextUtils.isEmpty(bean.getBlog_info().getBlog_title()) &&
                            !TextUtils.isEmpty(bean.getBlog_info().getBlog_descr())) {
                        //update blog topic and blog descr true.
                        App.getUser_2().setBlogHasTheme();
                        BlogBaseInfoManager.notifyAllBlogInfo(bean.getBlog_info().getBlog_title(), bean.getBlog_info().getBlog_descr());
                    } else {
                        //update blog topic and blog descr false.
                        App.getUser_2().setUnBlogHasTheme();
                        BlogBaseInfoManager.notifyAllBlogInfo("", "");
                    }
                }
                //If the number of fetched is less than the number of pages, no more load, if you need to add the function of the load item, add into the list.
                if (null != bean && bean.getPage_record_count() != mOffset) {
                    mBlogListAdapter.setNeedFooter(needFooter);
                    rvBlogList.setNoMore(true);
                } else {
                    mBlogListAdapter.setNeedFooter(false);
                }
                mBlogListAdapter.notifyDataSetChanged();
                //empty data.
                if (mBlogListAdapter.getItemCount() <= 0) {
                    mProgressCombineView.showEmpty(null, "", mResources.getString(R.string.blog_my_blog_empty));
                } else
                    mProgressCombineView.showContent();
                isFresh = false;
                addBlog.setVisibility(View.VISIBLE);
                afterLoadData = true;
                // A successful load clears the failure flag, so later ReLoginEvents do nothing
                // until another "100" error occurs.
                isLoadFiled = false;
            }

            @Override
            public void onFinish(Call<BlogListBean> call) {
                super.onFinish(call);
                // Ends the pull-to-refresh indicator in every outcome, because onFinish runs in
                // addition to the success or failure callbacks.
                rvBlogList.refreshComplete();
            }

            @Override
            public void onFailure(Call<BlogListBean> call, Throwable t) {
                super.onFailure(call, t);
                isFresh = false;
                // When earlier data is on screen, a network failure keeps showing it. Only an
                // empty list shows the error view, whose retry button reloads through refresh().
                if (blogList != null && blogList.size() > 0) {
                    mProgressCombineView.showContent();
                } else {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  mProgressCombineView.showLoading();
                                                                  refresh();
                                                              }
                                                          }
                    );
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                isFresh = false;
                mProgressCombineView.showContent();
                // Error code "100" marks the load as failed so that a later ReLoginEvent reloads.
                // Any other error just shows the server message, if there is one, as a toast.
                if ("100".equals(baseBean.getErrcode())) {
                    isLoadFiled = true;
                } else {
                    if (!TextUtils.isEmpty(baseBean.errmsg))
                        ToastUtils.textToast(getContext(), baseBean.getErrmsg());
                }
            }
        });
    }

    /**
     * load more.
     */
    private void loadMore() {
        // Requests page mPageNum, which the last successful load advanced. Replacing call1 means
        // onDetach only cancels this newest request.
        call1 = HttpApiClient.getBlogs(mPageNum, mOffset, orderBy + "");
        call1.enqueue(new CustomCallBack<BlogListBean>() {
            @Override
            public void onSuccess(Call<BlogListBean> call, BlogListBean bean) {
                if (bean != null) {
                    mPageNum++;
                    // Appends instead of replacing, so earlier pages stay in place.
                    blogList.addAll(bean.getRes());
                }
                //If the number of fetched is less than the number of pages, no more load, if you need to add the function of the load item, add into the list.
                if (bean != null && bean.getPage_record_count() != mOffset) {
                    mBlogListAdapter.setNeedFooter(needFooter);
                    rvBlogList.setNoMore(true);
                } else {
                    mBlogListAdapter.setNeedFooter(false);
                }
                mBlogListAdapter.notifyDataSetChanged();
                isLoadFiled = false;
            }

            @Override
            public void onFinish(Call<BlogListBean> call) {
                super.onFinish(call);
                // Ends the load-more indicator whether the request succeeded or failed.
                rvBlogList.loadMoreComplete();
            }

            // A failed load-more changes nothing, so the page counter stays put and the same page
            // is requested again on the next scroll.
            @Override
            public void onFailure(Call<BlogListBean> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onError(BaseBean baseBean) {
                isFresh = false;
                if ("100".equals(baseBean.getErrcode())) {
                    isLoadFiled = true;
                } else {
                    if (!TextUtils.isEmpty(baseBean.errmsg))
                        ToastUtils.textToast(getContext(), baseBean.getErrmsg());
                }
            }
        });
    }

    /**
     * to deal with a new release post activity back data.
     *
     * @param blogPublicEvent
     * @throws CloneNotSupportedException
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlogPublicEvent(BlogPublicEvent blogPublicEvent) throws CloneNotSupportedException {
        // Ignores events without a blog bean. Both the edit path and the new-post path need one.
        if (null == blogPublicEvent || null == blogPublicEvent.mBlogBean)
            return;
        // Edits patch the matching item in place, without reloading. Only topic, text and picture
        // are copied, and the loop stops at the first item with the same blog id.
        if (blogPublicEvent.isUpdateBlog()) {
            //If blog edit the iteration of the current page has saved the topic blog, this is actually the modified data into the global data.
            int count = blogList.size();
            for (int i = 0; i < count; i++) {
                BlogBean bean = blogList.get(i);
                if (bean.getBlog_id().equals(blogPublicEvent.mBlogBean.getBlog_id())) {
                    bean.setTopic(blogPublicEvent.mBlogBean.getTopic());
                    bean.setText(blogPublicEvent.mBlogBean.getText());
                    bean.setBlog_pic(blogPublicEvent.mBlogBean.getBlog_pic());
                    break;
                }
            }
            mBlogListAdapter.notifyDataSetChanged();
            return;
        }
        // A new post scrolls to the top and triggers the list's refresh, so the new post comes
        // back from the server in the first page.
        rvBlogList.smoothScrollToPosition(0);
        rvBlogList.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlogUploading(final BlogPublishEvent event) {
        // Caches the post in the header first. Its cache id is stored in the event, so later
        // success or failure callbacks can find the right header entry.
        if (event == null) return;
        //Cache the new post in the head view, then upload it.
        //After a successful upload, the cached item is removed by its blogId.
        mLocalCacheHeadView.addCache(event, new LocalCacheHeadView.DataCacheListener() {
            @Override
            public void onDataCached(BlogStatusBean statusBean) {
                if (!event.isfromEdit())
                    mLayoutManager.scrollToPositionWithOffset(0, 10);
                // This must be set before httpPublishBlog, which passes event.getBlogId() to the
                // server and later posts it in BlogPublishSuccessEvent or uploadingFailed.
                event.setBlogId(statusBean.getId());
                httpPublishBlog(event);
            }
        });
    }

    /**
     * Posted by httpPublishBlog on success. It removes the finished upload from the header by its
     * cache id.
     */
    @Subscribe
    public void onBlogSucessFlush(BlogPublishSuccessEvent event) {
        if (event != null && mLocalCacheHeadView != null)
            mLocalCacheHeadView.uploadingSuccessful(event.getBlogId());
    }

    /**
     * Removes a cached header entry by id, the same way a successful upload does.
     */
    @Subscribe
    public void onCacheDeleteBlog(CacheDeleteEvent event) {
        if (event != null && mLocalCacheHeadView != null)
            mLocalCacheHeadView.uploadingSuccessful(event.getBlogId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlogLikeEvent(BlogLikeEvent event) {
        //change the like quantity.
        if (event.likeBean == null || blogList == null) return;
        int plusSize = blogList.size();
        for (int i = 0; i < plusSize; i++) {
            if (event.likeBean.getBlog_id().equals(blogList.get(i).getBlog_id())) {
                if (blogList.get(i).getVoter_list() != null) {
                    List<BlogLikeBean> voterList = blogList.get(i).getVoter_list();
                    //if the current user already likes this blog, cancel the like.
                    for (BlogLikeBean bean : voterList) {
                        if (bean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
                            // Removing during the for-each is followed by an immediate return, so
                            // the iterator is never advanced after the list changes.
                            voterList.remove(bean);
                            blogList.get(i).setVote_cnt(blogList.get(i).getVote_cnt() - 1);
                            blogList.get(i).setVoted(0);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    blogList.get(i).getVoter_list().add(0, event.likeBean);
                    blogList.get(i).setVote_cnt(blogList.get(i).getVote_cnt() + 1);
                    blogList.get(i).setVoted(1);
                } else {
                    List<BlogLikeBean> list = new ArrayList<>();
                    list.add(event.likeBean);
                    blogList.get(i).setVoter_list(list);
                    blogList.get(i).setVote_cnt(blogList.get(i).getVote_cnt() + 1);
                    blogList.get(i).setVoted(1);
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Notify the Adapter data accession.
     */
    private void notifyDataSetChanged() {
        // The view check lets event handlers run before viewCreated or after the view is gone
        // without notifying an adapter that has no list attached.
        if (rvBlogList != null) mBlogListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBlogComment(BlogCommentListEvent event) {
        //Change the comment quantity.
        BlogCommentBean commentBean = event.commentBean;
        if (commentBean == null || blogList == null) return;

        int plusSize = blogList.size();
        for (int i = 0; i < plusSize; i++) {
            // The comment's blog id is converted with String.valueOf before comparing, because
            // BlogBean ids are compared as strings.
            if (String.valueOf(commentBean.getBlog_id()).equals(blogList.get(i).getBlog_id())) {
                // Fills the current user's own details into the comment before it is shown.
                AddOwnMsg2BeanUtils.addMyMsg(commentBean);
                //add the user comment to the front of the blog's comment list.
                if (blogList.get(i).getComment_list() != null) {
                    // Puts the new comment first, raises the comment count by one and marks the
                    // blog as commented by this user.
                    blogList.get(i).getComment_list().add(0, commentBean);
                } else {
                    List<BlogCommentBean> list = new ArrayList<>();
                    list.add(commentBean);
                    blogList.get(i).setComment_list(list);
                }
                blogList.get(i).setComments(blogList.get(i).getComments() + 1);
                blogList.get(i).setCommented(true);
                if (rvBlogList != null)
                    mBlogListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BlogCommentDelete(Last4CommentBean commentBean) {
        if (TextUtils.isEmpty(commentBean.getBlog_id()) || blogList == null)
            return;
        String blog_id = commentBean.getBlog_id();

        int plusSize = blogList.size();
        for (int i = 0; i < plusSize; i++) {
            if (blog_id.equals(blogList.get(i).getBlog_id())) {
                // The list from the event is stored by reference, not merged with the existing
                // comments.
                blogList.get(i).setComment_list(commentBean.getBlogCommentBeans());
                blogList.get(i).setCommented(commentBean.isCommented());
                if (rvBlogList != null)
                    mBlogListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe
    public void updateProfileSuccess(UpdateLocationEvent updateLocationEvent) {
        // Only redraws. No data in blogList is changed.
        mBlogListAdapter.notifyDataSetChanged();
    }

    /**
     * if blog delete , remove on list.
     * <p>
     * call this method to notification item to remove
     *
     * @param deleteBlogEvent
     */
    @Subscribe
    public void onDeleteBlogEvent(BlogDeleteEvent deleteBlogEvent) {
        if (deleteBlogEvent == null)
            return;
        if (blogList != null) {
            int size = blogList.size();
            for (int i = 0; i < size; i++) {
                if (deleteBlogEvent.blogId.equals(blogList.get(i).getBlog_id())) {
                    // Removes only the first blog with that id. Returning right after the removal
                    // keeps the index loop from reading past the shortened list.
                    blogList.remove(i);
                    if (rvBlogList != null)
                        mBlogListAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onDeleteBlogCommentEvent(BlogDeleteCommentEvent commentEvent) {
        if (commentEvent == null)
            return;
        if (TextUtils.isEmpty(commentEvent.blogId))
            return;
        if (blogList != null) {
            int size = blogList.size();
            for (int i = 0; i < size; i++) {
                if (commentEvent.blogId.equals(blogList.get(i).getBlog_id())) {
                    List<BlogCommentBean> commentBeanList = blogList.get(i).getComment_list();
                    if (commentBeanList == null)
                        return;
                    for (BlogCommentBean commentBean : commentBeanList) {
                        // The event's message_id is a string, parsed to an int to compare with
                        // each comment's numeric id. Only the first match is removed.
                        if (commentBean.getMessage_id() == Integer.parseInt(commentEvent.message_id)) {
                            commentBeanList.remove(commentBean);
                            if (rvBlogList != null)
                                mBlogListAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void invalidate(Bundle args) {
        super.invalidate(args);
        // Reinstalls the toolbar tabs on invalidation, but only while this fragment is visible.
        if (isVisible) setToolBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideRedPoint(NoticeEvent noticeEvent) {
        if (isVisible) {
            ToolbarActivity ma = (ToolbarActivity) getActivity();
            showRedPoint(ma.getTab(0), 0);
            showRedPoint(ma.getTab(2), 0);
        }
    }

    @Subscribe
    public void onBlockEvent(UserProfileBlockEvent blockEvent) {
        // Only the "action_block_user" action is handled. Any other action leaves the list
        // unchanged.
        if (!blockEvent.action.equals("action_block_user"))
            return;
        // Iterator.remove is used throughout so that blogs, likes and comments can be dropped
        // while traversing without a ConcurrentModificationException.
        Iterator<BlogBean> iterator = blogList.iterator();
        while (iterator.hasNext()) {
            BlogBean blogBean = iterator.next();
            if (blogBean.getAuthor_id().equals(blockEvent.userProfileItemBean.getUsr_id())) {
                // Blogs written by the blocked user are removed entirely, and their likes and
                // comments are not examined.
                iterator.remove();
                continue;
            }
            List<BlogLikeBean> voterList = blogBean.getVoter_list();
            if (voterList != null && voterList.size() > 0) {
                Iterator<BlogLikeBean> iteratorVoterList = voterList.iterator();
                while (iteratorVoterList.hasNext()) {
                    // Removes at most one like by the blocked user per blog and lowers vote_cnt by
                    // one to match.
                    if (iteratorVoterList.next().getUsr_id().equals(blockEvent.userProfileItemBean.getUsr_id())) {
                        iteratorVoterList.remove();
                        blogBean.setVote_cnt(blogBean.getVote_cnt() - 1);
                        break;
                    }
                }
            }
            List<BlogCommentBean> commentList = blogBean.getComment_list();
            if (commentList != null && commentList.size() > 0) {
                Iterator<BlogCommentBean> iteratorCommentList = commentList.iterator();
                while (iteratorCommentList.hasNext()) {
                    // Unlike likes, every comment by the blocked user is removed. The comment
                    // count is not adjusted.
                    if (iteratorCommentList.next().getUser_item().getUsr_id().equals(blockEvent.userProfileItemBean.getUsr_id()))
                        iteratorCommentList.remove();
                }
            }
        }
        mBlogListAdapter.notifyDataSetChanged();
    }

    //the notification menu item.
    private MenuItem menuItem;

    /**
     * Sends a new or edited post. It validates trimmed text, optionally scales the image and
     * reports the result through events and the header view.
     */
    private void httpPublishBlog(final BlogPublishEvent event) {
        if (event == null)
            return;
        // The title and content are trimmed before validation and upload. Input of only spaces
        // counts as empty and is rejected with a toast.
        String title = event.getTopic().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.textToast(App.getInstance(), R.string.blog_publish_title_requested);
            return;
        }
        String content = event.getContent().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.textToast(App.getInstance(), R.string.blog_publish_content_requested);
            return;
        }
        Bitmap uploadBitmap = null;
        if (!TextUtils.isEmpty(event.getImgPath())) {
            // to process the picture to avoid too large Bitmap OOM problems.
            try {
                // The image is downscaled before upload to limit memory. If scaling throws, the
                // bitmap stays null and the post is sent without an image.
                uploadBitmap = BitmapUtil.scaleImage(mContext, null, new File(event.getImgPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final boolean fromEdit = event.isfromEdit();
        String comment_id = "";
        String blog_id = "";
        // Only edits send comment_id and blog_id from the EditBlogBean. New posts send both as
        // empty strings.
        if (fromEdit) {
            EditBlogBean editBlogBean = event.getEditBlogBean();
            comment_id = editBlogBean.getComment_id();
            blog_id = editBlogBean.getBlog_id();
        }

        // The header's cache id is sent along with the post, and the same id is used afterwards to
        // update the header entry.
        publishCall = HttpApiClient.blogPost(event.getBlogId(), title, content, uploadBitmap, fromEdit, comment_id, blog_id);
        final Bitmap finalUploadBitmap = uploadBitmap;
        publishCall.enqueue(new CustomCallBack<BlogBean>() {
            @Override
            public void onSuccess(Call call, BlogBean bean) {
                // A posted_enable value of "1" means the server reports this post as already sent.
                // No BlogPublicEvent is posted then, but the cache entry is still cleared below.
                if (!TextUtils.isEmpty(bean.getPosted_enable()) && "1".equals(bean.getPosted_enable())) {
                    ToastUtils.textToast("You have already sent it before.", ToastUtils.TOAST_LEVEL_FAIL);
                } else {
                    UserBean userBean = getUser();
                    // With no current user, this returns before the success event, so the header
                    // entry is neither cleared nor marked as failed.
                    if (userBean == null)
                        return;
                    if (fromEdit) {
                        //delete cache.
                        new BitmapUtils(mContext).clearCache(bean.getBlog_pic());
                        Phoenix.evictFromCache(bean.getBlog_pic());
                    }
                    // Fills the server response with the locally known text, author and image so
                    // it can be shown without waiting for a reload.
                    bean.setTopic(title);
                    bean.setText(content);
                    bean.setUser_item(AddOwnMsg2BeanUtils.getMyBlogUserMsg(userBean));
                    bean.setBitmap(finalUploadBitmap);
                    bean.vote_cnt = 0;
                    bean.setViews(1);
                    bean.setCan_cmment(1);
                    // An edit keeps its original posting date, while a new post is labelled
                    // "1min".
                    bean.setDate_posted(fromEdit ? event.getEditBlogBean().getDate_posted() : "1min");
                    BlogPublicEvent blogPublicEvent = new BlogPublicEvent(bean);
                    blogPublicEvent.setUpdateBlog(fromEdit);
                    EventBus.getDefault().post(blogPublicEvent);
                }
                //delete cache, event post.
                EventUtils.post(new BlogPublishSuccessEvent(event.getBlogId()));
                AnalyticsHelper.logEvent("Blogs_Post_Successful");
            }

            @Override
            public void onFailure(Call<BlogBean> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.textToast(App.getInstance(), R.string.network_unavailable);
                // Network failure and server error both mark the header entry as failed, which
                // leaves it in place for the user to retry.
                if (mLocalCacheHeadView != null)
                    mLocalCacheHeadView.uploadingFailed(event.getBlogId());
            }

            @Override
            public void onError(BaseBean baseBean) {
                ToastUtils.textToast(baseBean.getErrmsg());
                if (mLocalCacheHeadView != null)
                    mLocalCacheHeadView.uploadingFailed(event.getBlogId());
            }
        });
    }

    //reload data after re-login.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoginEvent(ReLoginEvent event) {
        // Acts only while the last list load has not succeeded. This is true before the first
        // success and after an error with code "100".
        if (!isLoadFiled)
            return;
        if (event.getLoginResult()) {
            // On a successful re-login, any pending list request is cancelled before reloading, so
            // an older response cannot overwrite the fresh one.
            if (call1 != null) call1.cancel();
            mProgressCombineView.showLoading();
            onRefresh();
        } else {
            // If re-login failed, the error view is shown with a retry button that reloads through
            // onRefresh.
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
