/*
 * Shows and toggles whether the logged-in user's account is linked to Facebook. The linked state
 * is read from the cached user profile into isConnected, which sets the button label through
 * changeConnectStatus. A tap either asks for confirmation and calls the server's disconnect
 * endpoint, or starts a link. A link with a valid Facebook access token queries the Graph "me"
 * endpoint for the id and sends the id plus token to the server; without one it opens
 * FbOauthActivity and retries after a RESULT_OK. Each successful change updates and saves the
 * cached user, updates the label and posts FacebookConnectedEvent.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.RegisterBean;
import com.norrovel.dating.lib.activity.FbOauthActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.FacebookConnectedEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import org.json.JSONObject;

import retrofit2.Call;

public class ConnectionsFragment extends BaseFragment {

    /**
     * Filled in by the view binder from the layout; its text is the only visible connection state.
     */
    @BindViewById
    private TextView btnOperate;

    /**
     * One progress dialog shared by the connect and disconnect requests; it is created in
     * viewCreated, so every handler assumes the view already exists.
     */
    private CustomProgressDialog loadingDialog;

    /**
     * Local copy of the profile's facebook_connected status; it decides whether a tap disconnects
     * or connects, and it changes only after a server call succeeds.
     */
    private boolean isConnected;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_connections, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // The dialog has to exist before checkFacebook or any click handler can show it.
        loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        checkFacebook();
    }

    protected void checkFacebook() {
        // Only the exact value 1 counts as connected, and 0 or any other number shows the
        // disconnected label. The cached user, its profile info and its status are all
        // dereferenced without checks.
        isConnected = App.getUser_2().getComplete_profile_info().getStatus().getFacebook_connected()==1;
        changeConnectStatus();
    }

    @OnClickEvent (ids = {"llFacebookConnect"})
    public void onClickEvent(View view) {
        // Returns early when the fragment is detached or the tap repeats too quickly, so one tap
        // starts at most one flow.
        if (mActivity == null || ViewUtils.isFastClick())
            return;

        // With no network, the connect-failed toast is shown in either direction.
        if (!NetworkUtil.isNetworkAvaliable(mActivity)) {
            ToastUtils.textToast(mContext,R.string.tips_facebook_login_failed);
            return;
        }

        // Connected: only the OK button goes on to disFBLogin, and Cancel just closes the dialog.
        if( isConnected){
            final CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
            confirmDialog.builder()
                    .setMsg(R.string.tips_disconnect_facebook)
                    .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            disFBLogin();
                        }
                    })
                    .show();
        }else {
            // A current, unexpired SDK token skips the login screen and goes straight to the Graph
            // lookup in FBLogin.
            if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                FBLogin();
            } else {
                // Any registration data held in the RegisterBean singleton is cleared before the
                // OAuth screen opens with request code 1, which onActivityResult handles.
                RegisterBean bean = RegisterBean.getInstance();
                if (bean != null) {
                    bean.clear();
                }
                Bundle bundle = new Bundle();
                bundle.getInt("ImageSelectorCallFrom", -1);
                startActivityForResult(new Intent(mContext, FbOauthActivity.class).putExtras(bundle), 1);
            }
        }
    }

    private void disFBLogin(){
        loadingDialog.show();
        HttpApiClient.disconnectFacebook().enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                loadingDialog.dismiss();

                // A successful response with a non-empty errmsg counts as a failure: the message
                // is toasted and the local state stays connected.
                if (!TextUtils.isEmpty(result.getErrmsg())) {
                    ToastUtils.textToast(mContext, result.getErrmsg());
                    return;
                }
                // Clears the cached Facebook credentials, blanks the user's Facebook id, sets the
                // status to 0 and saves the user, so a later checkFacebook reads disconnected.
                FacebookBean bean = FacebookBean.getInstance();
                bean.clear();

                UserBean mUser = App.getUser_2();
                mUser.setFacebookId("");
                mUser.getComplete_profile_info().getStatus().setFacebook_connected(0);
                saveUser(mUser);

                isConnected = false;
                changeConnectStatus();
                // Tells other listeners about the change; the event carries false here.
                EventUtils.post(new FacebookConnectedEvent(isConnected));
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
                loadingDialog.dismiss();
                ToastUtils.textToast(mContext,R.string.tips_facebook_disconnect_failed);
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean errorResult) {
                // An error response also logs out of the Facebook SDK, so the token check at the
                // next tap fails and the OAuth screen is opened.
                LoginManager.getInstance().logOut();
                loadingDialog.dismiss();
                ToastUtils.textToast(mContext,R.string.tips_facebook_disconnect_failed);
            }
        });
    }

    private void changeConnectStatus() {
        if (isConnected){
            btnOperate.setText(R.string.label_connected);
        }else {
            btnOperate.setText(R.string.label_disconnected);
        }
    }

    /**
     * Stored so onDestroyView can cancel a pending link request; the disconnect call is not kept.
     */
    private Call<BaseBean> facebookConnect;

    private void FBLogin() {
        // Runs two asynchronous steps in order: a Graph "me" request for the Facebook id, then the
        // server link call with that id and the current token.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {

                        // The Graph callback can arrive after the activity is finishing or without
                        // a JSON body, and then nothing is shown or sent.
                        if (mActivity==null||mActivity.isFinishing()||jsonObject==null)
                            return;

                        loadingDialog.show();

                        // optString returns an empty string when "id" is absent, and that value is
                        // still sent to the server.
                        final String facebookId = jsonObject.optString("id");

                        facebookConnect = HttpApiClient.facebookConnect(facebookId, AccessToken.getCurrentAccessToken().getToken());

                        facebookConnect.enqueue(new CustomCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                                loadingDialog.dismiss();

                                // A non-empty errmsg here means the link failed even though the
                                // call succeeded, so local state is left unchanged.
                                if (!TextUtils.isEmpty(result.getErrmsg())) {
                                    ToastUtils.textToast(mContext, result.getErrmsg());
                                    return;
                                }

                                // The user profile is saved with the id and status 1, and the
                                // FacebookBean singleton also gets the id and token for later use.
                                UserBean bean = App.getUser_2();
                                bean.setFacebookId(facebookId);
                                bean.getComplete_profile_info().getStatus().setFacebook_connected(1);
                                saveUser(bean);

                                FacebookBean fbBean = FacebookBean.getInstance();
                                fbBean.setFacebook_id(facebookId);
                                fbBean.setFacebook_token(AccessToken.getCurrentAccessToken().getToken());

                                isConnected = true;
                                changeConnectStatus();
                                EventUtils.post(new FacebookConnectedEvent(isConnected));
                            }

                            @Override
                            public void onFailure(Call<BaseBean> call, Throwable t) {
                                super.onFailure(call, t);
                                loadingDialog.dismiss();
                                ToastUtils.textToast(mContext,R.string.tips_facebook_login_failed);
                            }

                            @Override
                            public void onFinish(Call<BaseBean> call) {
                                super.onFinish(call);
                            }

                            @Override
                            public void onError(BaseBean errorResult) {
                                // As with disconnect, an error response logs out of the SDK, so
                                // the next attempt goes through the OAuth screen.
                                LoginManager.getInstance().logOut();
                                loadingDialog.dismiss();
                                ToastUtils.textToast(mContext,R.string.tips_facebook_login_failed);
                            }
                        });
                    }
                });
        Bundle parameters = new Bundle();
        // Several fields are requested, but the callback reads only "id".
        parameters.putString("fields", "id,first_name,email,birthday,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from the OAuth screen: OK retries the Graph lookup, and a cancel
        // shows a network error dialog whose OK handler has no code in its body. Other result
        // codes do nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                FBLogin();
            }else if (resultCode == Activity.RESULT_CANCELED) {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                dialog.builder()
                        .setTitle(R.string.mason_app_name)
                        .setMsg(R.string.tips_network_error_with_facebook)
                        .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }
            return;
        }

        // For any other request code, RESULT_OK also starts FBLogin.
        if (resultCode == Activity.RESULT_OK) {
            FBLogin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a link call that is still pending when the view is torn down.
        if (facebookConnect != null)
            facebookConnect.cancel();
    }
}
