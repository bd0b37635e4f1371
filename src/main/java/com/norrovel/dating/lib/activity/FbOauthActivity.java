package com.norrovel.dating.lib.activity;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norrovel.dating.lib.app.BaseActivity;

import java.util.Arrays;

/**
 * Facebook log-in: asks for the profile, email and birthday, then answers RESULT_OK (the token is
 * then AccessToken.getCurrentAccessToken()) or RESULT_CANCELED with
 * "extra_facebook_login_error_code" 0 (backed out) or 404 (failed).
 */
public class FbOauthActivity extends BaseActivity {
    private CallbackManager callbackManager;

    @Override
    protected void initUI() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onCancel() {
                cancel(0);
            }

            @Override
            public void onError(FacebookException error) {
                cancel(404);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
    }

    private void cancel(int errorCode) {
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("extra_facebook_login_error_code", errorCode));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbackManager != null) LoginManager.getInstance().unregisterCallback(callbackManager);
    }
}
