/*
 * Lists the users the current user has blocked, fetched page by page, and lets each row be opened
 * as a profile or unblocked. mListBean is shared with BlockListAdapter, so every change to it is
 * followed by notifyDataSetChanged, and hideOrShowListView then chooses between the progress
 * container and the empty view. A pull refresh resets to page 0 and replaces the list, while
 * load-more appends the next page and steps pageNum back if the request fails. EventBus events,
 * registered in onCreate and unregistered in onDestroy, keep the list in step with blocks and
 * unblocks made elsewhere. A profile cached from UserProfileItemBeanEvent is used to add a newly
 * blocked user.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.BlockBean;
import com.norrovel.dating.basic.settings.adapter.BlockListAdapter;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.ProfileRequestPrivateAlbumEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.event.UserProfileItemBeanEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.view.RecyclerViewVerticalDivider;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Description: 黑名单
 */
public class BlockListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @BindViewById
    private LinearLayout lnlEmpty;
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    @BindViewById
    private XRecyclerView mRecyclerView;


    private BlockListAdapter mAdapter;
    private final int VERTICAL_ITEM_SPACE = 2;
    /**
     * Backing list handed to the adapter by reference. It is never reassigned, only cleared, added
     * to or removed from.
     */
    private List<UserProfileItemBean> mListBean = new ArrayList<>();
    /**
     * Index of the last page requested. Refresh sets it to 0, and load-more increments it before
     * sending.
     */
    private int pageNum = 0;


    /**
     * Set only by onRefresh and cleared by every hideOrShowListView call, so it affects one call
     * at a time.
     */
    private boolean isRefresh = false;
    /**
     * Latest profile from UserProfileItemBeanEvent, used by updateBlock to insert a user blocked
     * elsewhere.
     */
    private UserProfileItemBean blockUserProfileItemBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, so events arrive for the whole fragment
        // lifetime until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_block_list, container, false);
        return view;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mRecyclerView.setLoadingListener(this);

        // An empty listener still makes the empty view clickable, so taps on it are consumed.
        lnlEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mAdapter = new BlockListAdapter(mContext, mListBean);
        mAdapter.setListener(new BlockListAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position, View view) {
                IntentUtils.toUserProfile(mContext, mListBean.get(position), "OPEN_FROM_BLOCKED_LIST");
            }

            @Override
            public void onButtonClick(final int position) {//发送数据
                final CustomProgressDialog dialog = new CustomProgressDialog(mContext);
                dialog.show();
                // The item is captured before the request so that, on success, it is removed by
                // identity rather than by a position that may have shifted meanwhile.
                final UserProfileItemBean tempUserProfileItemBean = mListBean.get(position);
                RestClient.block("un_block", mListBean.get(position).getUsr_id()).enqueue(new CustomCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                        // Every handler dismisses the dialog behind an isShowing check, so a
                        // second dismissal is skipped.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        hideOrShowListView();
                        // Integer.parseInt throws NumberFormatException if the user id is not
                        // numeric.
                        Utils.upBlockStatus(Integer.parseInt(tempUserProfileItemBean.getUsr_id()), 0);
                        // Other screens are told of the unblock before the row is removed here.
                        EventBus.getDefault().post(new UserProfileBlockEvent("action_un_block_user", tempUserProfileItemBean));
                        mListBean.remove(tempUserProfileItemBean);
                        mAdapter.notifyDataSetChanged();

                        hideOrShowListView();
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish(Call<BaseBean> call) {
                        super.onFinish(call);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(BaseBean response) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (response != null && response.getErrmsg() != null) {
                            ToastUtils.textToast(response.getErrmsg());
                        }
                    }
                });
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press without taking any action.
                return true;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewVerticalDivider(VERTICAL_ITEM_SPACE));
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);


        // The first page loads as soon as the view is built, and the loading state shows until a
        // response arrives.
        mProgressCombineView.showLoading();
        sendRefreshHttp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unBlockEvent(ProfileRequestPrivateAlbumEvent unBlockEvent) {
        if (unBlockEvent == null) return;
        // Drops the row whose id matches the event's user id. TextUtils.equals also counts two
        // null ids as a match.
        String userId = unBlockEvent.userId;

        if (mListBean == null) return;
        Iterator<UserProfileItemBean> it = mListBean.iterator();
        while (it.hasNext()) {
            UserProfileItemBean x = it.next();
            if (x != null && TextUtils.equals(userId, x.getUsr_id())) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                it.remove();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void sendRefreshHttp() {
        // Always page 0, so a refresh restarts paging for later load-more calls.
        pageNum = 0;
        HttpApiClient.getBlockList(pageNum).enqueue(new CustomCallBack<BlockBean>() {
            @Override
            public void onSuccess(Call<BlockBean> call, BlockBean blockBean) {
                mProgressCombineView.showContent();

                // The list is cleared even when the response has no results, so an empty reply
                // empties the screen.
                mListBean.clear();
                if (blockBean.getRes() != null && blockBean.getRes().size() > 0) {
                    mListBean.addAll(blockBean.getRes());
                }
                mAdapter.notifyDataSetChanged();
                hideOrShowListView();
            }

            @Override
            public void onFailure(Call<BlockBean> call, Throwable t) {
                super.onFailure(call, t);
                // Failure and error both show a network error view whose retry reloads page 0.
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressCombineView.showLoading();
                        sendRefreshHttp();
                    }
                });
            }

            @Override
            public void onFinish(Call<BlockBean> call) {
                super.onFinish(call);
                // Stops both the pull-refresh and load-more indicators, whichever one started this
                // load.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }

            @Override
            public void onError(BaseBean response) {
                ToastUtils.textToast(mContext, response.getErrmsg());
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressCombineView.showLoading();
                        sendRefreshHttp();
                    }
                });
            }
        });
    }

    /**
     * Example: with no items and isRefresh true, as in the call from onRefresh, the progress view
     * stays and the empty view is hidden. With no items otherwise, the empty view shows. With any
     * items, the progress view is made visible.
     */
    private void hideOrShowListView() {
        if (mAdapter.getItemCount() == 0) {
            if (isRefresh) {
                mProgressCombineView.setVisibility(View.VISIBLE);
                lnlEmpty.setVisibility(View.GONE);
            } else {
                mProgressCombineView.setVisibility(View.GONE);
                lnlEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            mProgressCombineView.setVisibility(View.VISIBLE);
            lnlEmpty.setVisibility(View.GONE);
        }
        isRefresh = false;
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        hideOrShowListView();
        sendRefreshHttp();
    }

    @Override
    public void onLoadMore() {
        // Incremented before sending. From page 2 this requests page 3, and a failure or error
        // steps back to 2, so the next load-more asks for page 3 again.
        pageNum++;

        HttpApiClient.getBlockList(pageNum).enqueue(new CustomCallBack<BlockBean>() {
            @Override
            public void onSuccess(Call<BlockBean> call, BlockBean blockBean) {
                if (blockBean.getRes() != null) {
                    mListBean.addAll(blockBean.getRes());
                }
                // Marks every item in the list as blocked, not only the newly added page.
                for (UserProfileItemBean item : mListBean) {
                    item.setBlocked(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BlockBean> call, Throwable t) {
                super.onFailure(call, t);
                pageNum--;
            }

            @Override
            public void onFinish(Call<BlockBean> call) {
                super.onFinish(call);
                mRecyclerView.loadMoreComplete();
            }

            @Override
            public void onError(BaseBean response) {
                pageNum--;
                ToastUtils.textToast(mContext, response.getErrmsg());
            }
        });
    }

    /**
     * With no thread mode, EventBus delivers on the posting thread. The adapter is therefore
     * updated on the main thread only if the event is posted there.
     */
    @Subscribe
    public void updateBlock(UserBlockEvent userBlockEvent) {
        // A blockState of "0" removes the first row with that id. Any other state adds the cached
        // profile at the top, but only if the user is not listed yet and the cache holds that same
        // user.
        if ("0".equals(userBlockEvent.blockState)) {
            for (int i = 0; i < mListBean.size(); i++) {
                if (userBlockEvent.userId.equals(mListBean.get(i).getUsr_id())) {
                    mListBean.remove(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < mListBean.size(); i++) {
                if (userBlockEvent.userId.equals(mListBean.get(i).getUsr_id())) {
                    return;
                }
            }
            if (blockUserProfileItemBean == null || !userBlockEvent.userId.equals(blockUserProfileItemBean.getUsr_id())) {
                return;
            }
            mListBean.add(0, blockUserProfileItemBean);
        }
        mAdapter.notifyDataSetChanged();
        hideOrShowListView();
    }

    @Subscribe
    public void getUserProfile(UserProfileItemBeanEvent event) {
        // A null profile is ignored, so the previously cached one stays.
        if (event.userProfileItemBean != null) {
            blockUserProfileItemBean = event.userProfileItemBean;
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
