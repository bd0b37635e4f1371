/*
 * Shows a two-column, paged grid of the users who liked the current user and gates access to their
 * profiles behind an upgrade. Pull-to-refresh calls sendRefreshHttp, which rewinds the paging
 * cursor to 0 and replaces the shared mListBean. Load-more calls pushLoadMore, which appends the
 * next page and rolls the cursor back if the request fails. Each change to mListBean is followed
 * by a notify on the adapter, which was built around that list. EventBus subscribers patch single
 * items (wink, block, chat, unlock) or trigger a full refresh, and the gold flag decides tap
 * behaviour, upgrade-button visibility and item spacing.
 */
package com.norrovel.dating.connection.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.adapter.BaseAdapter;
import com.norrovel.dating.connection.adapter.ConnectionLikesMeAdapter;
import com.norrovel.dating.connection.event.LikeMeNumInfo;
import com.norrovel.dating.connection.http.HttpApiClient;
import com.norrovel.dating.connection.listener.OnLetMeetScrollListener;
import com.norrovel.dating.connection.model.FavoriteBean;
import com.norrovel.dating.connection.widget.SpaceItemDecoration;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.event.LetsMeetCoolingEvent;
import com.norrovel.dating.lib.event.LikeMeRefreshCoinsRevealEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.event.StopBoostEvent;
import com.norrovel.dating.lib.event.UpdateMessageIconEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.event.UserLikeEvent;
import com.norrovel.dating.lib.event.UserWinkEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.DiscountBannerView;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 收藏列表
 */
public class LikesYouFragment extends BaseFragment {
    /**
     * Click handler and initial INVISIBLE state are set in viewCreated; showView later makes it
     * VISIBLE only for non-gold users with a non-empty list.
     */
    @BindViewById
    private Button btnUpgrade;

    /**
     * The same object as mAdapter, kept under its concrete type so updateGoldStatus can call
     * setGolden on it.
     */
    private ConnectionLikesMeAdapter connectionLikesMeAdapter;
    private SpaceItemDecoration decoration;

    @BindViewById
    private DiscountBannerView discountBannerView;

    /**
     * Latest request, whether refresh or load-more; onDestroy cancels it, and load-more callbacks
     * compare themselves against it to drop results that a newer request has superseded.
     */
    Call<FavoriteBean> favoriteBeanCall;
    private View headerView;

    @BindViewById(id = "button_find_people")
    private Button mButtonBrowse;

    @BindViewById(id = "iv_fave")
    private ImageView mIvFave;

    private GridLayoutManager mLayoutManager;
    @BindViewById(id = "listview")
    protected XRecyclerView mListView;

    @BindViewById(id = "mProgressCombineView")
    private ProgressCombineView mProgressCombineView;

    @BindViewById(id = "textview_no_visitor_yet_title")
    private TextView mTVTipsTitle;

    @BindViewById(id = "tvPlaySparkTip")
    private TextView tvPlaySparkTip;


    /**
     * Set once in initView from getAdapter().
     */
    private BaseAdapter mAdapter;
    /**
     * Backing list handed to the adapter's constructor; every mutation below is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    protected List<UserProfileItemBean> mListBean = new ArrayList<>();

    /**
     * Start index of the next page request; 0 after a refresh, then 25, 50, … as load-more
     * advances it by offset.
     */
    private int from = 0;
    /**
     * Page size sent with every whoLikesYou request.
     */
    private int offset = 25;
    /**
     * Comma-joined ids from the last refresh's unsee list, each followed by a comma, e.g.
     * "12,34,"; load-more pages reuse it without rebuilding it.
     */
    String unsee_user_ids = "";

    /**
     * Drops the EventBus registration made in createView.
     */
    @Override
    public void onDetach() {
        EventUtils.unregisterEventBus(this);
        super.onDetach();
    }

    /**
     * Stops the discount banner and cancels the latest in-flight request before the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (discountBannerView != null) {
            discountBannerView.finish();
        }

        if (favoriteBeanCall != null) {
            favoriteBeanCall.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering before the view is returned means the subscribers below can run whenever the
        // view exists.
        EventUtils.registerEventBus(this);
        return inflater.inflate(R.layout.fragment_likes_you, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // initView must run first: it installs the layout manager and adapter that the refresh
        // started below writes into.
        initView();
        discountBannerView.setDiscountDataType(ViewUtils.getString(R.string.discount_like_me_type));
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
        mListView.setVisibility(View.VISIBLE);
        // Starts the first load through the refresh listener set above, which calls
        // sendRefreshHttp.
        mListView.refresh();
        // The loading state stays until showView, showEmpty or the failure callback replaces it.
        mProgressCombineView.showLoading();

        // Null-checked here because the button is looked up by injection.
        if (btnUpgrade != null) {
            btnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.logEvent("Contacts_Likes_me_Card_Touch");
                    IntentUtils.goToUpgrade(mContext, "Contacts_Likes_me_Card_Touch", "PAYMENT_BANNER_INDEX_FAV_ALL");
                }
            });
            btnUpgrade.setVisibility(View.INVISIBLE);
        }

        // Pauses Fresco image loading while a fling is settling and resumes it once scrolling is
        // idle; dragging leaves the pipeline as it is.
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Without arguments the from-main flag stays false; the adapter is also stored in
     * connectionLikesMeAdapter for later gold-status changes.
     */
    protected BaseAdapter getAdapter() {
        boolean isFromMain = false;
        if (getArguments() != null) {
            isFromMain = getArguments().getBoolean("EXTRA_OPEN_LIKE_ME_IS_FROM_MAIN");
        }
        connectionLikesMeAdapter = new ConnectionLikesMeAdapter(getActivity(), mListBean, isFromMain);
        return connectionLikesMeAdapter;
    }

    /**
     * Two columns with 10dp spacing converted to pixels; non-gold users get the three-argument
     * decoration, and updateGoldStatus swaps it out if the user becomes gold.
     */
    protected void initLayoutManager() {
        mLayoutManager = new GridLayoutManager(mActivity, 2);
        if (App.getUser_2().isGolden()) {
            decoration = new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 10), 1);
        } else {
            decoration = new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 10), 1, true);
        }

        mListView.addItemDecoration(decoration);
        mListView.setLayoutManager(mLayoutManager);
        // Arrow image used by the pull-to-refresh header.
        mListView.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    private void initView() {
        mListView.setVisibility(View.VISIBLE);
        initLayoutManager();

        mAdapter = getAdapter();
        mAdapter.setOnRecyclerViewListener(new BaseAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(final int position, SimpleDraweeView view) {


                // The item is fetched by adapter position, so mListBean must match what the
                // adapter shows.
                final UserProfileItemBean itemBean = mListBean.get(position);
                // Repeated quick taps, deleted items and items with the like flag set are ignored.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (itemBean.isDeleteFlag()) {
                    return;
                }
                if (itemBean.isLikeFlag()) {
                    return;
                }

                // Items with unlocked == 1 (see coinsRevealEvent) open directly for any user; gold
                // users open every item.
                if (itemBean.getUnlocked() == 1 || getUser().isGolden()) {
                    IntentUtils.toUserProfile(mContext, itemBean, "OPEN_FROM_SPARK_LIKE_YOU");
                } else {
                    // Gold status is read from App.getUser_2() here and from getUser() above, so
                    // if only App.getUser_2() reports gold the profile still opens through the
                    // else branch.
                    if (!App.getUser_2().isGolden()) {
                        String url = "";
                        // The upgrade screen gets the icon URL, falling back to the full picture
                        // URL when the icon is empty, or "" when there is no picture object.
                        if (itemBean.getPicture() != null) {
                            url = !TextUtils.isEmpty(itemBean.getPicture().getIcon()) ? itemBean.getPicture().getIcon() : itemBean.getPicture().getPicture();
                        }
                        showUpgradeDialog("Likes_Me_Card", url, itemBean.getGender());
                    } else {
                        IntentUtils.toUserProfile(mContext, itemBean, "OPEN_FROM_SPARK_LIKE_YOU");
                    }
                }

            }

            @Override
            public void onItemClick(int position) {

            }

            // Returning false leaves the long press unconsumed.
            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });

        OnLetMeetScrollListener myOnScrollListener = new OnLetMeetScrollListener(true, true);
        mListView.addOnScrollListener(myOnScrollListener);
        // The adapter is attached only after both scroll listeners and the item listener are in
        // place.
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * After a 1.5 s delay, adds a tappable "premium" header that leads to upgrade, but only for a
     * non-gold user while the discount banner is not visible.
     */
    private void initPremiumHeaderView() {
        //已经是金种子用户/广告条可见 不再增加header头
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean discountBannerDisplay = (discountBannerView.getVisibility() == View.VISIBLE);
                if (!discountBannerDisplay) {
                    if (!App.getUser_2().isGolden()) {
                        // The previous decoration is removed before the new one is added;
                        // otherwise both spacings would apply.
                        mListView.removeItemDecoration(decoration);
                        decoration = new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 10), 1, true);
                        mListView.addItemDecoration(decoration);

                        final String premiumWord = ViewUtils.getString(R.string.string_premium_liked_you);
                        // The header's root view is cast to TextView, so premium_header_view must
                        // have a TextView root or this throws ClassCastException.
                        headerView = LayoutInflater.from(mContext).inflate(R.layout.premium_header_view, null);
                        ((TextView)headerView).setText(premiumWord.toUpperCase());
                        mListView.addHeaderView(headerView);
                        headerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnalyticsHelper.logEvent("Contacts_Viewed me_Card_Touch");
                                IntentUtils.goToUpgrade(mActivity, "Contacts_Viewed me_Card_Touch");
                            }
                        });
                    }
                }
            }
        }, 1500);
    }

    /**
     * What the button does depends on its text, which showEmptyPageWording sets to the "try out"
     * label when the list is empty.
     */
    @OnClickEvent(ids = {"button_find_people"})
    public void onClickEvent(View view) {
        if (view.getId() == R.id.button_find_people) {
            // With the "try out" label, the user is sent to the LET_MEET menu; any other text
            // opens the upgrade screen.
            if (getResources().getString(R.string.label_Try_out_spark).equals(mButtonBrowse.getText().toString())) {
                Class clazz = CorePageManager.getInstance().getClazzByName("Main");

                // The activity is finished only when it is not the "Main" page class or a subclass
                // of it; if that class can't be found, nothing is finished.
                if (clazz != null && !clazz.isAssignableFrom(getActivity().getClass())) {
                    getActivity().finish();
                }
                // Posted after finishing so the main screen switches to LET_MEET and receives a
                // cooling event with value 1.
                EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.LET_MEET));
                EventUtils.post(new LetsMeetCoolingEvent(1));
            } else {

                IntentUtils.goToUpgrade(mActivity, "Likes_Me_Card", "PAYMENT_BANNER_INDEX_FAV_ALL");
            }
        }
    }

    private void reSetParams() {
        from = 0;
    }

    /**
     * Reloads the first page and replaces the whole list; used by pull-to-refresh, network-error
     * retry, like events and gold-status changes.
     */
    private void sendRefreshHttp() {
        mListView.setVisibility(View.VISIBLE);
        reSetParams();
        // Overwriting favoriteBeanCall also makes any outstanding load-more callback see a
        // different call and discard its page.
        favoriteBeanCall = HttpApiClient.whoLikesYou(from, offset);
        favoriteBeanCall.enqueue(new CustomCallBack<FavoriteBean>() {

            @Override
            public void onSuccess(Call<FavoriteBean> call, FavoriteBean response) {
                // Caches the total like count and broadcasts it before the list is rebuilt, so
                // counters update even if the list ends up empty.
                App.getInstance().cache_noticeBean.setMeet_likes_me_count_total(response.getMeet_likes_me_count());
                EventBus.getDefault().post(new LikeMeNumInfo(response.meet_likes_me_count));
                StringBuilder sb = new StringBuilder();
                // Expects both getUnsee_list() and getRes() to be present; a missing list would
                // throw here or below.
                for (int i = 0; i < response.getUnsee_list().size(); i++) {
                    sb.append(response.getUnsee_list().get(i).getUsr_id()+",");
                }
                unsee_user_ids = sb.toString();
                // The list is cleared only once a response arrives, so a failed refresh keeps the
                // old items on screen.
                mListBean.clear();
                List<UserProfileItemBean> res_list = response.getRes();
                int count = res_list.size();
                for (int i = 0; i < count; i++) {
                    // Example: with unsee_user_ids "12,34," the test string is ",12,34,", which
                    // contains ",34," but not ",3,", so user 3 is not marked unseen.
                    res_list.get(i).setAdded_date(res_list.get(i).getSent_date_utc());
                    // match whole ids in the comma-separated list
                    if (("," + unsee_user_ids).contains("," + res_list.get(i).getUsr_id() + ",")) {
                        res_list.get(i).setSeen(false);//设置为没看过
                    }
                    mListBean.add(res_list.get(i));
                }
                dealDivideLine(mListBean);
                mListView.refreshComplete();
                mAdapter.notifyDataSetChanged();

                showView();

                // For gold users, who can see every like, the cached unseen-like counter is reset
                // to 0; NoticeEvent then tells listeners to re-read the cached notice data.
                if (App.getUser_2().isGolden()) {
                    App.getInstance().cache_noticeBean.setMeet_like_me_count(0);
                }
                EventUtils.post(new NoticeEvent());
            }

            // A failed refresh shows a retry screen only when there is nothing to show; otherwise
            // the existing items stay visible.
            @Override
            public void onFailure(Call<FavoriteBean> call, Throwable t) {
                super.onFailure(call, t);
                mListView.refreshComplete();
                // The retry puts the loading state back before re-sending.
                if (mListBean == null || mListBean.isEmpty()) {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            sendRefreshHttp();
                        }
                    });
                }else {
                    mProgressCombineView.showContent();
                }
            }

            @Override
            public void onFinish(Call<FavoriteBean> call) {
                super.onFinish(call);
            }

            // Called with a BaseBean result instead of a FavoriteBean; the list is left unchanged
            // and showView redraws with whatever is already loaded.
            @Override
            public void onError(BaseBean result) {
                mListView.refreshComplete();
                showView();
            }


        });

    }

    /**
     * Appends the next page to mListBean and leaves earlier items unchanged.
     */
    private void pushLoadMore() {
        // The cursor is advanced before the request, e.g. from 25 to 50; the failure and error
        // callbacks subtract offset again so a retry asks for the same page.
        from += offset;
        final Call<FavoriteBean> loadMoreCall = HttpApiClient.whoLikesYou(from, offset);
        favoriteBeanCall = loadMoreCall;
        loadMoreCall.enqueue(new CustomCallBack<FavoriteBean>() {

            @Override
            public void onSuccess(Call<FavoriteBean> call, FavoriteBean response) {
                // If a refresh or a newer load-more has replaced favoriteBeanCall, this page is
                // stale and is dropped.
                if (favoriteBeanCall != loadMoreCall) {
                    return;
                }
                List<UserProfileItemBean> res_list = response.getRes();
                int count = res_list.size();
                for (int i = 0; i < count; i++) {
                    res_list.get(i).setAdded_date(res_list.get(i).getSent_date_utc());
                    // match whole ids in the comma-separated list
                    if (("," + unsee_user_ids).contains("," + res_list.get(i).getUsr_id() + ",")) {
                        res_list.get(i).setSeen(false);//设置为没看过
                    }
                    mListBean.add(res_list.get(i));
                }
                dealDivideLine(mListBean);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FavoriteBean> call, Throwable t) {
                super.onFailure(call, t);
                // The rollback applies only to the current call, so a stale failure can't move a
                // cursor that a refresh has already reset.
                if (favoriteBeanCall != loadMoreCall) {
                    return;
                }
                from -= offset;
            }

            @Override
            public void onFinish(Call<FavoriteBean> call) {
                super.onFinish(call);
                // The load-more footer is reset here without the identity check, so a stale call
                // still clears it.
                mListView.loadMoreComplete();
            }

            @Override
            public void onError(BaseBean result) {
                if (favoriteBeanCall != loadMoreCall) {
                    return;
                }
                from -= offset;
            }
        });

    }

    /**
     * Every item except the last gets a divider, e.g. 3 items give true, true, false; an empty
     * list is left alone. It runs over the whole list after an append because the old last item
     * now needs a divider.
     */
    private void dealDivideLine(List<UserProfileItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                list.get(i).setHasDivideLine(true);
            } else {
                list.get(i).setHasDivideLine(false);
            }
        }
    }

    /**
     * Empty lists always go to showEmpty; otherwise the list is shown, and the only difference
     * between branches is the upgrade button.
     */
    private void showView() {
        if (getUser().isGolden() || ViewUtils.getBoolean(R.bool.standard_member_can_see_like_me_list)) {
            if (CollectionUtils.isEmpty(mListBean)) {
                showEmpty();
            }else {
                mListView.setVisibility(View.VISIBLE);
                btnUpgrade.setVisibility(View.INVISIBLE);
                mProgressCombineView.showContent();
            }
        } else {
            if (CollectionUtils.isEmpty(mListBean)) {
                showEmpty();
            }else {
                mListView.setVisibility(View.VISIBLE);
                // Non-gold users see the upgrade button unless the
                // standard_member_can_see_like_me_list resource is true.
                btnUpgrade.setVisibility(View.VISIBLE);
                mProgressCombineView.showContent();
            }

        }
    }

    /**
     * Hides the grid and the fave image and switches the progress view to its custom empty layout.
     */
    private void showEmpty() {
        mListView.setVisibility(View.GONE);
        showEmptyPageWording();
        mIvFave.setVisibility(View.GONE);
        mProgressCombineView.showCustom();
    }

    /**
     * Also runs on boost events, so it must work while the list is showing.
     */
    private void showEmptyPageWording() {
        // The tip view is looked up again inside the progress view's custom layout, replacing the
        // injected reference.
        tvPlaySparkTip = (TextView) mProgressCombineView.findViewById(R.id.tvPlaySparkTip);
        tvPlaySparkTip.setText(ViewUtils.getString(R.string.play_spark_tip));
        SpannableString spannableString = new SpannableString(tvPlaySparkTip.getText().toString());
        StyleSpan boldStyle = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
        // Bold-italic covers characters 5 to 9 (start inclusive, end exclusive), so the
        // play_spark_tip string must be at least 10 characters long or setSpan throws.
        spannableString.setSpan(boldStyle, 5, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPlaySparkTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvPlaySparkTip.setText(spannableString);
        mTVTipsTitle.setVisibility(View.VISIBLE);
        mTVTipsTitle.setText(R.string.look_like_no_one_has_like_you_yet);
        // This text is what onClickEvent compares against to choose navigation over upgrade.
        mButtonBrowse.setText(R.string.label_Try_out_spark);
    }

    /**
     * Boost start and stop both re-apply the empty-page wording.
     */
    @Subscribe
    public void onStartBoostEvent(StartBoostEvent event) {
        showEmptyPageWording();
    }

    @Subscribe
    public void onStopBoostEvent(StopBoostEvent event) {
        showEmptyPageWording();
    }

    /**
     * Updates the wink state of the user named by the event.
     */
    @Subscribe
    public void updateWinkState(UserWinkEvent event) {
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId)) {
                // Only a changed state triggers a redraw; the loop stops after the first update,
                // but an entry that already matches lets the scan continue to later entries with
                // the same id.
                if (event.winkState.intValue() != mListBean.get(i).getIsWinked()) {
                    mListBean.get(i).setIsWinked(event.winkState.intValue());
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Removes the blocked user's first entry; breaking right after removal avoids the index shift
     * that removal causes.
     */
    @Subscribe
    public void userBlock(UserBlockEvent event) {
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId)) {
                mListBean.remove(i);
                mAdapter.notifyDataSetChanged();
                // When the last item is removed, showView switches to the empty page.
                if (mListBean.isEmpty()) {
                    showView();
                }
                break;
            }
        }
    }

    /**
     * Syncs the chat flag for the user named by the event and stops at the first match.
     */
    @Subscribe
    public void updateMessageIcon(UpdateMessageIconEvent event) {
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId)) {
                // A non-delete event sets is_chatted to 1 and redraws only if it wasn't already 1;
                // a delete event always sets it to 0.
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
     * Any like event reloads from the first page.
     */
    @Subscribe
    public void updateUserLike(UserLikeEvent event) {
        sendRefreshHttp();
    }

    // 金种子通知刷新
    @Subscribe
    public void updateGoldStatus(UserGoldServiceEvent event) {
        //金种子可看
        if (App.getUser_2().isGolden()) {
            // A gold user reloads the list, since every item can now be opened.
            sendRefreshHttp();
            // The decoration and adapter switch to the gold form only if the adapter exists and
            // the event itself carries isGold.
            if (connectionLikesMeAdapter != null && event != null
                    && event.isGold) {
                mListView.removeItemDecoration(decoration);
                decoration = new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 10), 1);
                mListView.addItemDecoration(decoration);

                connectionLikesMeAdapter.setGolden(true);
            }
        } else {
            // For non-gold users only the visibility state is re-applied, including the upgrade
            // button.
            showView();
        }
    }

    /**
     * Opens the upgrade screen with the item placement key plus the tapped user's picture URL and
     * gender.
     */
    private void showUpgradeDialog(String origin, String url, String gender) {
        IntentUtils.goToUpgrade(mContext, origin, "PAYMENT_BANNER_INDEX_FAV_ITEM", url, gender, false);
    }

    /**
     * Marks the revealed user as unlocked so the next tap on that item opens the profile directly.
     */
    @Subscribe
    public void coinsRevealEvent(LikeMeRefreshCoinsRevealEvent event) {
        if (event != null) {
            if (!mListBean.isEmpty()) {
                String usrId = event.getUsrId();
                for (UserProfileItemBean item : mListBean) {
                    // An empty or null id matches no item, so nothing changes.
                    if (!TextUtils.isEmpty(usrId)) {
                        if (usrId.equals(item.getUsr_id())) {
                            item.setUnlocked(1);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                }
            }
        }
    }

}
