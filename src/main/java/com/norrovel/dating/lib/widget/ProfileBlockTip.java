/*
 * Blocks and unblocks the user shown in one profile: it asks for confirmation in dialogs, sends a
 * "block" or "un_block" request through RestClient, and on success updates the profile bean, the
 * stored status via Utils.upBlockStatus, the registered listener and other screens through
 * EventBus events. Each instance registers itself on EventBus when built and listens for block and
 * private-album events about the same user so its listener stays in step. Callers create it with
 * getInstance, attach a listener, trigger actions, and finally call onDestroy. onDestroy cancels
 * pending requests and clears the context, so responses that arrive later skip the UI work.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.callback.UnBlockCallBack;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.BrowseRefreshEvent;
import com.norrovel.dating.lib.event.LetMeetRemoveEvent;
import com.norrovel.dating.lib.event.ProfileRequestPrivateAlbumEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ProfileBlockTip {
    /**
     * Supplies the user id for every request and event match, and its blocked flag decides whether
     * unBlock does anything; it can be swapped with setUserProfileItemBean while requests are
     * pending.
     */
    protected UserProfileItemBean userProfileItemBean;
    public void setUserProfileItemBean(UserProfileItemBean userProfileItemBean) {
        this.userProfileItemBean = userProfileItemBean;
    }
	protected Context mContext;
    /**
     * blockCall and unBlockCall hold the latest requests so onDestroy can cancel them.
     */
    private Call<BaseBean> call4, blockCall, unBlockCall;
    /**
     * Mirrors the block state as "1" or "0", the same encoding used in UserBlockEvent.
     */
    private String blockState = "0";

    private UserProfileBlockListener blockListener;

    private ProfileBlockTip(Context context, UserProfileItemBean userProfileItemBean, ViewGroup parent) {
        this.mContext = context;
        this.userProfileItemBean = userProfileItemBean;

        EventUtils.registerEventBus(this);
    }

    public static ProfileBlockTip getInstance(Context context, UserProfileItemBean userProfileItemBean, ViewGroup parent) {
        return new ProfileBlockTip(context, userProfileItemBean, parent);
    }

    /**
     * The success handlers check mContext for null, so clearing it here stops late responses from
     * touching the listener or posting follow-up events. Any exception from unregistering is
     * swallowed.
     */
    public void onDestroy() {
        if (call4 != null)
            call4.cancel();
        if (blockCall != null)
            blockCall.cancel();
        if (unBlockCall != null)
            unBlockCall.cancel();
        try {
            EventUtils.unregisterEventBus(this);
        } catch (Exception e) {
        }
        this.mContext = null;
    }

    public void setBlockListener(UserProfileBlockListener blockListener) {
        this.blockListener = blockListener;
    }

    /**
     * Confirming the unblocked dialog runs unBlock with a callback whose onSuccess does nothing,
     * so only the listener and events report the result.
     */
    public void showUnblockDialog(){
        CustomAlertDialogUtil.getUnblockedDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unBlock(new UnBlockCallBack() {
                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }).show();
    }

    /**
     * Only the positive button does anything, by calling doBlock; Cancel and touching outside
     * simply close the dialog.
     */
    public void blockUser() {
        new CustomAlertDialog(mContext).builder().setTitle(R.string.Block_Alert_Tilte)
                .setMsg(R.string.Block_Alert_Message)
                .setPositiveButton(R.string.Block, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doBlock();
                    }
                }).setNegativeButton(R.string.Cancel_all_caps, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).setCanceledOnTouchOutside(true).show();
    }

    public void unBlock(){
        unBlock(new UnBlockCallBack() {
            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Nothing is sent when the bean is not marked blocked: the progress dialog is created but
     * never shown, and callBack is never invoked.
     */
    public void unBlock(final UnBlockCallBack callBack) {

        final CustomProgressDialog dialog = new CustomProgressDialog(mContext);

        if (userProfileItemBean.isBlocked()) {
            dialog.show();
            unBlockCall = RestClient.block("un_block", userProfileItemBean.getUsr_id());
            unBlockCall.enqueue(new CustomCallBack<BaseBean>() {

                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean result) {

                    // The stored status is updated before the context check, so it changes even
                    // after onDestroy. getUsr_id must parse as an int, or parseInt throws.
                    Utils.upBlockStatus(Integer.parseInt(userProfileItemBean.getUsr_id()), 0);
                    if (mContext == null)
                        return;

                    // Posts a BrowseRefreshEvent so browse lists reload without this user's old
                    // state.
                    notifyRefreshBrowserDataAfterBlockAction();

                    blockState = "0";
                    userProfileItemBean.setBlocked(false);
                    if (blockListener != null) {
                        blockListener.onBlockStatusChanged(false);
                    }
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                    EventBus.getDefault().post(new UserBlockEvent(userProfileItemBean.getUsr_id(), "0"));
                    EventBus.getDefault().post(new UserProfileBlockEvent("action_un_block_user", userProfileItemBean));

                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    // A transport failure reports onNetworkError to the caller and shows a toast.
                    super.onFailure(call, t);
                    if (callBack != null) {
                        callBack.onNetworkError();
                    }
                    showNetWorkTip();
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                    // Runs after success or failure, so the progress dialog is always closed.
                    if (dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onError(BaseBean b) {
                    // A server-side error re-posts state "1", telling subscribers the user is
                    // still blocked.
                    EventBus.getDefault().post(new UserBlockEvent(userProfileItemBean.getUsr_id(), "1"));
                    if (callBack != null) {
                        callBack.onError();
                    }
                }
            });
        }
    }

    /**
     * Unlike unBlock, this sends the request whatever the bean's current flag is.
     */
    public void doBlock() {
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext);
        blockCall = RestClient.block("block", userProfileItemBean.getUsr_id());
        dialog.show();
        blockCall.enqueue(new CustomCallBack<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                // This event goes out before the context check, so other subscribers hear of the
                // block even if this instance was destroyed meanwhile.
                UserBlockEvent event = new UserBlockEvent(userProfileItemBean.getUsr_id(), "1");
                EventBus.getDefault().post(event);
                Utils.upBlockStatus(Integer.parseInt(userProfileItemBean.getUsr_id()), 1);
                if (mContext == null)
                    return;
                if (blockListener != null) {
                    blockListener.onBlockStatusChanged(true);
                }
                userProfileItemBean.setBlocked(true);
                blockState = "1";
                EventBus.getDefault().post(new UserProfileBlockEvent("action_block_user", userProfileItemBean));
                EventBus.getDefault().post(new UserBlockEvent(userProfileItemBean.getUsr_id(), blockState));
                // Also tells the LetMeet list to drop this user, through EventUtils rather than
                // EventBus directly.
                EventUtils.post(new LetMeetRemoveEvent(userProfileItemBean.getUsr_id()));

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
                showNetWorkTip();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onError(BaseBean b) {
                // On a server-side error, state "0" is posted so subscribers keep treating the
                // user as unblocked.
                UserBlockEvent event = new UserBlockEvent(userProfileItemBean.getUsr_id(), "0");
                EventBus.getDefault().post(event);
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unBlockEvent(ProfileRequestPrivateAlbumEvent event) {
        if (event != null && !TextUtils.isEmpty(event.userId)) {
            // 如果相应的用户ID与当前的相等
            if (event.userId.equals(userProfileItemBean.getUsr_id())) {
                if (event.isUnblocked) {
                    if (blockListener != null) {
                        blockListener.onBlockStatusChanged(false);
                    }
                    userProfileItemBean.setBlocked(false);
                    blockState = "0";
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventUserBlock(UserBlockEvent event) {
        if (event.userId.equals(userProfileItemBean.getUsr_id())) {
            if ("1".equals(event.blockState)) {
                if (blockListener != null) blockListener.onBlockStatusChanged(true);
            } else if ("0".equals(event.blockState)) {
                if (blockListener != null) blockListener.onBlockStatusChanged(false);
            }
        }
    }

    private void notifyRefreshBrowserDataAfterBlockAction() {
        EventBus.getDefault().post(new BrowseRefreshEvent(true));
    }

    /**
     * Picks one of two toast texts depending on whether NetworkUtil reports a network, and shows
     * it with textToastOnce using the application context, which does not depend on mContext.
     */
    private void showNetWorkTip() {
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
        }
    }

    /**
     * Checking isRegistered first makes this do nothing when onDestroy has already unregistered
     * the instance.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called with true after a block and false after an unblock, either from this instance's
     * requests or from matching events.
     */
    public interface UserProfileBlockListener {
        void onBlockStatusChanged(boolean isBlocked);
    }
}
