package com.norrovel.dating.lib.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a response: a body without errcode goes to onSuccess, one with an errcode or errmsg to
 * onError (which toasts the message unless overridden), a failed call to onFailure; onFinish
 * comes last (the base onFailure calls it). The response headers are handed over first.
 */
public abstract class CustomCallBack<T extends BaseBean> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T result);

    public void onError(BaseBean baseBean) {
        if (baseBean != null && !TextUtils.isEmpty(baseBean.getErrmsg())) {
            Toast.makeText(App.getInstance(), baseBean.getErrmsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /** An error reply as the reply type, with whatever else the server sent along (after onError). */
    protected void onErrorWithEntity(T entity) {
    }

    public void onFailure(Call<T> call, Throwable t) {
        Log.w("CustomCallBack", "request failed", t);
        onFinish(call);
    }

    public void onFinish(Call<T> call) {
    }

    public void onGotResponseHead(Headers headers) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onGotResponseHead(response.headers());
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new java.io.IOException("HTTP " + response.code()));
            return;
        }
        if (body instanceof BaseBean
                && (!TextUtils.isEmpty(((BaseBean) body).getErrcode()) || !TextUtils.isEmpty(((BaseBean) body).getErrmsg()))) {
            onError((BaseBean) body);
            onErrorWithEntity(body);
        } else {
            onSuccess(call, body);
        }
        onFinish(call);
    }
}
