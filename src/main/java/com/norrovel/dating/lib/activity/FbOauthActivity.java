/*
 * initUI keeps the launch extras, registers a login callback and starts the Facebook login. The
 * login result comes back through onActivityResult, which hands it to callbackManager, and that
 * fires the callback. A plain sign-in returns RESULT_OK. A photo import first runs a Graph
 * request, collects each album photo's source URL and opens the import screen with the original
 * extras. Cancels and errors go through close, which posts an event and returns RESULT_CANCELED.
 * onDestroy unregisters the callback.
 */
package com.norrovel.dating.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.event.FbAndInsCloseActivityEvent;
import com.norrovel.dating.lib.utils.EventUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook login screen without a layout. Started for sign-in it answers RESULT_OK once logged
 * in, or RESULT_CANCELED with "extra_facebook_login_error_code" (0 cancelled, 404 failed).
 * Started with an "ImageSelectorCallFrom" extra it then reads the member's album photos and
 * opens ImportPhotoSelectActivity with them (the caller's extras plus EXTRA_IMPORT_PHOTO_ALBUMS).
 */
public class FbOauthActivity extends BaseActivity {
    private CallbackManager callbackManager;
    private Bundle bundle;

    @Override
    protected void initUI() {
        // A non-null bundle lets containsKey and putString below work even when the screen was
        // started without extras. The same bundle is later forwarded to the import screen.
        bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered before login starts, so the login result always has somewhere
        // to go.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only the key's presence is checked; its value is not read here.
                if (bundle.containsKey("ImageSelectorCallFrom")) {
                    getAlbumPhotos();
                } else {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }

            @Override
            public void onCancel() {
                close(0);
            }

            @Override
            public void onError(FacebookException error) {
                close(404);
            }
        });
        // user_photos is asked for because the album request below reads the member's photos.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_photos"));
    }

    private void close(int errorCode) {
        // The event reaches bus subscribers besides the caller that gets the result, so they learn
        // the screen closed with this code.
        EventUtils.post(new FbAndInsCloseActivityEvent(errorCode));
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("extra_facebook_login_error_code", errorCode));
        finish();
    }

    private void getAlbumPhotos() {
        // Uses the token that the successful login just set.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the Graph call returned no data, and it is reported like a
                // failed login (404).
                if (object == null) {
                    close(404);
                    return;
                }
                List<ImportPhotoBean> photos = new ArrayList<>();
                // Walks albums.data[i].photos.data[j].source. A missing level yields null and its
                // loop is skipped, so 2 albums with 3 and 0 photos give 3 beans.
                JSONArray albums = object.optJSONObject("albums") == null ? null : object.optJSONObject("albums").optJSONArray("data");
                for (int i = 0; albums != null && i < albums.length(); i++) {
                    JSONObject album = albums.optJSONObject(i).optJSONObject("photos");
                    JSONArray data = album == null ? null : album.optJSONArray("data");
                    for (int j = 0; data != null && j < data.length(); j++) {
                        ImportPhotoBean photo = new ImportPhotoBean();
                        // optString gives an empty string when source is absent, and the photo is
                        // still added.
                        photo.setUrl(data.optJSONObject(j).optString("source"));
                        photos.add(photo);
                    }
                }
                if (photos.isEmpty()) {
                    // 4041 is the code passed when the login worked but the albums held no photo.
                    close(4041);
                    return;
                }
                // The photos go as a JSON string into the same bundle, so the caller's extras
                // reach the import screen too.
                bundle.putString("EXTRA_IMPORT_PHOTO_ALBUMS", JSON.toJSONString(photos));
                startActivity(new Intent(FbOauthActivity.this, ImportPhotoSelectActivity.class).putExtras(bundle));
                finish();
            }
        });
        Bundle parameters = new Bundle();
        // Asks for at most 20 albums of up to 100 photos each, so at most 2000 URLs; only source
        // is read.
        parameters.putString("fields", "albums.limit(20){name, photos.limit(100){picture,source}}");
        request.setParameters(parameters);
        // The callback runs later on completion, after getAlbumPhotos has returned.
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login callbacks registered in initUI would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the LoginManager singleton from keeping this closed screen's
        // callback.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }
}
