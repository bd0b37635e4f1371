/*
 * Sends a wink to the user behind the stored profile object, or opens a wink-type chooser dialog
 * when no wink type is cached yet. With a cached type, winkOperate pulls a user id out of one of
 * three profile classes, creates a random message id and sends both through RestClient. The
 * network callbacks route results into the caller's WinkCallback, hand the server reply to
 * MessageManager and log an analytics event on success. The activity, callback and cancel listener
 * given to the constructor are shared by both paths.
 */
package com.norrovel.dating.lib.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.HttpWinkResBean;
import com.norrovel.dating.lib.bean.profile.CardUserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.WinkBean;
import com.norrovel.dating.lib.cache.WinkPreferences;
import com.norrovel.dating.lib.callback.CancelListener;
import com.norrovel.dating.lib.callback.WinkCallback;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.widget.WinkAnimationDialog;
import com.norrovel.dating.lib.widget.WinkDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;

public class WinkManager {
    /**
     * Held as Object because three profile classes are accepted; any other type yields an empty
     * user id but is still passed to RestClient and the dialog.
     */
    private Object profileBean;
    private WinkCallback winkCallback;
    private FragmentActivity fragmentActivity;
    /**
     * Only the dialog path uses this listener; the direct-send path clears it.
     */
    private CancelListener cancelListener;

    public WinkManager(Object profileBean, WinkCallback winkCallback, CancelListener cancelListener, FragmentActivity fragmentActivity) {
        this.profileBean = profileBean;
        this.winkCallback = winkCallback;
        this.cancelListener = cancelListener;
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * 发送wink
     */
    public void winkOperate() {
        // The cached wink type picks the path: a non-empty type sends at once, a missing or empty
        // one shows the chooser dialog.
        final HttpWinkResBean.WinkResBean winkResBean = WinkPreferences.getCacheWinkType(fragmentActivity);
        if (winkResBean != null && !TextUtils.isEmpty(winkResBean.getWink_type())) {
            // With a cached type but a null profile or callback, nothing happens: no request is
            // sent and no dialog is shown.
            if (profileBean != null && winkCallback != null) {
                String usr_id;
                if (profileBean instanceof UserProfileBean) {
                    usr_id = ((UserProfileBean) profileBean).getAccount().getUsr_id();
                } else if (profileBean instanceof UserProfileItemBean) {
                    usr_id = ((UserProfileItemBean) profileBean).getUsr_id();
                } else if (profileBean instanceof CardUserProfileBean) {
                    usr_id = String.valueOf(((CardUserProfileBean) profileBean).getUsr_id());
                } else {
                    // For example, a plain String profile reaches here and the wink is requested
                    // with user id "".
                    usr_id = "";
                }
                final String tempUserId = usr_id;
                // The same id goes to the server and to MessageManager, so the local message can
                // be matched to this request.
                final String tempMsgId = UUID.randomUUID().toString();
                // After this, a later winkOperate call on this instance that reaches the dialog
                // branch gives the dialog a null cancel listener.
                cancelListener = null;
                Call<WinkBean> call = RestClient.sendWink(profileBean, tempMsgId, tempUserId, winkResBean.getWink_type());
                // A null call means no request and no callback at all, not even onFinish.
                if (call != null) {
                    call.enqueue(new CustomCallBack<WinkBean>() {

                        @Override
                        public void onSuccess(Call<WinkBean> call, WinkBean bean) {
                            // The reply is used only while a logged-in user with an id exists;
                            // this also guards the App.getUser_2() dereference inside
                            // addWinkFlurry.
                            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
                                MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                                if (messageManager != null) {
                                    messageManager.sendWinkMessage(tempUserId, tempMsgId, bean);
                                }
                                if (winkCallback != null) {
                                    winkCallback.onSuccess();
                                }
                                addWinkFlurry(winkResBean.getWink_type());
                            }
                        }

                        @Override
                        public void onFailure(Call<WinkBean> call, Throwable t) {
                            super.onFailure(call, t);
                            if (winkCallback != null) {
                                // A call cancelled by the client reports onCancel; every other
                                // failure is reported as a network error.
                                if (call.isCanceled()) {
                                    winkCallback.onCancel();
                                } else {
                                    winkCallback.onNetworkError();
                                }
                            }
                        }

                        @Override
                        public void onFinish(Call<WinkBean> call) {
                            super.onFinish(call);
                            if (winkCallback != null) {
                                winkCallback.onFinish();
                            }
                        }

                        @Override
                        public void onError(BaseBean baseBean) {
                            // Only error codes "97" and "99" reach the callback's onError; any
                            // other code just shows the server message as a long toast and the
                            // callback is not told.
                            if ("97".equals(baseBean.getErrcode()) || "99".equals(baseBean.getErrcode())) {
                                if (winkCallback != null) {
                                    winkCallback.onError(baseBean);
                                }
                            } else {
                                ToastUtils.textToast(App.getInstance(), baseBean.getErrmsg(), Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }
        } else {
            // The dialog gets the profile and callback so it can send the wink itself once a type
            // is picked.
            WinkDialog winkDialog = new WinkDialog();
            winkDialog.setCancelListener(cancelListener);
            winkDialog.setWinkCallback(profileBean, winkCallback);
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.add(winkDialog, "winkDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state, where commit would throw.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * wink动画
     */
    private void winkAnimationPlay() {
        // Does nothing without an activity; otherwise shows an animation dialog whose "resource"
        // argument lists two animation assets.
        if (fragmentActivity != null) {
            WinkAnimationDialog animationDialog = new WinkAnimationDialog();
            Bundle bundle = new Bundle();
            bundle.putStringArray("resource", new String[]{"wink_play1.json", "wink_play2.json"});
            animationDialog.setArguments(bundle);

            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.add(animationDialog, "winkAnimationDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 设置wink成功之后的flurry
     *
     * @param winkType winkType
     */
    private void addWinkFlurry(String winkType) {
        // The two resource arrays are parallel: if winkType equals winkTypes[2], the logged key is
        // winkTypeFlurryKeys[2]. A type with no match logs no event.
        String[] winkTypes = ViewUtils.getStringArray(R.array.winkType);
        String[] winkTypeFlurryKeys = ViewUtils.getStringArray(R.array.winkTypeFlurryKey);
        for (int i = 0; i < winkTypes.length; i++) {
            if (winkTypes[i].equals(winkType)) {
                Map<String, String> flurryData = new HashMap<>(16);
                flurryData.put("User profile_Wink_Successful_TYPE", winkTypeFlurryKeys[i]);
                // Registration age splits the event: reg_days 3 logs "Full_48_Hour", while 2 or
                // less logs "Less_48_Hour".
                if (App.getUser_2().getComplete_profile_info().getAccount().getReg_days() > 2) {
                    flurryData.put("User From", "Full_48_Hour");
                } else {
                    flurryData.put("User From", "Less_48_Hour");
                }
                AnalyticsHelper.logEvent("User profile_Wink_Successful", flurryData);
                // Stops at the first match, so one event is logged per wink.
                break;
            }
        }
    }
}
