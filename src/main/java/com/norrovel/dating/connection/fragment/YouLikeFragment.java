/*
 * Shows the signed-in user's liked profiles in a two-column grid, loaded page by page from
 * HttpApiClient.meetYouLike in pages of 25. Pull-to-refresh resets the page start to 0 and
 * replaces the whole list through refreshData, while load-more moves the start forward and
 * appends, moving it back if the request fails. mListBean is the one list the adapter also holds,
 * so event-bus handlers edit entries in place and call notifyDataSetChanged; a like event instead
 * reloads the first page. showView switches between the grid and the empty-state tip, depending on
 * whether the list is empty. Event-bus registration happens in createView, and pending requests
 * are cancelled in onDestroy.
 */
package com.norrovel.dating.connection.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.adapter.ConnectionMyLikesAdapter;
import com.norrovel.dating.connection.http.HttpApiClient;
import com.norrovel.dating.connection.listener.OnLetMeetScrollListener;
import com.norrovel.dating.connection.model.LetsMeetLikesBean;
import com.norrovel.dating.connection.widget.SpaceItemDecoration;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.LetMeetRemoveEvent;
import com.norrovel.dating.lib.event.LetsMeetCoolingEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.UpdateMessageIconEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserLikeEvent;
import com.norrovel.dating.lib.event.UserWinkEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class YouLikeFragment extends BaseFragment {

    @BindViewById(id = "listview")
    private XRecyclerView mListView;

    /**
     * The same instance is handed to the adapter in initView, so every change must clear, add or
     * remove in place; assigning a new list here would leave the adapter drawing the old one.
     */
    protected List<UserProfileItemBean> mListBean = new ArrayList<>();

    /**
     * Paging start index; refresh sets it to 0 and each load-more adds offset, giving requests at
     * 0, 25, 50 and so on.
     */
    private int from = 0;
    private int offset = 25;


    private ConnectionMyLikesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @BindViewById(id = "no_item_tips")
    private LinearLayout mTips;

    @BindViewById(id = "textview_no_visitor_yet_title")
    private TextView mTipTitle;

    @BindViewById(id = "button_find_people")
    private Button mButtonBrowse;

    @BindViewById
    private TextView tvPlaySparkTip;

    @BindViewById(id = "mProgressCombineView")
    private ProgressCombineView mProgressCombineView;

    @Override
    public void onDetach() {
        // Pairs with the registration in createView.
        EventUtils.unregisterEventBus(this);
        super.onDetach();
    }

    /**
     * Each field holds only the latest refresh (call1) or load-more (call2) request, because a new
     * request overwrites it; onDestroy cancels whichever is still held.
     */
    Call call1;
    Call call2;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (call1 != null) {
            call1.cancel();
        }
        if (call2 != null) {
            call2.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        EventUtils.registerEventBus(this);
        return inflater.inflate(R.layout.fragment_you_like, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // Must run first: the loading listener and sendRefreshHttp below use the list view,
        // adapter and progress view that initView sets up.
        initView();

        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                sendRefreshHttp();
            }

            @Override
            public void onLoadMore() {
                pushLoadMore();
            }
        });

        sendRefreshHttp();
    }

    private void initView() {
        mListView.setVisibility(View.VISIBLE);
        mTips.setVisibility(View.GONE);
        mLayoutManager = new GridLayoutManager(mContext, 2);
        SpaceItemDecoration space = new SpaceItemDecoration(
                ScreenUtils.dip2px(mActivity, 10),    //item之间的间距
                1,                          //列数
                true                        //列表边界是否留存10个间隙的空间
        );
        mListView.addItemDecoration(space);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setArrowImageView(R.drawable.iconfont_downgrey);
        mAdapter = new ConnectionMyLikesAdapter(getActivity(), mListBean);
        mAdapter.setOnRecyclerViewListener(new ConnectionMyLikesAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores repeated taps that come too quickly, so one profile is not opened twice.
                if (ViewUtils.isFastClick()) {
                    return;
                }

                // refreshData drops entries whose usr_id is "-1", but pushLoadMore appends them
                // unfiltered, so such entries can still be tapped and are ignored here.
                if (mListBean.get(position).getUsr_id().equals("-1")) {
                    return;
                }

                IntentUtils.toUserProfile(mContext, mListBean.get(position), "OPEN_FROM_SPARK_YOU_LIKE");
            }

            @Override
            public void onItemLongClick(final int position) {
                if (mListBean.get(position).getUsr_id().equals("-1")) {
                    return;
                }
                final CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);

                confirmDialog.builder()
                        .setCanceledOnTouchOutside(true)
                        .setMsg(mContext.getResources().getString(R.string.unlike_this_memeber_))
                        .setNegativeButton(mContext.getResources().getString(R.string.No), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }).setPositiveButton(mContext.getResources().getString(R.string.Yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // The bean is read when Yes is pressed, not when the dialog opened, and is
                        // kept so the success callback can remove that exact object.
                        final UserProfileItemBean bean = mListBean.get(position);
                        HttpApiClient.unMatch(bean.getUsr_id(), true).enqueue(new CustomCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                                // position was captured when the dialog opened. The list may have
                                // shrunk or reloaded since then, so the captured entry is removed
                                // by identity rather than by index.
                                mListBean.remove(bean);
                                // A copy is required because refreshData clears mListBean before
                                // reading its argument; passing mListBean itself would empty it
                                // and show the empty tip.
                                List<UserProfileItemBean> list = new ArrayList<>(mListBean);
                                refreshData(list);
                                // This fragment's own removeUser also receives this event, but the
                                // bean is already gone, so its loop finds no match and changes
                                // nothing.
                                EventUtils.post(new LetMeetRemoveEvent(bean.getUsr_id()));

                            }

                            @Override
                            public void onFailure(Call<BaseBean> call, Throwable e) {
                                super.onFailure(call, e);
                            }

                            @Override
                            public void onError(BaseBean bean) {
                                // The list is left unchanged when the server rejects the unlike;
                                // only a toast is shown.
                                ToastUtils.textToast(mContext, mContext.getString(R.string.Something_went_wrong_please_try_again));
                            }
                        });
                    }
                })
                        .show();
            }
        });

        OnLetMeetScrollListener moreContentListener = new OnLetMeetScrollListener(true, true);
        mListView.addOnScrollListener(moreContentListener);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The loading state stays until the first response, when showView or the refresh failure
        // handler replaces it.
        mProgressCombineView.showLoading();

        // Pauses Fresco image loading while a fling settles and resumes it once scrolling stops;
        // dragging leaves the pipeline as it is.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }
        });

    }

    /**
     * Finishes the host activity unless its class is the one registered under "Main" or a subclass
     * of it, then posts events selecting the LET_MEET menu item and a LetsMeetCoolingEvent with
     * value 1.
     */
    @OnClickEvent(ids = {"button_find_people"})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_find_people) {
            Class mainClazz = CorePageManager.getInstance().getClazzByName("Main");
            if (mainClazz != null && !mainClazz.isAssignableFrom(getActivity().getClass())) {
                getActivity().finish();
            }

            EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.LET_MEET));
            EventUtils.post(new LetsMeetCoolingEvent(1));
        }
    }

    private void reSetParams() {
        from = 0;
    }

    /**
     * Rebuilds mListBean from data, skipping "-1" entries and copying sent_date_utc into
     * added_date. It then resets divider flags, redraws, and shows the grid or the empty tip. The
     * argument must not be mListBean itself, because the list is cleared first.
     */
    private void refreshData(List<UserProfileItemBean> data) {
        mListBean.clear();
        for (int i = 0; i < data.size(); i++) {
            UserProfileItemBean profileItemBean = data.get(i);
            if ("-1".equals(profileItemBean.getUsr_id())) {
                continue;
            } else {
                profileItemBean.setAdded_date(profileItemBean.getSent_date_utc());
                mListBean.add(profileItemBean);
            }
        }

        dealDivideLine(mListBean);
        mAdapter.notifyDataSetChanged();
        showView();
    }

    /**
     * Resets from to 0, so the reply replaces the list rather than extending it. The earlier call1
     * is not cancelled, only overwritten.
     */
    private void sendRefreshHttp() {
        mListView.setVisibility(View.VISIBLE);
        mTips.setVisibility(View.GONE);
        reSetParams();
        call1 = HttpApiClient.meetYouLike(from, offset);
        call1.enqueue(new CustomCallBack<LetsMeetLikesBean>() {
            @Override
            public void onSuccess(final Call<LetsMeetLikesBean> call, final LetsMeetLikesBean response) {
                refreshData(response.getRes());
            }

            @Override
            public void onFinish(Call<LetsMeetLikesBean> call) {
                super.onFinish(call);
                // Ends the pull-down refresh indicator in onFinish, so it stops the same way after
                // success and after failure.
                mListView.refreshComplete();
            }

            @Override
            public void onFailure(Call<LetsMeetLikesBean> call, Throwable e) {
                super.onFailure(call, e);
                // After a network failure, items already loaded stay on screen. Only an empty list
                // gets the error view, whose retry shows loading again and repeats this request.
                if (mListBean != null && mListBean.size() > 0) {
                    mProgressCombineView.showContent();
                } else {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mProgressCombineView.showLoading();
                            sendRefreshHttp();
                        }
                    });
                }
            }

            @Override
            public void onError(BaseBean result) {
                // A server-reported error is handled like a result with no new data: showView
                // shows the grid or, for an empty list, the empty tip.
                showView();
            }
        });
    }

    /**
     * Every item except the last gets a divider; for three items the flags become true, true,
     * false. An empty list is left untouched. The parameter shadows the field of the same name.
     */
    private void dealDivideLine(List<UserProfileItemBean> mListBean) {
        for (int i = 0; i < mListBean.size(); i++) {
            if (i != mListBean.size() - 1) {
                mListBean.get(i).setHasDivideLine(true);
            } else {
                mListBean.get(i).setHasDivideLine(false);
            }
        }
    }

    /**
     * from is advanced before sending. The failure and error handlers subtract offset again, so a
     * failed page is requested again next time: 0 becomes 25, a failure sets it back to 0, and the
     * retry asks for 25 once more.
     */
    private void pushLoadMore() {
        from += offset;

        call2 = HttpApiClient.meetYouLike(from, offset);
        call2.enqueue(new CustomCallBack<LetsMeetLikesBean>() {
            @Override
            public void onSuccess(Call<LetsMeetLikesBean> call, LetsMeetLikesBean response) {
                // Appends every returned entry, including "-1" ones, and does not call showView;
                // an empty page changes nothing but the divider pass.
                for (int i = 0; i < response.getRes().size(); i++) {
                    List<UserProfileItemBean> temp = response.getRes();
                    temp.get(i).setAdded_date(temp.get(i).getSent_date_utc());
                    mListBean.add(temp.get(i));
                }
                // Runs over the whole list so the item that was last before this page now gets its
                // divider.
                dealDivideLine(mListBean);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<LetsMeetLikesBean> call, Throwable e) {
                super.onFailure(call, e);
                from -= offset;
            }

            @Override
            public void onFinish(Call<LetsMeetLikesBean> call) {
                super.onFinish(call);
                // Both indicators are reset because this callback cannot tell which gesture
                // started the request.
                mListView.refreshComplete();
                mListView.loadMoreComplete();
            }

            @Override
            public void onError(BaseBean result) {
                from -= offset;
            }
        });
    }

    /**
     * A non-empty list shows the grid and content state. An empty list hides the grid and shows
     * the tip title, the styled hint text and the progress view's custom state.
     */
    private void showView() {
        if (mListBean != null && mListBean.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mTips.setVisibility(View.GONE);
            mProgressCombineView.showContent();
        } else {
            mListView.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);

            mTipTitle.setVisibility(View.VISIBLE);
            mTipTitle.setText(R.string.liked_anybody_yet);
            mProgressCombineView.showCustom();


            tvPlaySparkTip.setText(ViewUtils.getString(R.string.my_like_empty_tip));
            SpannableString spannableString = new SpannableString(tvPlaySparkTip.getText().toString());
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
            // Applies bold italic to characters 5 up to 10 of the hint; the string resource must
            // be at least 10 characters long, or setSpan throws IndexOutOfBoundsException.
            spannableString.setSpan(styleSpan, 5, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPlaySparkTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvPlaySparkTip.setText(spannableString);

        }

    }

    /**
     * 0\更新用户的眨眼状态
     *
     * @param event
     */

    @Subscribe
    public void updateWinkState(UserWinkEvent event) {

        // Only a matching entry whose wink state differs is updated, followed by a redraw and a
        // stop. When a match already has the new state the loop keeps scanning, so a later
        // duplicate entry with a different state is still updated.
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId)) {
                if (event.winkState != mListBean.get(i).getIsWinked()) {
                    mListBean.get(i).setIsWinked(event.winkState);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 1\删除线索item
     *
     * @param event
     */

    @Subscribe
    public void removeUser(LetMeetRemoveEvent event) {
        // Removes only the first entry with the matching user id. It shows the empty tip when that
        // removal leaves the list empty. The labelled break exits the same loop a plain break
        // would.
        inner:
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.user_id)) {
                mListBean.remove(i);
                mAdapter.notifyDataSetChanged();
                if (mListBean.size() == 0) {
                    showView();
                }
                break inner;
            }
        }


    }

    /**
     * 2\对发生玩拉黑操作的user，从数据源中删掉他
     *
     * @param event
     */
    @Subscribe
    public void userBlock(UserBlockEvent event) {
        // Same removal as removeUser, triggered when a user is blocked: first match only, with the
        // empty tip shown if the list becomes empty.
        inner:
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId)) {
                mListBean.remove(i);
                mAdapter.notifyDataSetChanged();
                if (mListBean.size() == 0) {
                    showView();
                }
                break inner;
            }
        }


    }

    /**
     * 3\处理message图标，需要借助事件总线
     *
     * @param event
     */
    @Subscribe
    public void updateMessageIcon(UpdateMessageIconEvent event) {
        // A non-delete event marks the first matching user as chatted (1) and redraws only if the
        // value changes. A delete event sets it to 0 and redraws every time. Later duplicate
        // entries are never touched.
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId)) {
                if (!event.isDelete) {
                    if (mListBean.get(i).getIs_chatted() != 1) {
                        mListBean.get(i).setIs_chatted(1);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mListBean.get(i).setIs_chatted(0);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 4\喜欢别人之后，直接调接口，而不是靠维护源数据
     * @param event
     */
    @Subscribe
    public void updateUserLike(UserLikeEvent event){
        // Reloads the first page instead of editing the list, so pages already added by load-more
        // are replaced by the fresh first page.
        sendRefreshHttp();
    }
}
