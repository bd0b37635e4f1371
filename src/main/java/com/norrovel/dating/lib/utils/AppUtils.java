/*
 * Sends a wink to another user and routes the server reply. wink picks a random wink message from
 * the app-wide list, takes the target user id from either profile type, tags the request with a
 * fresh UUID and enqueues it. A success reaches a MessageManager obtained through getRoute and
 * then the caller's callback. Failures and server errors go to the callback or to a toast.
 */
package com.norrovel.dating.lib.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.WinkBean;
import com.norrovel.dating.lib.callback.WinkCallback;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.MessageManager;

import java.util.Random;
import java.util.UUID;

import retrofit2.Call;

public class AppUtils {
    public static void wink(Object sendWinkObj, WinkCallback mWinkCallback) {
        App baseApp = App.getInstance();
        String msgWink = "";
        // With a null or empty list the message stays an empty string. For example, a list of 3
        // gives a random index of 0, 1 or 2.
        if (baseApp.winkMessageList != null && baseApp.winkMessageList.size() > 0) {
            int index = new Random().nextInt(baseApp.winkMessageList.size());
            msgWink = baseApp.winkMessageList.get(index).wink_type;
        }
        String userId = "";
        // Any other object type leaves the user id empty, but the object itself is still passed to
        // sendWink.
        if (sendWinkObj instanceof UserProfileBean) {
            userId = ((UserProfileBean) sendWinkObj).getAccount().getUsr_id();
        } else if (sendWinkObj instanceof UserProfileItemBean) {
            userId = ((UserProfileItemBean) sendWinkObj).getUsr_id();
        }
        // The same random id goes into the request and, on success, to sendWinkMessage.
        String tempId = UUID.randomUUID().toString();
        Call<WinkBean> call = RestClient.sendWink(sendWinkObj, tempId, userId, msgWink);
        // A null call means nothing is sent and the callback is never invoked.
        if (null != call) {
            final String finalUserId = userId;
            final String finalTempId = tempId;
            call.enqueue(new CustomCallBack<WinkBean>() {
                @Override
                public void onSuccess(Call<WinkBean> call, WinkBean result) {
                    // If no user is signed in when the reply arrives, nothing is passed to the
                    // message manager and the caller's callback is not notified.
                    if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id()))
                        return;
                    MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                    if (messageManager != null) {
                        messageManager.sendWinkMessage(finalUserId, finalTempId, result);
                    }
                    if (mWinkCallback != null) {
                        mWinkCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Call<WinkBean> call, Throwable t) {
                    super.onFailure(call, t);
                    if (null == call || mWinkCallback == null) return;
                    // A cancelled call reports onCancel; any other failure counts as a network
                    // error.
                    if (call.isCanceled()) {
                        mWinkCallback.onCancel();
                    } else {
                        mWinkCallback.onNetworkError();
                    }
                }

                @Override
                public void onFinish(Call<WinkBean> call) {
                    super.onFinish(call);
                }

                @Override
                public void onError(BaseBean baseResBean) {
                    // Error codes 97 and 99 go to the callback for the caller to handle; every
                    // other code shows the server message as a long toast, even when a callback
                    // exists.
                    if ("97".equals(baseResBean.getErrcode())
                            || "99".equals(baseResBean.getErrcode())) {
                        if (mWinkCallback != null) {
                            mWinkCallback.onError(baseResBean);
                        }
                    } else {
                        ToastUtils.textToast(App.getInstance(), baseResBean.getErrmsg(), Toast.LENGTH_LONG);
                    }
                }

            });
        }
    }

    /**
     * use {@link CorePageManager} or reflect object
     *
     ***/
    public synchronized static <S> S getRoute(String className) {
        // Looks the class up by name through CorePageManager and builds a new instance with its
        // no-argument constructor on every call; an unknown name or a failed construction returns
        // null. The lock makes all callers take turns on the AppUtils class.
        Class T = CorePageManager.getInstance().getClazzByName(className);
        S t = null;
        if (null != T) {
            try {
                t = (S) T.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return t;
    }


}
