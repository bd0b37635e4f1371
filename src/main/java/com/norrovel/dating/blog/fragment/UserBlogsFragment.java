/*
 * Shows one user's blog posts as a paged list under a header view, and lets the owner start a new
 * post. XRecyclerView's refresh and load-more callbacks set isRefresh and pageNum, then start one
 * request through HttpApiClient. The response appends its page to blogList, updates the header and
 * adapter, and then toggles between the list and the empty layout. EventBus events are registered
 * in viewCreated and unregistered in onDestroy. They cover edits, new comments, likes, deletions
 * and blocks, and they change entries of blogList in place before the adapter is told to redraw.
 * The isLoading flag keeps a second request from starting while one is pending.
 */
package com.norrovel.dating.blog.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.activity.PublishActivity;
import com.norrovel.dating.blog.adapter.BlogUserBlogListAdapter;
import com.norrovel.dating.blog.event.BlogCommentListEvent;
import com.norrovel.dating.blog.event.BlogDeleteEvent;
import com.norrovel.dating.blog.event.BlogLikeEvent;
import com.norrovel.dating.blog.event.BlogPublicEvent;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.interfaces.OnUserOperBlogListener;
import com.norrovel.dating.blog.interfaces.onPostBlogListener;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogCommentBean;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.blog.model.BlogUserListBean;
import com.norrovel.dating.blog.model.Last4CommentBean;
import com.norrovel.dating.blog.view.MyBlogHeadView;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.blog.BlogInfoBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.dialog.BlogDescDialog;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.MyBlogHeadEvent;
import com.norrovel.dating.lib.event.PhotoUpdateEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.BlogBaseInfoManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.RecyclerViewDivider;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class UserBlogsFragment extends BaseFragment implements
        XRecyclerView.LoadingListener, ActivityIntentConfig, OnUserOperBlogListener {
    /**
     * Set by onRefresh and onLoadMore before each request. The response callbacks read it to
     * decide whether to clear blogList and whether to finish the pull-to-refresh or the load-more
     * indicator.
     */
    private boolean isRefresh = false;
    /**
     * onRefresh resets this to 0 and onLoadMore leaves it unchanged, so a load-more asks for the
     * page after the last successful one.
     */
    private int pageNum = 0; // 查询的页数，成功后加1
    /**
     * Sent as the page size and also used to detect the last page: a page shorter than this marks
     * the list as having no more items.
     */
    private int offset = 20; // 一页的多少条数据，一般是20条
    /**
     * Collects the posts from every page loaded so far. The event handlers edit its entries in
     * place, and displayEmpty decides visibility from its size.
     */
    private List<BlogBean> blogList = new ArrayList<>();
    /**
     * Starts out wrapping blogList through setRes in initView. Each successful response replaces
     * it with the response bean, which is then handed to the adapter.
     */
    private BlogUserListBean mBlogUserList = new BlogUserListBean();
    /**
     * True from the moment a request starts until its success, failure or error callback runs;
     * while it is set, onRefresh and onLoadMore do nothing.
     */
    private volatile boolean isLoading = false;
    @BindViewById
    private XRecyclerView rvBlogList;
    /**
     * Id of the user whose posts are shown. It is compared with the current user's id to decide
     * whether the owner-only controls appear.
     */
    private String profId = "";
    /**
     * Combined with the id check to enable the owner controls; when false, the adapter is put in
     * preview mode.
     */
    private boolean isSelfCanEdit = true;
    /**
     * Read from the arguments only when a user id is passed; it only changes the icon of the post
     * action.
     */
    private boolean isFromMe = false;
    @BindViewById
    private LinearLayout lnlEmpty;
    @BindViewById
    private Button btnPostBlog;
    private MyBlogHeadView headerView;
    private BlogInfoBean mBlogInfoBean;
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    private BlogUserBlogListAdapter mBlogUserBlogListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The most recent list request, kept so that onDestroyView can cancel it.
     */
    private Call call1;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu so that only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_blog_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The post action appears only when the shown blog belongs to the current user and editing
        // is allowed.
        if (profId.equals(getUser().getUsr_id()) && isSelfCanEdit) {
            menu.findItem(R.id.action_blog_notification).setVisible(true);
        } else {
            menu.findItem(R.id.action_blog_notification).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
        // The action item uses a custom action view, and the click handler is attached to its
        // first child rather than to the menu item.
        View postButton = MenuItemCompat.getActionView(menu.findItem(R.id.action_blog_notification));
        if (isFromMe) {
            ((ImageView) (postButton.findViewById(R.id.image))).setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_post_add));
        }
        ((ViewGroup) (postButton)).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddBlogAction();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty user id falls back to the current user. In that case isFromMe stays
        // false.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("extra_user_id"))) {
            profId = getArguments().getString("extra_user_id");
            isFromMe = getArguments().getBoolean("EXTRA_FROM_ME", false);
        } else {
            profId = getUser().getUsr_id();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_blog, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // The guard avoids registering twice, which EventBus rejects. viewCreated can run again
        // when the view is recreated, while unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        headerView = new MyBlogHeadView(mContext);
        // The header gets the same owner-and-editable check that the menu and empty state use.
        headerView.setCantEdit(profId.equals(getUser().getUsr_id()) && isSelfCanEdit);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBlogList.setLayoutManager(mLayoutManager);
        rvBlogList.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, R.color.list_divider_default_color));
        rvBlogList.setArrowImageView(R.drawable.iconfont_downgrey);
        rvBlogList.setHasFixedSize(true);
        // blogList is attached by reference and then cleared, so a recreated view starts with no
        // posts left over from an earlier one.
        mBlogUserList.setRes(blogList);
        blogList.clear();
        mBlogUserBlogListAdapter = new BlogUserBlogListAdapter(mContext, mBlogUserList);
        mBlogUserBlogListAdapter.mFragmentManager = getActivity().getSupportFragmentManager();
        mBlogUserBlogListAdapter.setmUserGender(getUser().getGender());
        mBlogUserBlogListAdapter.setUsername(getUser().getUsername());
        mBlogUserBlogListAdapter.setUserId(profId);
        // Preview mode is the reverse of isSelfCanEdit.
        mBlogUserBlogListAdapter.setPreviewMyProfile(!isSelfCanEdit);
        mBlogUserBlogListAdapter.mOnUserOperBlogListener = this;
        mBlogUserBlogListAdapter.setClickEmptyLisener(new onPostBlogListener() {
            @Override
            public void onClickPost() {
                doAddBlogAction();
            }
        });
        mBlogUserBlogListAdapter.setHeaderView(headerView);
        rvBlogList.setAdapter(mBlogUserBlogListAdapter);
        // The loading listener must be set before refresh() below, because refresh() reaches
        // onRefresh through it and so starts the first request.
        rvBlogList.setLoadingListener(this);
        mProgressCombineView.showLoading();
        rvBlogList.refresh();
        // Image loading in Fresco is paused while the list flings after a release and resumed once
        // scrolling stops. Dragging leaves the pipeline as it was.
        rvBlogList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 程序处于空闲状态
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    // 手指拖动屏幕
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    // 用户手指离开屏幕，继续滚动状态
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                    default:

                }
            }
        });
    }

    public BlogUserBlogListAdapter getAdapter() {
        return mBlogUserBlogListAdapter;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the fragment comes back into view, so that changes made to
        // blogList while it was hidden are shown.
        notifyDataSetChanged();
    }

    /**
     * Requests page pageNum of offset posts for profId. Callers must set isRefresh, and pageNum on
     * a refresh, before calling, and the callbacks rely on those values.
     */
    private void httpGetBlogList() {
        call1 = HttpApiClient.getBlogInfo(pageNum, offset, profId);

        call1.enqueue(new CustomCallBack<BlogUserListBean>() {
            @Override
            public void onSuccess(Call<BlogUserListBean> call,
                                  BlogUserListBean bean) {
                // The response bean replaces mBlogUserList. From here on, getRes() is only this
                // page, while blogList keeps every page.
                mBlogUserList = bean;
                mProgressCombineView.showContent();
                isLoading = false;
                if (isRefresh) {
                    rvBlogList.refreshComplete();
                    rvBlogList.setLoadingMoreEnabled(true);
                    blogList.clear();
                    // Only when viewing your own blog: if the blog has both a title and a
                    // description, the user is marked as having a theme and the values are
                    // broadcast; otherwise both are cleared. doAddBlogAction later relies on that
                    // flag.
                    if (profId.equals(getUser().getUsr_id())) {
                        if (bean.getBlog_info() != null && !TextUtils.isEmpty(bean.getBlog_info().getBlog_title()) && !TextUtils.isEmpty(bean.getBlog_info().getBlog_descr())) {
                            App.getUser_2().setBlogHasTheme();
                            BlogBaseInfoManager.notifyAllBlogInfo(bean.getBlog_info().getBlog_title(), bean.getBlog_info().getBlog_descr());
                        }else{
                            App.getUser_2().setUnBlogHasTheme();
                            BlogBaseInfoManager.notifyAllBlogInfo("","");
                        }
                    }

                } else {
                    // On a load-more, an empty or missing page turns further load-more off.
                    if (mBlogUserList.getRes() == null || mBlogUserList.getRes().size() <= 0) {
                        rvBlogList.setLoadingMoreEnabled(false);
                    }
                    rvBlogList.loadMoreComplete();
                }
                isLoading = false;
                mBlogInfoBean = mBlogUserList.getBlog_info();
                headerView.setData(mBlogInfoBean);
                // On a refresh the list is emptied before the page is appended, so page 0 replaces
                // everything.
                if (isRefresh)
                    blogList.clear();
                // pageNum goes up even when the page is empty, so the next load-more asks for the
                // page after this one.
                pageNum++;
                List<BlogBean> page = mBlogUserList.getRes();
                if (page != null) {
                    blogList.addAll(page);
                }
                mBlogUserBlogListAdapter.setBlogUserList(mBlogUserList);
                if (page == null || page.size() == 0) {
                    rvBlogList.setBackgroundColor(ViewUtils.getColor(R.color.white));
                }
                // With offset 20, a full page of 20 keeps load-more on and hides the footer. A
                // page of 7 with posts already in the list shows the footer and sets no-more. An
                // empty page with an empty list shows no footer, and displayEmpty then shows the
                // empty layout.
                if ((page == null || page.size() != offset) && blogList.size() > 0) {
                    mBlogUserBlogListAdapter.setNeedFooter(true);
                    rvBlogList.setNoMore(true);
                } else {
                    mBlogUserBlogListAdapter.setNeedFooter(false);
                }
                notifyDataSetChanged();
                displayEmpty();
            }

            @Override
            public void onFailure(Call<BlogUserListBean> call, Throwable t) {
                super.onFailure(call, t);
                // The pending flag is cleared and the indicator that matches the request type is
                // finished, so the list can start another load.
                isLoading = false;
                if (isRefresh) {
                    rvBlogList.refreshComplete();
                } else {
                    rvBlogList.loadMoreComplete();
                }
                // The network error view with retry appears only when nothing has been loaded.
                // Retry calls httpGetBlogList directly with the current isRefresh and pageNum.
                if (blogList == null || blogList.size() <= 0) {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mProgressCombineView.showLoading();
                            httpGetBlogList();
                        }
                    });
                } else {
                    mProgressCombineView.showContent();
                }
            }

            @Override
            public void onFinish(Call<BlogUserListBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean baseBean) {
                mProgressCombineView.showContent();
                isLoading = false;
                if (isRefresh) {
                    rvBlogList.refreshComplete();
                } else {
                    rvBlogList.loadMoreComplete();
                }

            }
        });
    }


    /**
     * Switches between the list with its header and the empty layout, based only on whether
     * blogList has entries. In the empty case, the post button appears only when profId matches
     * App.getUser_2's id and editing is allowed.
     */
    private void displayEmpty() {
        if (blogList.size() > 0) {
            rvBlogList.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerView.invalidate();
            lnlEmpty.setVisibility(View.GONE);
        } else {
            rvBlogList.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            lnlEmpty.setVisibility(View.VISIBLE);
            if (profId.equals(App.getUser_2().getUsr_id()) && isSelfCanEdit) {
                btnPostBlog.setVisibility(View.VISIBLE);
            } else {
                btnPostBlog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same flow as doAddBlogAction, but builds the dialog with getActivity(). A user
     * who already has a theme goes straight to PublishActivity; otherwise the dialog is shown
     * first.
     */
    @OnClickEvent(ids = {"btnPostBlog"})
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btnPostBlog) {
            if (getUser().isBlogHasTheme()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_from_profile", true);
                ActivityUtils.getInstance().switchActivity(mContext, PublishActivity.class, bundle);
            } else {
                BlogDescDialog blogDescDialog = new BlogDescDialog(getActivity());
                blogDescDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The dialog is expected to save the title and description to
                        // BlogBaseInfoManager. Publishing opens only if both are non-empty once it
                        // is cancelled.
                        if (!TextUtils.isEmpty(BlogBaseInfoManager.getBlogInfo().getBlog_title())
                                && !TextUtils.isEmpty(BlogBaseInfoManager.getBlogInfo().getBlog_descr())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("extra_from_profile", true);
                            ActivityUtils.getInstance().switchActivity(mContext, PublishActivity.class, bundle);
                        }
                    }
                });
                blogDescDialog.show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Lets the header release its resources and cancels any pending request before the views
        // go away.
        headerView.onDestroy();
        if (call1 != null) {
            call1.cancel();
        }
        super.onDestroyView();
    }


    /**
     * For an edit, the topic, text and pictures are copied onto the first post with the same id.
     * For a new post, the list scrolls to the top and refreshes, which reloads from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlogPublicEvent(BlogPublicEvent event) throws CloneNotSupportedException {
        if (event == null) return;
        if (event.mBlogBean == null) return;
        if (event.isUpdateBlog()) { // 编辑更新
            for (int i = 0; i < blogList.size(); i++) {
                BlogBean blogBean = blogList.get(i);
                if (blogBean.getBlog_id().equals(event.mBlogBean.getBlog_id())) {
                    blogBean.setTopic(event.mBlogBean.getTopic());
                    blogBean.setText(event.mBlogBean.getText());
                    blogBean.setBlog_pic(event.mBlogBean.getBlog_pic());
                    break;
                }
            }
        } else { // 新发文章
            rvBlogList.smoothScrollToPosition(0);
            rvBlogList.refresh();
        }
        notifyDataSetChanged();
        displayEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyBlogHeadEvent(MyBlogHeadEvent event) {
        if (event == null) return;
        rvBlogList.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBlogComment(BlogCommentListEvent event) {
        if (event.commentBean != null && blogList != null) {
            int size = blogList.size();
            for (int i = 0; i < size; i++) {
                // The comment's blog id is turned into a String before comparing, because posts
                // keep their id as a String.
                if (String.valueOf(event.commentBean.getBlog_id()).equals(blogList.get(i).getBlog_id())) {
                    if (blogList.get(i).getComment_list() != null) {
                        blogList.get(i).getComment_list().add(0, event.commentBean);
                    } else {
                        List<BlogCommentBean> commentBeanList = new ArrayList<>();
                        commentBeanList.add(event.commentBean);
                        blogList.get(i).setComment_list(commentBeanList);
                    }
                    blogList.get(i).setComments(blogList.get(i).getComments() + 1);
                    blogList.get(i).setCommented(true); // 修改时间线为已评论
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goTop(MainMenuItemClickEvent event) {
        if (event != null && rvBlogList != null && realVisible() && event.menuItem == MainMenuItemEnum.NONE) {
            rvBlogList.scrollToPosition(0);
            rvBlogList.refresh();
        }
    }

    @Override
    public void onDeleteBlogListener(int adapterPos) {
        displayEmpty();
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            //表示正在加载，不再重新进行加载事件
        } else {
            isLoading = true;
            pageNum = 0;
            isRefresh = true;
            httpGetBlogList();
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            //表示正在加载，不再重新进行加载事件
        } else {
            isLoading = true;
            isRefresh = false;
            httpGetBlogList();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlogLikeEvent(BlogLikeEvent event) {
        if (event.likeBean != null && blogList != null) {
            int blogSize = blogList.size();
            for (int i = 0; i < blogSize; i++) {
                if (event.likeBean.getBlog_id().equals(blogList.get(i).getBlog_id())) {
                    if (blogList.get(i).getVoter_list() != null) {
                        List<BlogLikeBean> likeLists = blogList.get(i).getVoter_list();
                        boolean hasLiked = false;
                        for (BlogLikeBean likeBean : likeLists) {
                            // The check uses the current user's id from App.getUser_2, not the
                            // user id of the event's bean.
                            if (likeBean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
                                hasLiked = true;
                                // Removing inside the for-each is followed right away by break, so
                                // the loop never advances the iterator after the change.
                                likeLists.remove(likeBean);
                                int cnt = blogList.get(i).getVote_cnt();
                                blogList.get(i).setVote_cnt(cnt - 1);
                                blogList.get(i).setVoted(0);
                                break;
                            }
                        }
                        if (!hasLiked) {
                            blogList.get(i).getVoter_list().add(0, event.likeBean);
                            int cnt = blogList.get(i).getVote_cnt();
                            blogList.get(i).setVote_cnt(cnt + 1);
                            blogList.get(i).setVoted(1);
                        }
                    } else {
                        // A post with no voter list gets a new list holding only the event's like.
                        List<BlogLikeBean> likeBeanList = new ArrayList<>();
                        likeBeanList.add(event.likeBean);
                        blogList.get(i).setVoter_list(likeBeanList);
                        int cnt = blogList.get(i).getVote_cnt();
                        blogList.get(i).setVote_cnt(cnt + 1);
                        blogList.get(i).setVoted(1);
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Does nothing while rvBlogList is null, so an event that arrives before the views are bound
     * only changes the data.
     */
    private void notifyDataSetChanged() {
        if (rvBlogList != null) {
            mBlogUserBlogListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeteleHeader(PhotoUpdateEvent event) {
        if (event == null) return;
        rvBlogList.refresh();
    }

    @Subscribe
    public void onBlockEvent(UserProfileBlockEvent event) {
        if (!event.action.equals("action_block_user")) return;
        for (BlogBean itemBean : blogList) {
            List<BlogLikeBean> likeBeanList = itemBean.getVoter_list();
            if (likeBeanList != null && likeBeanList.size() > 0) {
                Iterator<BlogLikeBean> iterator = likeBeanList.iterator();
                while (iterator.hasNext()) {
                    BlogLikeBean blogLikeBean = iterator.next();
                    if (blogLikeBean.getUsr_id().equals(event.userProfileItemBean.getUsr_id())) {
                        iterator.remove();
                        itemBean.setVote_cnt(itemBean.getVote_cnt() - 1);
                        break;
                    }
                }
            }

            List<BlogCommentBean> blogCommentBeanList = itemBean.getComment_list();
            if (blogCommentBeanList != null && blogCommentBeanList.size() > 0) {
                Iterator<BlogCommentBean> iterator = blogCommentBeanList.iterator();

                while (iterator.hasNext()) {
                    BlogCommentBean blogCommentBean = iterator.next();
                    if (blogCommentBean.getUser_item().getUsr_id().equals(event.userProfileItemBean.getUsr_id())) {
                        iterator.remove();
                    }
                }
            }
        }
        mBlogUserBlogListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BlogCommentDelete(Last4CommentBean event) {
        if (!TextUtils.isEmpty(event.getBlog_id()) && blogList != null) {
            String blodId = event.getBlog_id();
            int size = blogList.size();
            for (int i = 0; i < size; i++) {
                if (blodId.equals(blogList.get(i).getBlog_id())) {
                    blogList.get(i).setComment_list(event.getBlogCommentBeans());
                    blogList.get(i).setCommented(event.isCommented());
                    if (rvBlogList != null) {
                        mBlogUserBlogListAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onDeleteBlogEvent(BlogDeleteEvent event) {
        if (event == null) return;
        if (blogList != null) {
            int size = blogList.size();
            for (int i = 0; i < size; i++) {
                if (event.blogId.equals(blogList.get(i).getBlog_id())) {
                    blogList.remove(i);
                    if (rvBlogList != null) {
                        mBlogUserBlogListAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

    }

    //点击新增博客按钮的逻辑处理，此处为判断是否已添加博客标题，若未添加先弹出dialog
    public void doAddBlogAction() {
        // The dialog is built with mContext. If the user has no theme, PublishActivity opens only
        // when BlogBaseInfoManager holds both a title and a description after the dialog is
        // cancelled; otherwise nothing opens.
        if (getUser().isBlogHasTheme()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_from_profile", true);
            ActivityUtils.getInstance().switchActivity(mContext, PublishActivity.class, bundle);
        } else {
            BlogDescDialog blogDescDialog = new BlogDescDialog(mContext);
            blogDescDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!TextUtils.isEmpty(BlogBaseInfoManager.getBlogInfo().getBlog_title())
                            && !TextUtils.isEmpty(BlogBaseInfoManager.getBlogInfo().getBlog_descr())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("extra_from_profile", true);
                        ActivityUtils.getInstance().switchActivity(mContext, PublishActivity.class, bundle);
                    }
                }
            });
            blogDescDialog.show();
        }
    }
}
