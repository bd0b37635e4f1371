/*
 * There are five result hooks, only onError carries the server's BaseBean, and implementers must
 * define all five.
 */
package com.norrovel.dating.lib.callback;

import com.norrovel.dating.lib.bean.BaseBean;

public interface WinkCallback {
    void onSuccess();

    void onNetworkError();

    void onCancel();

    void onFinish();

    void onError(BaseBean response);
}
