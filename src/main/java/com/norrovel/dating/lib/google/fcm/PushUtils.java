/*
 * Uploads a Firebase messaging token to the server through RestClient.updateDeviceId as an
 * asynchronous call whose success and error callbacks both do nothing.
 */
package com.norrovel.dating.lib.google.fcm;

import android.text.TextUtils;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;

import retrofit2.Call;

public class PushUtils {

    /**
     * register fcm
     *
     * @param token
     */
    public static void register(String token) {
        // Without a session path nothing is sent, and the token is not kept here for a later
        // retry.
        if(TextUtils.isEmpty(RestClient.pathWithSession())){
            return;
        }
        RestClient.updateDeviceId(token).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onError(BaseBean baseBean) {
            }

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {

            }
        });
    }

}
