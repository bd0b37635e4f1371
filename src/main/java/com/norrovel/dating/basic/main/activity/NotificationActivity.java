/*
 * Notification list backed by a mutable list shared with the adapter. Pull-to-refresh reloads it
 * from the server, resets the cached unread count and posts a NoticeEvent. Long-press deletes
 * after confirmation. EventBus events can remove matching entries, close the screen or trigger a
 * reload. Deletions update the list first and then ask the server; server errors show only a
 * toast. All three outstanding calls are cancelled in onDestroy.
 */
package com.norrovel.dating.basic.main.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.adapter.NotificationAdapter;
import com.norrovel.dating.basic.main.adapter.NotificationBaseAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationListBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.BlogMenu;
import com.norrovel.dating.lib.event.MomentsNotificationDeleteEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_notification")
public class NotificationActivity extends ToolbarActivity {

	@Override
	protected void initTopBar() {
		setCenterTitle(R.string.Activity_notification_title);
		// Registration happens here and unregistration in onDestroy, so subscriber methods receive
		// events only while the activity exists.
		EventUtils.registerEventBus(this);
		AnalyticsHelper.logEvent("Blogs_Notifications_Page_View");
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (call1 != null) {
			call1.cancel();
		}
		if (call2 != null) {
			call2.cancel();
		}
		if (call3 != null) {
			call3.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initUI() {
		rvNotificationList = (XRecyclerView) bindViewById(R.id.rvNotificationList);
		mProgressCombineView = (ProgressCombineView) bindViewById(R.id.mProgressCombineView);
		mLayoutManager = new LinearLayoutManager(mContext);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvNotificationList.setLayoutManager(mLayoutManager);
		rvNotificationList.setArrowImageView(R.drawable.iconfont_downgrey);
		// getAdapter is protected so subclasses can supply another adapter over the same
		// notificationList.
		mActivityNotificationAdapter = getAdapter();
		mActivityNotificationAdapter.setOnRecyclerViewListener(new NotificationBaseAdapter.OnRecyclerViewListener() {

			@Override
			public boolean onItemLongClick(final int position) {
				final CustomAlertDialog confirmDialog = new CustomAlertDialog(NotificationActivity.this);
				confirmDialog.builder().setMsg(R.string.activity_notification_delete).setNegativeButton(R.string.No,
						v -> confirmDialog.dismiss()).setPositiveButton(R.string.Yes, v -> deleteItem(position))
						.show();
				return true;
			}

		});
		rvNotificationList.setAdapter(mActivityNotificationAdapter);
		rvNotificationList.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				// Load-more fetches nothing and only ends the footer's loading state.
				rvNotificationList.loadMoreComplete();
			}
		});
		mProgressCombineView.showLoading();
		// Calling refresh on the view starts the pull-to-refresh state, so the first load goes
		// through the same onRefresh path as a user pull.
		rvNotificationList.refresh();
	}

	protected NotificationBaseAdapter getAdapter() {
		return new NotificationAdapter(mContext, notificationList);
	}

	/**
	 * The item is removed locally before the request, and nothing is put back if the server
	 * rejects it. When the list becomes empty, the custom empty view is shown.
	 */
	private void deleteItem(int position) {
		final ActivityBlogNotificationBean bean = notificationList.get(position);
		notificationList.remove(position);
		mActivityNotificationAdapter.notifyDataSetChanged();

		if (notificationList.size() == 0) {
			mProgressCombineView.showCustom();
		}
		// call3 is shared with deleteNotification, so a newer delete replaces the reference that
		// onDestroy cancels.
		call3 = RestClient.removeNotification(bean.getNotification_id());
		call3.enqueue(new CustomCallBack<BaseBean>() {

			@Override
			public void onSuccess(Call<BaseBean> call, BaseBean response) {
			}

			@Override
			public void onError(BaseBean response) {
				if (!TextUtils.isEmpty(response.getErrmsg())) {
					ToastUtils.textToast(response.getErrmsg());
				}
			}
		});
	}

	private void refresh() {
		rvNotificationList.setLoadingMoreEnabled(true);
		call1 = RestClient.getNotifications();
		call1.enqueue(new CustomCallBack<ActivityBlogNotificationListBean>() {

			@Override
			public void onSuccess(Call<ActivityBlogNotificationListBean> call,
								  ActivityBlogNotificationListBean response) {
				// A successful load counts as having read everything: the cached new-notification
				// count goes to 0 and NoticeEvent lets other screens refresh their badge.
				App.getInstance().cache_noticeBean.setMoment_new_notification_count(0);
				EventUtils.post(new NoticeEvent());
				if (response.getRes().size() == 0) {
					notificationList.clear();
					mActivityNotificationAdapter.notifyDataSetChanged();
					mProgressCombineView.showCustom();
				} else {
					mProgressCombineView.showContent();
					notificationList.clear();

					// Filtering may drop every item, so emptiness is checked again after adding.
					List<ActivityBlogNotificationBean> filterMomentsData =
							filterMomentsData(response.getRes());
					notificationList.addAll(filterMomentsData);
					mActivityNotificationAdapter.notifyDataSetChanged();
					if (notificationList.size() <= 0) {
						mProgressCombineView.showCustom();
					}
				}
			}

			@Override
			public void onError(BaseBean response) {
				if (!TextUtils.isEmpty(response.getErrmsg())) {
					ToastUtils.textToast(response.getErrmsg());
				}
				// The error view's retry shows loading and calls refresh again. The same retry is
				// used for server errors and network failures.
				mProgressCombineView.showNetworkError(v -> {
					mProgressCombineView.showLoading();
					refresh();
				});
			}

			@Override
			public void onFailure(Call<ActivityBlogNotificationListBean> call, Throwable t) {
				super.onFailure(call, t);
				mProgressCombineView.showNetworkError(v -> {
					mProgressCombineView.showLoading();
					refresh();
				});
			}

			@Override
			public void onFinish(Call<ActivityBlogNotificationListBean> call) {
				super.onFinish(call);
				// onFinish runs after either outcome and stops the pull-to-refresh spinner.
				rvNotificationList.refreshComplete();
			}
		});
	}

	/**
	 * Requests the same endpoint as refresh and appends the whole response to the current list,
	 * without clearing it.
	 */
	private void loadmore() {
		call2 = RestClient.getNotifications();
		call2.enqueue(new CustomCallBack<ActivityBlogNotificationListBean>() {

			@Override
			public void onSuccess(Call<ActivityBlogNotificationListBean> call,
								  ActivityBlogNotificationListBean response) {
				mProgressCombineView.showContent();
				notificationList.addAll(response.getRes());
				mActivityNotificationAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(BaseBean response) {
				if (!TextUtils.isEmpty(response.getErrmsg())) {
					ToastUtils.textToast(response.getErrmsg());
				}
			}

			@Override
			public void onFailure(Call<ActivityBlogNotificationListBean> call, Throwable t) {
				super.onFailure(call, t);
			}

			@Override
			public void onFinish(Call<ActivityBlogNotificationListBean> call) {
				super.onFinish(call);
				rvNotificationList.loadMoreComplete();
			}
		});
	}

	@Subscribe
	public void deleteNotification(MomentsNotificationDeleteEvent event) {
		if (event == null) return;
		ActivityBlogNotificationBean bean ;
		if ("0".equals(event.type)){
			bean = null;
			for (ActivityBlogNotificationBean notificationBean : notificationList) {
				if (!TextUtils.isEmpty(event.activityId) && event.activityId.equals(notificationBean.getNotification_id())) {
					bean = notificationBean;
					break;
				}
			}
		} else {
			bean = null;
			for (ActivityBlogNotificationBean notificationBean : notificationList) {
				if (!TextUtils.isEmpty(event.activityId) && event.activityId.equals(notificationBean.getActivity_data().getActivity_comment_id())) {
					bean = notificationBean;
				}
			}
		}
		if (bean == null) return;
		// Only the one chosen bean is deleted on the server, while deleteNotificationList removes
		// every local match.
		call3 = RestClient.removeNotification(bean.getNotification_id());
		call3.enqueue(new CustomCallBack<BaseBean>() {
			@Override
			public void onSuccess(Call call, BaseBean response) {}
			@Override
			public void onError(BaseBean response) {
				if (!TextUtils.isEmpty(response.getErrmsg())) {
					ToastUtils.textToast(response.getErrmsg());
				}
			}
		});
		notificationList = deleteNotificationList(notificationList, event);
		mActivityNotificationAdapter.notifyDataSetChanged();
	}

	/**
	 * Hook for subclasses; the base returns the server list unchanged.
	 */
	protected List<ActivityBlogNotificationBean> filterMomentsData(List<ActivityBlogNotificationBean> moments) {
		return moments;
	}
	/**
	 * Example: for type "0" with activityId "7", every item whose notification id is "7" is
	 * removed. Items with an empty id never match. The list is changed in place and returned.
	 */
	private List<ActivityBlogNotificationBean> deleteNotificationList(List<ActivityBlogNotificationBean> list, MomentsNotificationDeleteEvent event) {
		List<ActivityBlogNotificationBean> removeList = new ArrayList<>();
		if ("0".equals(event.type)){
			if (list != null) {
				for (ActivityBlogNotificationBean notificationBean : list) {
					String notificationId = notificationBean.getNotification_id();
					String commentId = event.activityId;
					if (!TextUtils.isEmpty(notificationId) && !TextUtils.isEmpty(commentId)) {
						if (notificationId.equals(commentId)) {
							removeList.add(notificationBean);
						}
					}
				}
			}
		} else {
			if (list != null) {
				for (ActivityBlogNotificationBean notificationBean : list) {
					String commentId = notificationBean.getActivity_data().getActivity_comment_id();
					if (!TextUtils.isEmpty(commentId) && commentId.equals(event.activityId)) {
						removeList.add(notificationBean);
					}
				}
			}
		}
		list.removeAll(removeList);
		return list;
	}
	@Subscribe
	public void finishActivity(BlogMenu event) {
		if (event == null) {
			return;
		}
		if (isFinished())
			return;
		finish();
	}

	/**
	 * Blocking a user reloads the list on the main thread so that user's entries can disappear.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void blockUser(UserProfileBlockEvent event) {
		if (event == null) {
			return;
		}
		refresh();
	}

	private Call call1;

	private Call call2;

	private Call call3;

	/**
	 * This list is the adapter's backing data. deleteItem, refresh and deleteNotificationList
	 * change it in place, and each change is followed by notifyDataSetChanged.
	 */
	protected volatile List<ActivityBlogNotificationBean> notificationList = new ArrayList<>();
	protected NotificationBaseAdapter mActivityNotificationAdapter;
	private XRecyclerView rvNotificationList;
	private LinearLayoutManager mLayoutManager;
	private ProgressCombineView mProgressCombineView;
}
