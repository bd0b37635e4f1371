/*
 * Shows the user's coin balance and two swipeable tabs: one for earning coins and one for spending
 * them to unlock. It fetches coin details once on creation, then builds both tab fragments around
 * the same result object. The activity is registered as the earn fragment's listener, so the
 * fragment can ask it to refetch everything or to refresh the shown balance. The last fetched
 * result is held in a field for that refresh. The activity registers on the event bus in onCreate
 * and unregisters in onDestroy, and it closes itself when a gold-membership event arrives.
 */
package com.norrovel.dating.basic.profile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.CoinsResultBean;
import com.norrovel.dating.basic.model.MyCoinsResourceBean;
import com.norrovel.dating.basic.profile.fragment.GetCoinsFragment;
import com.norrovel.dating.basic.profile.fragment.UnLockCoinsFragment;
import com.norrovel.dating.lib.adapter.FragmentPagerAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.event.CoinsRevealEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.githang.statusbar.StatusBarCompat;
import com.shizhefei.view.indicator.RecyclerIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_my_coins")
public class MyCoinsActivity extends BaseActivity implements GetCoinsFragment.CoinRefreshListener {

    @BindViewById
    private LinearLayout llAddCoin;

    @BindViewById
    private TextView tvCoinsTotal;

    @BindViewById
    private RecyclerIndicatorView rciCoins;

    @BindViewById
    private TextView tvGet;

    @BindViewById
    private TextView tvUnLock;

    @BindViewById
    private View viewGet;

    @BindViewById
    private View viewUnLock;

    @BindViewById
    private ViewPager vpTask;

    @BindViewById
    private ProgressCombineView mProgressCombineView;

    /**
     * Holds only the most recent coin-detail request, so onDestroy cancels that one.
     */
    Call<CoinsResultBean> coinsResultBeanCall;
    /**
     * The earn fragment is rebuilt on every successful fetch, and this activity is passed to it as
     * its refresh listener.
     */
    GetCoinsFragment getCoinsFragment;
    UnLockCoinsFragment unLockCoinsFragment;


    @Override
    protected void initUI() {

    }

    @Override
    protected void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this, ViewUtils.getColor(R.color.my_coins_statusbar_color), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page listener is attached before any adapter exists, so it stays in place across the
        // adapter rebuilds in initData.
        initListener();
        requestServers();
        EventUtils.registerEventBus(this);
    }

    private void requestServers() {
        // Each call replaces the stored request, including retries and countdown refreshes.
        coinsResultBeanCall = HttpApiClient.getCoinDetail();
        mProgressCombineView.showLoading();
        coinsResultBeanCall.enqueue(new CustomCallBack<CoinsResultBean>() {
            @Override
            public void onSuccess(Call<CoinsResultBean> call, CoinsResultBean bean) {
                // When the response carries no result, the previous tabs are left as they are, but
                // the loading view is still swapped for content below.
                if (bean.getRes()!=null){
                    resultBean = bean.getRes();
                    initData(resultBean);
                }

                mProgressCombineView.showContent();
            }

            @Override
            public void onFailure(Call<CoinsResultBean> call, Throwable t) {
                // Transport failures and server error responses both show a retry view whose click
                // reruns this whole request.
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestServers();
                    }
                });
            }

            @Override
            public void onError(BaseBean errorBean) {
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestServers();
                    }
                });
            }
        });
    }


    /**
     * Last successful result; updateTotalCoins reads it and does nothing while it is null.
     */
    MyCoinsResourceBean resultBean;

    private void initData(final MyCoinsResourceBean resultBean) {
        // Clears old pager children before a refetch installs a new adapter with fresh fragments.
        vpTask.removeAllViews();
        tvCoinsTotal.setText(String.valueOf(resultBean.getTotal_coins()));
        getCoinsFragment = new GetCoinsFragment();
        getCoinsFragment.setCoinsResult(resultBean);
        getCoinsFragment.setCoinsCountDownListener(this);

        unLockCoinsFragment = new UnLockCoinsFragment();
        unLockCoinsFragment.setCoinsResult(resultBean);
        List<Fragment> list = new ArrayList<>();
        list.add(getCoinsFragment);
        list.add(unLockCoinsFragment);
        FragmentPagerAdapter broadAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), list);
        vpTask.setAdapter(broadAdapter);
        vpTask.setCurrentItem(0);
        // Sets the tab highlight directly, since selecting page 0 again may not fire
        // onPageSelected.
        setFocusItem(0);
        updateLikeAndWinkCount(resultBean);
        Map<String, String> p = new HashMap<>();
        // A total of 100 logs "YES"; 99 logs "NO".
        p.put("key_top_up_show", resultBean.getTotal_coins()>=100?"YES":"NO");
        AnalyticsHelper.logEvent("Me_My_Coins_Page_View", p);
    }

    private void updateLikeAndWinkCount(MyCoinsResourceBean resultBean) {
        // A countdown of 0 resets both cached task counts to "0"; any other value caches the
        // server's like and wink counts as strings.
        if (resultBean.getCountdown() == 0){
            CacheUtils.getInstance().putLikeTaskCount("0");
            CacheUtils.getInstance().putWinkTaskCount("0");
        }else {
            int like_cnt = resultBean.getLike_cnt();
            int wink_cnt = resultBean.getWink_cnt();
            CacheUtils.getInstance().putLikeTaskCount(String.valueOf(like_cnt));
            CacheUtils.getInstance().putWinkTaskCount(String.valueOf(wink_cnt));
        }
    }

    private void initListener() {
        vpTask.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setFocusItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Position 0 highlights the earn tab; any other position highlights the unlock tab, so each
     * tab has one selected label and one visible underline.
     */
    private void setFocusItem(final int position) {
        tvGet.setSelected(position == 0);
        viewGet.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        tvUnLock.setSelected(position != 0);
        viewUnLock.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @OnClickEvent(ids = {"tvGet", "tvUnLock", "ivBack"})
    public void onClickEvent(View view) {
        // Taps that arrive too quickly after a previous one are dropped before any page change or
        // finish.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tvGet) {
            vpTask.setCurrentItem(0);
        } else if (id == R.id.tvUnLock) {
            vpTask.setCurrentItem(1);
        } else if (id == R.id.ivBack) {
            this.finish();
        }
    }

    @Subscribe
    public void userGoldServiceEvent(UserGoldServiceEvent event) {
        // Only an event with isGold set closes the screen; a null event is ignored.
        if (event != null && event.isGold) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (coinsResultBeanCall != null) {
            coinsResultBeanCall.cancel();
        }
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onCoinCountDownFinish() {
        // When the countdown ends, the whole screen is reloaded, so both fragments are replaced.
        requestServers();
    }

    @Override
    public void updateTotalCoins() {
        // resultBean is assigned just before initData, which creates unLockCoinsFragment, so the
        // fragment exists whenever this check passes.
        if (resultBean!=null){
            // Reads the total from the same result object that was handed to both fragments, then
            // copies it to the global user profile and notifies subscribers.
            tvCoinsTotal.setText(String.valueOf(resultBean.getTotal_coins()));
            App.getUser_2().getComplete_profile_info().getTaskCompletionStatus().setTotal_coins(resultBean.getTotal_coins());
            EventBus.getDefault().post(new CoinsRevealEvent());
            unLockCoinsFragment.setReduceData();
        }
    }
}
