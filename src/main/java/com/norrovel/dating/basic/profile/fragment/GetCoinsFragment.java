/*
 * Shows a daily coin-task screen: like and wink progress toward fixed targets, a button to claim
 * the like/wink reward, a photo-verification reward button and a refresh countdown. The host must
 * call setCoinsResult before the view is created, because viewCreated returns at once on null data
 * and leaves every view unfilled and the countdown unstarted. Clicks go through exchangeCoin,
 * which checks a 300-coin cap locally before sending an exchange request, and a successful reply
 * updates the shared coinsResult and then calls the listener given to setCoinsCountDownListener.
 * EventBus registration runs from onAttach to onDetach so verification events can refresh the
 * verify button.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.MyCoinsResourceBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.VerifyStatus;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.ChangeMainTabEvent;
import com.norrovel.dating.lib.event.VerifyEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class GetCoinsFragment extends BaseFragment implements Runnable {
    @BindViewById
    private TextView tvCoinsCountDown;
    @BindViewById
    private ProgressBar pbLike;
    @BindViewById
    private ProgressBar pbWink;
    @BindViewById
    private TextView tvLikeProgress;
    @BindViewById
    private TextView tvWinkProgress;
    @BindViewById
    private TextView tvGetCoins;
    @BindViewById
    private TextView tvGetVerify;
    @BindViewById
    private TextView tvVerifyCoins;
    @BindViewById
    private TextView tv_Wink_go;
    @BindViewById
    private TextView tv_like_go;

    /**
     * Shared state for the whole screen: read when views are filled, and changed by the exchange
     * callbacks (total coins, exchanged flags) and by run (the countdown seconds).
     */
    private MyCoinsResourceBean coinsResult;

    private CustomProgressDialog loadingDialog;

    /**
     * Static, so one handler serves every instance; onDestroy removes only this fragment's pending
     * ticks, since removeCallbacks is keyed on this Runnable.
     */
    private static Handler coinsCountHandler = new Handler();
    CoinRefreshListener coinRefreshListener;


    private int coinsLike2WinkCount;//完成like/wink任务可领取的金币数
    /**
     * Tag values that exchangeCoin compares against to decide which reward is being claimed; they
     * are not sent to the server, which gets a numeric type instead.
     */
    private String coinLikeWinkType = "wink_like_type";
    private int coinsVerifyCount;//完成验证可领取的金币数
    private String coinVerifyType = "verify_type";
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach; onVerifyEvent is only delivered between these
        // two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Cancels any exchange request still in flight when the fragment leaves its activity.
        if (coinsLikeWinkExchangeCall != null) {
            coinsLikeWinkExchangeCall.cancel();
        }
        if (coinsVerifyExchangeCall != null) {
            coinsVerifyExchangeCall.cancel();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_coins, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // Without data nothing is bound, and the countdown is never posted either.
        if (coinsResult == null) {
            return;
        }
        int like = coinsResult.getLike_cnt();
        int like_task_completed = 0;
        // Counts are clamped to the targets of 10 likes and 5 winks, so 13 likes show as 10 and
        // mark the like task completed; the clamped values also drive the "go" buttons and the
        // claim button below.
        if (like >= 10) {
            like = 10;
            like_task_completed = 1;
        }
        int wink = coinsResult.getWink_cnt();
        int wink_task_completed = 0;
        if (wink >= 5) {
            wink = 5;
            wink_task_completed = 1;
        }
        tv_Wink_go.setVisibility(wink < 5 ? View.VISIBLE : View.GONE);
        tv_like_go.setVisibility(like < 10 ? View.VISIBLE : View.GONE);


        // Progress is a percentage of the target, e.g. 7 likes gives 70 and 3 winks gives 60.
        pbLike.setProgress((int) ((100f * like) / 10f));
        pbWink.setProgress((int) ((100f * wink) / 5f));

        //1.任务进度
        tvLikeProgress.setText(String.format(ViewUtils.getString(R.string.label_coin_like_progress), like));
        tvWinkProgress.setText(String.format(ViewUtils.getString(R.string.label_coin_wink_progress), wink));

        // The setting array needs at least three entries: index 1 is the like/wink reward and
        // index 2 the verify reward. With a shorter or null array both rewards keep their previous
        // values, which start at 0.
        if (coinsResult.getSetting() != null && coinsResult.getSetting().length > 2) {
            coinsLike2WinkCount = Math.abs(coinsResult.getSetting()[1]);
            coinsVerifyCount = Math.abs(coinsResult.getSetting()[2]);
        }

        //2.领取金币
        if (coinsResult.exchanged_like_wink == 1) {
            tvGetCoins.setText(R.string.label_done_upp);
            tvGetCoins.setEnabled(false);
        } else {
            // The second format argument is how many of the two tasks are done, from 0 to 2.
            tvGetCoins.setText(String.format(ViewUtils.getString(R.string.label_get_coin), coinsLike2WinkCount, like_task_completed + wink_task_completed));
            // Enabled only when both clamped counts sit at their targets, so one finished task is
            // not enough.
            tvGetCoins.setEnabled(like == 10 && wink == 5);
        }
        //3.照片验证
        tvVerifyCoins.setText("+" + coinsVerifyCount);
        setVerifyData();
        // Starts the one-second countdown loop in run.
        coinsCountHandler.post(this);
    }

    /**
     * Picks one of four verify-button states: claimable when the photo is verified but not yet
     * exchanged, pending when the cache marks a submitted verification, "go" otherwise, and done
     * once the reward has been exchanged.
     */
    private void setVerifyData() {
        if (coinsResult.getExchanged_verify_photo() == 0) {
            VerifyStatus verifyStatus = App.getUser_2().getComplete_profile_info().getVerify_status();
            if (verifyStatus != null && "1".equals(verifyStatus.getPhoto_verify())) {
                tvGetVerify.setText(ViewUtils.getString(R.string.my_coins_get));
                tvGetVerify.setEnabled(true);
            } else {
                if (CacheUtils.getInstance().getIsVerifyPhoto(App.getUser_2().getUsr_id())) {
                    tvGetVerify.setText(ViewUtils.getString(R.string.Pending).toUpperCase());
                    tvGetVerify.setEnabled(false);
                } else {
                    tvGetVerify.setText(R.string.coins_task_go);
                    tvGetVerify.setEnabled(true);
                }
            }
        } else {
            tvGetVerify.setEnabled(false);
            tvGetVerify.setText(ViewUtils.getString(R.string.btn_done).toUpperCase());
        }
    }

    /**
     * Created lazily and reused, so the show in a request and the cancel in its onFinish act on
     * the same dialog.
     */
    public Dialog getCustomProgressDialog() {
        if (loadingDialog == null)
            loadingDialog = new CustomProgressDialog(mActivity);
        return loadingDialog;
    }

    public void setCoinsResult(MyCoinsResourceBean coinsResult) {
        this.coinsResult = coinsResult;
    }

    public void setCoinsCountDownListener(CoinRefreshListener coinRefreshListener) {
        this.coinRefreshListener = coinRefreshListener;
    }

    @OnClickEvent(ids = {"tv_Wink_go", "tv_like_go", "tvGetCoins", "tvGetVerify"})
    public void onClickEvent(View v) {
        // Drops repeated taps that arrive too quickly.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_Wink_go) {
            if (getActivity() != null) {
                // Posts a tab-change event and then finishes the host activity; nothing happens
                // when the fragment has no activity.
                EventBus.getDefault().post(new ChangeMainTabEvent(-128));
                getActivity().finish();
            }
        } else if (id == R.id.tv_like_go) {
            if (getActivity() != null) {
                EventBus.getDefault().post(new ChangeMainTabEvent(-64));
                getActivity().finish();
            }
        } else if (id == R.id.tvGetCoins) {
            exchangeCoin(coinLikeWinkType);
        } else if (id == R.id.tvGetVerify) {
            // The action is chosen from the button's current label, so it relies on setVerifyData
            // setting exactly these strings; the pending and done labels fall through and do
            // nothing.
            if (ViewUtils.getString(R.string.coins_task_go).equals(tvGetVerify.getText().toString())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_profile", App.getUser_2().getComplete_profile_info());
                bundle.putBoolean("EXTRA_VERIFY_FROM_ME", false);
                bundle.putBoolean("show_verify_photo_direct", true);
                ActivityUtils.getInstance().openPage(mContext, "VerificationsActivity", bundle);

                Map<String, String> param = new HashMap<>();
                param.put("key_verify_type", "Undone");//未验证可赚金币
                AnalyticsHelper.logEvent("Me_My_Coins_Go Verify_Touch", param);
            } else if (ViewUtils.getString(R.string.my_coins_get).equals(tvGetVerify.getText().toString())) {
                exchangeCoin(coinVerifyType);
            }
        }
    }

    private void exchangeCoin(String type){
        // A total already at or above 300 blocks any claim. Otherwise the reward must fit: with
        // 290 coins and a reward of 20 the sum 310 shows the almost-full dialog, while 280 plus 20
        // equals 300 and is allowed.
        if(coinsResult.getTotal_coins() >= 300){
            showCoinsFullDialog();
            AnalyticsHelper.logEvent("Me_My_Coins_Purse full_Touch");
            return;
        }
        if(coinLikeWinkType.equals(type)) {
            if (coinsResult.getTotal_coins() + coinsLike2WinkCount > 300) {//即将满
                showCoinsAlmostFullDialog(type);
                AnalyticsHelper.logEvent("Me_My_Coins_Can't fit_Touch");
            } else {
                AnalyticsHelper.logEvent("Me_My_Coins_Daily Coins_Touch");
                requestLikeWinkExchange();
            }
        } else if(coinVerifyType.equals(type)) {
            if (coinsResult.getTotal_coins() + coinsVerifyCount > 300) {//即将满
                showCoinsAlmostFullDialog(type);
                AnalyticsHelper.logEvent("Me_My_Coins_Can't fit_Touch");
            } else {
                Map<String, String> param = new HashMap<>();
                param.put("key_verify_type", "To be collected");//待收集金币
                AnalyticsHelper.logEvent("Me_My_Coins_Go Verify_Touch", param);
                requestVerifyExchange();
            }
        }
    }
    Call<BaseBean> coinsVerifyExchangeCall;

    private void requestVerifyExchange() {
        getCustomProgressDialog().show();
        Map<String, Object> param = new HashMap<>();
        // Type 2 asks the server for the verify reward; the like/wink request sends type 1.
        param.put("type", 2);
        coinsVerifyExchangeCall = HttpApiClient.exchangeCoins(param);
        coinsVerifyExchangeCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                // A reply carrying the "274" code opens the same almost-full dialog as the local
                // check and leaves the coin total unchanged.
                if (!TextUtils.isEmpty(result.getErrcode()) && "274".equals(result.getErrcode())) {//即将满
                    showCoinsAlmostFullDialog(coinVerifyType);
                } else {
                    // The total is updated locally from the known reward rather than re-read from
                    // the server, and setVerifyData then switches the button to its done state.
                    coinsResult.setTotal_coins(coinsResult.getTotal_coins() + coinsVerifyCount);
                    coinsResult.setExchanged_verify_photo(1);
                    setVerifyData();
                    refreshTotalCoinsUI();

                    ToastUtils.textToast(getActivity(), ViewUtils.getString(R.string.label_exchange_coins_success), ToastUtils.TOAST_LEVEL_SUCCESS);
                }
            }

            @Override
            public void onError(BaseBean result) {
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                // Runs after success and after error, so the progress dialog is closed in both
                // cases.
                getCustomProgressDialog().cancel();
            }
        });
    }

    Call<BaseBean> coinsLikeWinkExchangeCall;

    private void requestLikeWinkExchange() {
        getCustomProgressDialog().show();
        Map<String, Object> param = new HashMap<>();
        param.put("type", 1);
        coinsLikeWinkExchangeCall = HttpApiClient.exchangeCoins(param);
        coinsLikeWinkExchangeCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                if (!TextUtils.isEmpty(result.getErrcode()) && "274".equals(result.getErrcode())) {//即将满
                    showCoinsAlmostFullDialog(coinLikeWinkType);
                } else {
                    coinsResult.setExchanged_like_wink(1);
                    // Only the enabled state changes here; the button keeps its claim label until
                    // viewCreated runs again.
                    tvGetCoins.setEnabled(false);
                    coinsResult.setTotal_coins(coinsResult.getTotal_coins() + coinsLike2WinkCount);
                    refreshTotalCoinsUI();

                    ToastUtils.textToast(getActivity(), ViewUtils.getString(R.string.label_exchange_coins_success), ToastUtils.TOAST_LEVEL_SUCCESS);
                }
            }

            @Override
            public void onError(BaseBean result) {
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                getCustomProgressDialog().cancel();
            }
        });
    }

    private void refreshTotalCoinsUI() {
        // Lets the host redraw the total from the updated coinsResult.
        if (coinRefreshListener != null) {
            coinRefreshListener.updateTotalCoins();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further countdown ticks once the fragment is destroyed.
        if (coinsCountHandler != null) {
            coinsCountHandler.removeCallbacks(this);
        }
    }

    /**
     * 倒计时
     */
    @Override
    public void run() {
        // Each tick shows the remaining seconds, lowers the count by one and reposts itself a
        // second later. At 0 it shows the final time and calls onCoinCountDownFinish once; a
        // negative count shows nothing. A countdown of 3 shows 3, 2, 1, 0 over three seconds.
        if (coinsResult != null) {
            int lastTime = coinsResult.getCountdown();
            if (lastTime >= 0) {
                tvCoinsCountDown.setText(String.format(ViewUtils.getString(R.string.label_coins_refresh_time), TimeUtils.secToTime(coinsResult.getCountdown())));
                if (lastTime > 0) {
                    coinsResult.setCountdown(lastTime -1);
                    coinsCountHandler.postDelayed(this, 1000);
                } else {
                    if (coinRefreshListener != null) {
                        coinRefreshListener.onCoinCountDownFinish();
                    }
                }
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVerifyEvent(VerifyEvent event) {
        // Only type 0 events refresh the verify button; the handler runs on the main thread, so it
        // can touch views directly.
        if (event.type == 0) {
            setVerifyData();
        }
    }

    /**
     * Implemented by the host: updateTotalCoins follows each successful exchange, and
     * onCoinCountDownFinish follows the countdown reaching zero.
     */
    public interface CoinRefreshListener {
        void updateTotalCoins();

        void onCoinCountDownFinish();
    }

    /**
     * Built on the current activity, so it is meant to be called while the fragment is attached.
     */
    public void showCoinsAlmostFullDialog(String type) {
        new CustomAlertDialog(getActivity()).builder()
                .setTitle(R.string.label_coins_almost_full_title)
                .setMsg(R.string.label_coins_almost_full_content)
                .setPositiveButton(R.string.got_it_upp, null)
                .setCanceledOnTouchOutside(true)
                .show();
    }
    public void showCoinsFullDialog() {
        new CustomAlertDialog(getActivity()).builder()
                .setTitle(R.string.label_coins_full_title)
                .setMsg(R.string.label_coins_full_content)
                .setPositiveButton(R.string.OK, null)
                .setCanceledOnTouchOutside(true)
                .show();
    }
}
