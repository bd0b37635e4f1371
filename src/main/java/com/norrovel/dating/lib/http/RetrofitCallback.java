/*
 * Routes download replies. A successful status goes to onSuccess with the whole Response. Any
 * other status becomes an IOException naming the code, passed to the subclass's onFailure.
 */
package com.norrovel.dating.lib.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A download callback that is also told the progress (FileResponseBody reports it). */
public abstract class RetrofitCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onLoading(long total, long progress);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new java.io.IOException("HTTP " + response.code()));
        }
    }
}
