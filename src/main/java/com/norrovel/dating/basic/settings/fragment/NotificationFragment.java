/*
 * Shows four notification switches (message, connection, private album request, email), loads
 * their state through HttpApiClient.setNotification and writes each toggle back through the same
 * call. initView wires each switch's listener to its own update method and then starts
 * requestNotification. requestNotification shows a loading view, sets all switches from the reply
 * and then reveals the content; on error its retry listener repeats the load. Each update method
 * caches the confirmed value on the shared App.getUser_2() object and saves it on success, and
 * sets the switch back to its previous position when the request fails.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.SettingNotificationBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.BeautifulSlipButton;
import com.norrovel.dating.lib.widget.ProgressCombineView;

import retrofit2.Call;

public class NotificationFragment extends BaseFragment {
    @BindViewById
    private BeautifulSlipButton bsbMessage;
    @BindViewById
    private BeautifulSlipButton bsbConnection;
    @BindViewById
    private BeautifulSlipButton bsbRequests;
    @BindViewById
    private BeautifulSlipButton bsbEmailNotification;
    @BindViewById
    private TextView tvRequestsNotificationSummary;
    /**
     * Swaps between loading, content and network-error states; only requestNotification drives it,
     * so toggling a switch never shows the loading view.
     */
    @BindViewById
    private ProgressCombineView mProgressCombineView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_notification, container, false);
    }

    @Override
    protected void viewCreated(View parent, Bundle savedInstanceState) {
        // initView only enqueues the load, so the setAnimation(false) call after it still runs
        // before the reply arrives, and the loaded switch states are applied with animation
        // disabled.
        initView();
        setAnimation(false);
    }

    private void initView() {
        // The requests switch and its summary text are forced visible here, whatever visibility
        // the layout gives them.
        bsbRequests.setVisibility(View.VISIBLE);
        tvRequestsNotificationSummary.setVisibility(View.VISIBLE);

        // Each listener forwards the new state to its own update method, which sends it to the
        // server and, if that fails, sets the switch back to !isOpen.
        bsbMessage.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean isExtend) {
                updateMessageNoticeStatus(isExtend);
            }
        });
        bsbConnection.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean isExtend) {
                updateConnectionNoticeStatus(isExtend);
            }
        });
        bsbRequests.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean isExtend) {
                updateRequestNoticeStatus(isExtend);
            }
        });
        bsbEmailNotification.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean isExtend) {
                updateEmailNoticeStatus(isExtend);
            }
        });

        requestNotification();
    }

    /**
     * The setting name goes in the first of the four key slots, the other slots stay empty, and
     * isOpen is the value. On success the value is cached. On onError the switch is set back and
     * the reverted value is also cached. On onFailure the switch is only set back and the offline
     * prompt shown, so the cached flag is left untouched.
     */
    private void updateMessageNoticeStatus(final boolean isOpen) {
        HttpApiClient.setNotification("message_notice_on", "", "", "", isOpen)
                .enqueue(new CustomCallBack<SettingNotificationBean>() {
                    @Override
                    public void onSuccess(Call<SettingNotificationBean> call, SettingNotificationBean response) {
                        cacheMessageNoticeStatus(isOpen);
                    }

                    @Override
                    public void onError(BaseBean base) {
                        ToastUtils.textToast(mContext, base.getErrmsg());
                        bsbMessage.updateSwichState(!isOpen);
                        cacheMessageNoticeStatus(!isOpen);
                    }

                    @Override
                    public void onFailure(Call<SettingNotificationBean> call, Throwable t) {
                        // CustomCallBack's own failure handling runs first, then the offline
                        // prompt is shown.
                        super.onFailure(call, t);
                        showErrorPrompt(ViewUtils.getString(R.string.network_offline));
                        bsbMessage.updateSwichState(!isOpen);
                    }
                });
    }

    /**
     * Writes the flag as the string "1" or "0" on the shared user object and persists it with
     * App.saveUser; the other cache methods follow the same pattern.
     */
    private void cacheMessageNoticeStatus(boolean isOpen) {
        App.getUser_2().setMessage_notice_on(isOpen ? "1" : "0");
        App.saveUser(App.getUser_2());
    }

    /**
     * Same flow with the key in the second slot; unlike the message toggle, neither error path
     * touches the cached user, so only the switch is restored.
     */
    private void updateConnectionNoticeStatus(final boolean isOpen) {
        HttpApiClient.setNotification("", "connection_notice_on", "", "", isOpen)
                .enqueue(new CustomCallBack<SettingNotificationBean>() {
                    @Override
                    public void onSuccess(Call<SettingNotificationBean> call, SettingNotificationBean response) {
                        cacheMatchNoticeStatus(isOpen);
                    }

                    @Override
                    public void onError(BaseBean base) {
                        ToastUtils.textToast(mContext, base.getErrmsg());
                        bsbConnection.updateSwichState(!isOpen);
                    }

                    @Override
                    public void onFailure(Call<SettingNotificationBean> call, Throwable t) {
                        super.onFailure(call, t);
                        showErrorPrompt(ViewUtils.getString(R.string.network_offline));
                        bsbConnection.updateSwichState(!isOpen);
                    }
                });
    }

    private void cacheMatchNoticeStatus(boolean isOpen) {
        App.getUser_2().setConnection_notice_on(isOpen ? "1" : "0");
        App.saveUser(App.getUser_2());
    }

    /**
     * The key goes in the third slot. Both error paths restore the switch to the opposite of
     * isOpen; for example, a failed request to turn it on leaves it off.
     */
    private void updateRequestNoticeStatus(final boolean isOpen) {
        HttpApiClient.setNotification("", "", "private_album_req_notice_on", "", isOpen)
                .enqueue(new CustomCallBack<SettingNotificationBean>() {
                    @Override
                    public void onSuccess(Call<SettingNotificationBean> call, SettingNotificationBean response) {
                        cacheRequestNoticeStatus(isOpen);
                    }

                    @Override
                    public void onError(BaseBean base) {
                        ToastUtils.textToast(mContext, base.getErrmsg());
                        if (isOpen) {
                            bsbRequests.updateSwichState(false);
                        } else {
                            bsbRequests.updateSwichState(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingNotificationBean> call, Throwable t) {
                        super.onFailure(call, t);
                        showErrorPrompt(ViewUtils.getString(R.string.network_offline));
                        if (isOpen) {
                            bsbRequests.updateSwichState(false);
                        } else {
                            bsbRequests.updateSwichState(true);
                        }
                    }
                });
    }

    private void cacheRequestNoticeStatus(boolean isOpen) {
        App.getUser_2().setPrivate_album_req_notice_on(isOpen ? "1" : "0");
        App.saveUser(App.getUser_2());
    }

    /**
     * The key goes in the fourth slot. The stored field uses the opposite encoding from the
     * switch, which cacheEmailNoticeStatus handles.
     */
    private void updateEmailNoticeStatus(final boolean isOpen) {
        HttpApiClient.setNotification("", "", "", "no_mail_to_real_email", isOpen)
                .enqueue(new CustomCallBack<SettingNotificationBean>() {
                    @Override
                    public void onSuccess(Call<SettingNotificationBean> call, SettingNotificationBean response) {
                        cacheEmailNoticeStatus(isOpen);
                    }

                    @Override
                    public void onError(BaseBean base) {
                        ToastUtils.textToast(mContext, base.getErrmsg());
                        bsbEmailNotification.updateSwichState(!isOpen);
                    }

                    @Override
                    public void onFailure(Call<SettingNotificationBean> call, Throwable t) {
                        super.onFailure(call, t);
                        showErrorPrompt(ViewUtils.getString(R.string.network_offline));
                        bsbEmailNotification.updateSwichState(!isOpen);
                    }
                });
    }

    /**
     * Uses inverted encoding: switch on stores "0" and switch off stores "1", matching how
     * requestNotification reads the field (on only when "0").
     */
    private void cacheEmailNoticeStatus(boolean isOpen) {
        App.getUser_2().setNo_mail_to_real_email(isOpen ? "0" : "1");
        App.saveUser(App.getUser_2());
    }

    /**
     * Shows the loading state, then fetches the current settings; also reused as the retry action
     * of the network-error view.
     */
    private void requestNotification() {
        mProgressCombineView.showLoading();
        // No key name is given and the value is false; only the reply is used, read field by field
        // into the four switches.
        HttpApiClient.setNotification("", "", "", "", false)
                .enqueue(new CustomCallBack<SettingNotificationBean>() {
                    @Override
                    public void onSuccess(Call<SettingNotificationBean> call, SettingNotificationBean response) {
                        // The first three fields count as on only when exactly "1"; null or any
                        // other value turns the switch off.
                        bsbMessage.updateSwichState("1".equals(response.getMessage_notice_on()));
                        bsbConnection.updateSwichState("1".equals(response.getConnection_notice_on()));
                        bsbRequests.updateSwichState("1".equals(response.getPrivate_album_req_notice_on()));
                        // Email is on only when the field is "0"; for example, "1" or null leaves
                        // it off.
                        bsbEmailNotification.updateSwichState("0".equals(response.getNo_mail_to_real_email()));

                        // Handler() is bound to the current thread's Looper. The content is
                        // revealed 100 ms after the switches are set, so the loading view covers
                        // that interval.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressCombineView.showContent();
                            }
                        }, 100);
                    }

                    @Override
                    public void onError(BaseBean base) {
                        ToastUtils.textToast(mContext, base.getErrmsg());
                        mProgressCombineView.showNetworkError(mNetworkErrorClickListener);
                    }

                    @Override
                    public void onFailure(Call<SettingNotificationBean> call, Throwable t) {
                        mProgressCombineView.showNetworkError(mNetworkErrorClickListener);
                    }
                });
    }

    /**
     * Created with the fragment, so it already exists when the first load's error path hands it to
     * showNetworkError.
     */
    private View.OnClickListener mNetworkErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestNotification();
        }
    };

    /**
     * Applies the same animation flag to all four switches.
     */
    private void setAnimation(boolean enableAnimation) {
        bsbMessage.setSwitchStateEnableAnimation(enableAnimation);
        bsbConnection.setSwitchStateEnableAnimation(enableAnimation);
        bsbRequests.setSwitchStateEnableAnimation(enableAnimation);
        bsbEmailNotification.setSwitchStateEnableAnimation(enableAnimation);
    }


}
