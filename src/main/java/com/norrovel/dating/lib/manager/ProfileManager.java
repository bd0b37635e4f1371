/*
 * Shows an unblock confirmation dialog and, when it is confirmed, unblocks the user. A
 * UserBlockEvent is posted before the request, the server result then updates the local block
 * status or posts a reversing event, and the caller's UnBlockCallBack hears success, error or
 * network failure.
 */
package com.norrovel.dating.lib.manager;

import android.content.Context;
import android.view.View;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.callback.UnBlockCallBack;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 用户详情
 */
@Deprecated
public class ProfileManager {

    /**
     * Dialog context, set only in the constructor and checked after success before calling back.
     */
    private Context mContext;

    /**
     * Returns a new instance on each call; instances share no state.
     */
    public static ProfileManager getInstance(Context context) {
        return new ProfileManager(context);
    }

    public ProfileManager(Context ctx) {
        this.mContext = ctx;
    }

    public void showUnblockDialog(final String userId, final UnBlockCallBack callBack) {

        CustomAlertDialogUtil.getUnblockedDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unBlock(userId, callBack);
            }
        }).show();
    }

    private void unBlock(final String userId, final UnBlockCallBack callBack) {

        // Posted before the request, so subscribers see the unblock at once; onError posts "1" to
        // reverse it.
        UserBlockEvent userBlockEvent = new UserBlockEvent(userId, "0");
        EventBus.getDefault().post(userBlockEvent);

        Call<BaseBean> call = RestClient.block("un_block", userId);
        call.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                // userId must parse as an int here, or parseInt throws NumberFormatException
                // inside the callback.
                Utils.upBlockStatus(Integer.parseInt(userId), 0);
                if (mContext == null) {
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(BaseBean baseBean) {

                EventBus.getDefault().post(new UserBlockEvent(userId, "1"));
                if (callBack != null) {
                    callBack.onError();
                }

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // Base handling runs first, then the caller hears of a network error; no reversing
                // event is posted on this path.
                super.onFailure(call, t);
                if (callBack != null) {
                    callBack.onNetworkError();
                }

            }
        });
    }

}
