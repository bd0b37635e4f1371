/*
 * Shows the users who liked a blog post, taking the list from the intent that launched the
 * activity. getExtraData reads the blog id and a serialized list of BlogLikeBean, and initUI binds
 * that list to BlogLikeListAdapter with pull-refresh and load-more turned off. While the activity
 * is open, it listens on EventBus for block events, drops the blocked user from the list and
 * finishes once the list is empty.
 */
package com.norrovel.dating.blog.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.adapter.BlogLikeListAdapter;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.view.RecyclerViewDivider;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_like_list")
public class LikeListActivity extends ToolbarActivity implements XRecyclerView.LoadingListener {

	public static final String EXTRA_BLOG_LIKE_LIST = "blog_like_list";
	public static final String EXTRA_BLOG_ID = "blog_id";

	/**
	 * This field starts as an empty list, but getExtraData replaces it with the list from the
	 * intent. The adapter in initUI is given whichever list is in place at that moment.
	 */
	protected List<BlogLikeBean> likeBeanList  = new ArrayList<BlogLikeBean>();

	protected String blogId;
	@BindViewById(id = "mProgressCombineView")
	private ProgressCombineView mProgressCombineView;
	@BindViewById(id = "rvLikeList")
	protected XRecyclerView rvLikeList;
	private LinearLayoutManager linearLayoutManager;
	private BlogLikeListAdapter mBlogLikeListAdapter;
	Call call1;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void getExtraData() {
		Bundle bundle = getIntent().getExtras();
		// Expects the intent to carry extras, since the bundle is used without a null check.
		blogId = bundle.getString(EXTRA_BLOG_ID);
		likeBeanList = (List<BlogLikeBean>) bundle.getSerializable(EXTRA_BLOG_LIKE_LIST);
	}

	@Override
	protected void initUI() {
		EventUtils.registerEventBus(this);
		linearLayoutManager = new LinearLayoutManager(mActivity);
		rvLikeList.setLayoutManager(linearLayoutManager);
		rvLikeList.setArrowImageView(R.drawable.iconfont_downgrey);
		rvLikeList.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.color.list_divider_default_color));
		mBlogLikeListAdapter = new BlogLikeListAdapter(mActivity, likeBeanList);
		rvLikeList.setAdapter(mBlogLikeListAdapter);
		// With both turned off, scrolling or pulling does not start a refresh or load.
		rvLikeList.setLoadingMoreEnabled(false);
		rvLikeList.setPullRefreshEnabled(false);
		rvLikeList.setLoadingListener(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (call1 != null) {
			call1.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initTopBar() {
		mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
		mToolbar.setTitle("");
		mToolbar.getNavigationIcon().setColorFilter(
				ContextCompat.getColor(mContext, R.color.color_nav_activity),
				PorterDuff.Mode.SRC_IN);
		setCenterTitle(R.string.blog_like_list_title);
	}

	/**
	 * Only re-renders the list already held. It shows the empty message when the adapter has no
	 * items and the list otherwise.
	 */
	private void httpGetLikeList() {
		mBlogLikeListAdapter.notifyDataSetChanged();
		if (mBlogLikeListAdapter.getItemCount() <= 0) {
			mProgressCombineView.showEmpty(null, "", mResources.getString(R.string.Blog_no_blog));
		} else {
			mProgressCombineView.showContent();
		}
	}


	@Override
	public void onRefresh() {
		httpGetLikeList();
	}

	@Override
	public void onLoadMore() {
		httpGetLikeList();
	}

	@Subscribe
	public void onBlockEvent(UserProfileBlockEvent userProfileBlockEvent){
		// Events with any other action are ignored.
		if(!userProfileBlockEvent.action.equals("action_block_user")){
			return;
		}
		if(likeBeanList!=null){
			// Removes at most the first entry whose user id matches. The break right after the
			// removal keeps the loop from reading the shifted indices.
			for (int i=0;i<likeBeanList.size();i++) {
				if (likeBeanList.get(i).getUsr_id().equals(userProfileBlockEvent.userProfileItemBean.getUsr_id())) {
					likeBeanList.remove(i);
					if(rvLikeList!=null){
						mBlogLikeListAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		// A null or now-empty list closes the screen. This also happens when the list was already
		// empty and the blocked user was not in it.
		if(likeBeanList == null || likeBeanList.size() == 0){
			finish();
		}
	}
}
