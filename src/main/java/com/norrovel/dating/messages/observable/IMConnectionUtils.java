/*
 * Makes the server calls needed around an instant-messaging connection: fetching a fresh IM token,
 * logging the current user in again with the stored credentials, and opening the connection. Each
 * method reports its outcome as the string form of an IMType.IMLOGINTYPE constant instead of
 * throwing. The Retrofit calls use execute(), which blocks until the server answers, so these
 * methods belong on a background thread. The current user held by App is shared state that these
 * methods read and replace; loginData also posts events so that other parts of the app can react
 * to the new user.
 */
package com.norrovel.dating.messages.observable;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.usercenter.TokenBean;
import com.norrovel.dating.lib.constant.im.IMType;
import com.norrovel.dating.lib.event.ReLoginEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.messages.manager.IMConnection;

import java.io.IOException;
import java.util.Stack;

import retrofit2.Response;

public class IMConnectionUtils {
    /**
     * Server error code for an expired session; getNewImToken reports it as NEWTOKEN_OVERDUE
     * rather than as a connection problem.
     */
    private static final String STRING_SESSION_OVERDUE_ERROR_CODE = "100";
    /**
     * Login error code that loginData turns into FAIL without logging the user out.
     */
    public static final String CHANGE_USERNAME_ERROR_CODE = "128";

    /**
     * 获取新的ImToken
     */
    public String getNewImToken() {
        // Outcomes: NEWTOKEN_OVERDUE when there is no session or the server returns code 100,
        // NEWTOKEN_CONNECTION for an I/O error, an empty reply or any other error code, FAIL if
        // the user is gone, and otherwise NEWTOKEN_SUCCESS.
        Response<TokenBean> response;
        try {
            // Without a session id the request is never sent, and the result is the same as for an
            // expired session.
            if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getSession_id())) {
                return IMType.IMLOGINTYPE.NEWTOKEN_OVERDUE.toString();
            }
            response = RestClient.getSig().execute();
        } catch (IOException e) {
            e.printStackTrace();
            return IMType.IMLOGINTYPE.NEWTOKEN_CONNECTION.toString();
        }

        if (response == null || response.body() == null) {
            return IMType.IMLOGINTYPE.NEWTOKEN_CONNECTION.toString();
        } else {
            TokenBean body = response.body();
            // A non-empty errcode means the server refused; only code 100 maps to an expired
            // session.
            if (body != null && !TextUtils.isEmpty(body.getErrcode())) {
                if (STRING_SESSION_OVERDUE_ERROR_CODE.equals(body.getErrcode())) {//you should relogin!
                    return IMType.IMLOGINTYPE.NEWTOKEN_OVERDUE.toString();
                } else {
                    return IMType.IMLOGINTYPE.NEWTOKEN_CONNECTION.toString();
                }
            } else if (body == null || TextUtils.isEmpty(body.getErrcode())) {
                // The current user is checked again after the network call, before the token is
                // written to it.
                if (App.getUser_2() == null) {
                    return IMType.IMLOGINTYPE.FAIL.toString();
                }
                // saveUser is called after the token is set so the saved user holds the new token.
                App.getUser_2().setIm_token(body.getSig());
                App.saveUser();
            }
        }
        return IMType.IMLOGINTYPE.NEWTOKEN_SUCCESS.toString();
    }

    /**
     * 登陆
     */
    public String loginData() {
        // Expects a current user to exist. A user with neither a password nor a Facebook token has
        // nothing to log in with, so the method returns FAIL at once.
        UserBean user2 = App.getUser_2();
        if (TextUtils.isEmpty(user2.getPassword()) && TextUtils.isEmpty(user2.getFacebookToken())) {
            return IMType.IMLOGINTYPE.FAIL.toString();//do nothing!
        }
        String username = user2.getRealUsername();
        String userPwd = user2.getPassword();
        String facebook_id = user2.getFacebookId();

        try {

            Response<UserBean> response;
            // A password takes priority; the Facebook login is used only when the password is
            // empty.
            if (!TextUtils.isEmpty(userPwd)) {
                response = RestClient.login(username, userPwd).execute();
            } else {
                response = RestClient.loginFB(facebook_id, user2.getFacebookToken()).execute();
            }
            if (null == response) {
                return IMType.IMLOGINTYPE.LOGIN_CONNECTION.toString();
            }

            // A non-2xx HTTP response is reported as a connection problem, not as a rejected
            // login.
            if (!response.isSuccessful()) {
                return IMType.IMLOGINTYPE.LOGIN_CONNECTION.toString();
            }

            UserBean user = response.body();
            if (user != null) {

                if (!TextUtils.isEmpty(user.getErrcode())) {
                    if (CHANGE_USERNAME_ERROR_CODE.equals(user.getErrcode())) {
                        String msg = user.getErrmsg();
                        msg.substring(msg.lastIndexOf(":") + 1).trim();
                        return IMType.IMLOGINTYPE.FAIL.toString();
                    } else {
                        // Any error code other than 128 logs the user out from the top activity,
                        // with target_tab set to 1 in the bundle; if the activity stack is empty,
                        // no logout happens but FAIL is still returned.
                        Bundle bundle = new Bundle();
                        bundle.putInt("target_tab", 1);
                        Stack<Activity> activityStack = App.activityStack;
                        if (CollectionUtils.isNotEmpty(activityStack)) {
                            Utils.logout(activityStack.peek(), bundle, "Login", false);
                        }
                        return IMType.IMLOGINTYPE.FAIL.toString();
                    }
                } else {
                    // The credential used for this login is copied onto the returned user before
                    // it is saved, so a later loginData call finds it again.
                    if (!TextUtils.isEmpty(userPwd)) {
                        user.setPassword(userPwd);
                    } else if (!TextUtils.isEmpty(user2.getFacebookToken())) {
                        user.setFacebookToken(user2.getFacebookToken());
                    } else {
                        return IMType.IMLOGINTYPE.LOGIN_CONNECTION.toString();
                    }
                    App.saveUser(user);

                    // Compares golden status before and after the login: old false and new true
                    // posts isGold true, old true and new false posts isGold false, and no change
                    // posts nothing.
                    if (!user2.isGolden() && user.isGolden()) {
                        UserGoldServiceEvent userGoldServiceEvent = new UserGoldServiceEvent();
                        userGoldServiceEvent.isGold = true;
                        EventUtils.post(userGoldServiceEvent);
                    } else if (user2.isGolden() && !user.isGolden()) {
                        UserGoldServiceEvent userGoldServiceEvent = new UserGoldServiceEvent();
                        userGoldServiceEvent.isGold = false;
                        EventUtils.post(userGoldServiceEvent);
                    }

                    // ReLoginEvent is posted on every successful login, after the saved user has
                    // been replaced.
                    EventUtils.post(new ReLoginEvent(true));
                    return IMType.IMLOGINTYPE.LOGIN_SUCCESS.toString();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return IMType.IMLOGINTYPE.LOGIN_CONNECTION.toString();
        }

        // Reached when the response body is null.
        return IMType.IMLOGINTYPE.FAIL.toString();
    }

    /**
     * Hands the relogin flag to IMConnection and returns its result string unchanged.
     */
    public String loginIm(boolean isReloginChat) {
        return IMConnection.getInstance().startOpenConnection(isReloginChat);
    }

}
