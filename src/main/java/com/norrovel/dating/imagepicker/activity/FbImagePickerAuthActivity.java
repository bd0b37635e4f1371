/*
 * Gets Facebook access and fetches the user's albums with photo links, then hands the raw JSON
 * back to the calling activity as its result. initUI takes one of two paths. If a current token
 * with permissions exists, it fetches at once. Otherwise it registers a login callback and starts
 * a read-permission login; that login returns through onActivityResult into callbackManager, whose
 * callback then fetches or finishes. Each callback path sets a result and finishes, and most also
 * post a FbAndInsCloseActivityEvent so listeners learn the flow ended.
 */
package com.norrovel.dating.imagepicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.facebook.FbAlbumDataBean;
import com.norrovel.dating.lib.bean.facebook.FbAlbumsBean;
import com.norrovel.dating.lib.event.FbAndInsCloseActivityEvent;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@BindLayoutById(layoutId = "activity_fb_image_oauth")
public class FbImagePickerAuthActivity extends ToolbarActivity {

    @BindViewById(id = "mProgressCombineView")
    protected ProgressCombineView mProgressCombineView;
    public static final int REQUEST_FACEBOOK_OAUTH = 1;


    protected final String TAG = getClass().getName();
    protected Bundle bundle = null;
    /**
     * Stays -1 when the extras lack ImageSelectorCallFrom; in that case a fresh login finishes
     * with RESULT_OK and no data instead of fetching albums.
     */
    protected int mType = -1;
    protected Context mContext;
    /**
     * Created only in registerFacebook, so it stays null when the user was already logged in;
     * onActivityResult and onDestroy check for that.
     */
    protected CallbackManager callbackManager;

    @Override
    protected void initUI() {
        mProgressCombineView.showContent();
        mProgressCombineView.setVisibility(View.VISIBLE);
        mContext = this;
        // Extras may be absent, which leaves bundle null and mType at -1.
        bundle = getIntent().getExtras();
        if (null != bundle) {
            mType = bundle.getInt("ImageSelectorCallFrom", -1);
        }
        // isLoggedIn needs an active token whose permission set is not empty; otherwise a new
        // login is started.
        if (isLoggedIn()) {
            getAllPhotos();
        } else {
            registerFacebook();
            // The login screen reports back through onActivityResult, which forwards to
            // callbackManager, so the callback must be registered before this call.
            LoginManager.getInstance().logInWithReadPermissions(
                    this, Collections.singletonList("public_profile,email,user_birthday,user_photos"));
        }
    }

    protected void getAllPhotos() {
        // The loading view stays up until the Graph callback finishes the activity on one of its
        // paths.
        mProgressCombineView.showLoading();
        GraphRequest requestBasic = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.i(TAG,"get photo");
                        if (null != object) {
                            String result = object.toString();
                            Log.i(TAG,"get photo:"+result);
                            // The bean is used only to check for photos; the caller receives the
                            // unparsed result string.
                            FbAlbumsBean bean = new Gson().fromJson(result, FbAlbumsBean.class);
                            // Success needs an album with a photos field; albums without one,
                            // such as empty albums, are passed over.
                            boolean hasPhotos = false;
                            if (bean.getAlbums() != null && bean.getAlbums().getData() != null) {
                                for (FbAlbumDataBean album : bean.getAlbums().getData()) {
                                    hasPhotos |= album.getPhotos() != null;
                                }
                            }
                            if (hasPhotos) {
                                Intent intent = new Intent();
                                // the activity may have been started without extras
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                                // The caller's own extras, including ImageSelectorCallFrom, go
                                // back together with the albums JSON.
                                bundle.putString("EXTRA_IMPORT_PHOTO_ALBUMS", result);
                                intent.putExtras(bundle);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                                return;
                            } else {
                                // There is no return after this post, so an albums response
                                // without photos posts event 4041 and then finishes with
                                // RESULT_CANCELED and error code 4042.
                                EventBus.getDefault().post(new FbAndInsCloseActivityEvent(4041));
                            }
                            Intent intent = new Intent();
                            intent.putExtra("extra_facebook_login_error_code", 4042);
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                        } else {
                            Log.i(TAG,"get photo null");
                            // A null object posts 404, yet the returned intent still carries error
                            // code 4042.
                            EventBus.getDefault().post(new FbAndInsCloseActivityEvent(404));
                            Intent intent = new Intent();
                            intent.putExtra("extra_facebook_login_error_code", 4042);
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Asks for up to 20 albums, each with its name and up to 100 photos carrying picture and
        // source.
        parameters.putString("fields", "albums.limit(20){name, photos.limit(100){picture,source}}");
        requestBasic.setParameters(parameters);
        requestBasic.executeAsync();
    }

    private boolean isLoggedIn() {
        // The && short-circuits, so getCurrentAccessToken is dereferenced only after the active
        // check passes.
        return AccessToken.isCurrentAccessTokenActive() && !AccessToken.getCurrentAccessToken().getPermissions().isEmpty();
    }

    protected void registerFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // mType was read from the extras in initUI before the login began, so it
                        // is already set when this callback runs.
                        if (mType != -1) {
                            getAllPhotos();
                        } else {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // notify listeners that the login was backed out of
                        EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
                        Intent intent = new Intent();
                        // Cancel reports 0 both as the event code and as the result error code;
                        // onError uses 404 for both.
                        intent.putExtra("extra_facebook_login_error_code", 0);
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        EventBus.getDefault().post(new FbAndInsCloseActivityEvent(404));
                        Intent intent = new Intent();
                        intent.putExtra("extra_facebook_login_error_code", 404);
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The activity finishes before the event is posted, and listeners get the same code 0 as a
        // cancelled login.
        finish();
        // notify listeners that back was pressed
        EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here: it posts event 0 and finishes. Every key, back
        // included, makes the method return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // notify listeners that back was pressed
            EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
            finish();
        }
        return false;
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        // The tint reads mContext, which initUI assigns.
        mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext, R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Blanks the default toolbar title so only the centered title set next is shown.
        mToolbar.setTitle("");
        setCenterTitle(com.norrovel.dating.lib.R.string.label_facebook);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 bypasses the Facebook callback. Every other code goes to
        // callbackManager, if one was registered.
        if (requestCode != 100) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            Log.i(TAG,"get photo onActivityResult 100");
            // Only RESULT_OK from that request closes this activity, with RESULT_OK and an empty
            // intent; other result codes leave it open.
            if (resultCode == Activity.RESULT_OK) {
                Log.i(TAG,"get photo onActivityResult 100  close this activity");
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LoginManager is a singleton, so unregistering stops it from keeping a callback that
        // points at this finished activity.
        if (callbackManager != null)
            LoginManager.getInstance().unregisterCallback(callbackManager);
    }
}
