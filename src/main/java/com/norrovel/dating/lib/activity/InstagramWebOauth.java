/*
 * Runs an Instagram authorization flow inside a WebView, trades the returned authorization code
 * for an access token, fetches the user's media, and passes the image entries on to the next
 * screen. initUI sets up and loads the authorization page. The WebViewClient watches each
 * navigation for the redirect back to WEBSITE_HOME carrying a code, and the asynchronous token
 * call then feeds requestImage, which builds the ImportPhotoBean list. The Bundle read in
 * getExtraData is reused to carry the results. The from extra decides whether the list goes back
 * through setResult or to ImportPhotoSelectActivity. Every overridden exit goes through finish,
 * which also wipes WebView storage, cookies, cache and history.
 */
package com.norrovel.dating.lib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.intstagram.InsPhotoInfoBean;
import com.norrovel.dating.lib.bean.intstagram.InsUserBean;
import com.norrovel.dating.lib.event.FbAndInsCloseActivityEvent;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

@BindLayoutById(layoutId = "activity_instagram_oauth")
public class InstagramWebOauth extends ToolbarActivity {


    /**
     * Extra key read from the incoming bundle in getExtraData and written back onto the outgoing
     * bundle, so the next screen receives the same flag.
     */
    public static final String IS_USER_PROFILE = "isUserProfile";
    public static final int REQUEST_CODE_INATAGRAM = 1007;

    private static final String TAG = "InstagramImagePickerOau";

    @BindViewById (id = "instag_web_oauth")
    protected WebView instagramOauthWebView;

    /**
     * Written on the OkHttp callback thread after the code exchange and read inside the Runnable
     * posted to the UI thread.
     */
    protected String shortLivedAccessToken = "";

    @BindViewById (id = "mProgressCombineView")
    protected ProgressCombineView mProgressCombineView;

    /**
     * Incoming extras, or a fresh Bundle when none were passed; requestImage writes the photo JSON
     * and flags into it without a null check, so it relies on getExtraData having replaced a null
     * with a new Bundle.
     */
    protected Bundle bundle = null;

    /**
     * Searched for directly after WEBSITE_HOME, so the token exchange starts only for a URL
     * containing WEBSITE_HOME followed immediately by "?code=".
     */
    private static final String CODE = "?code=";
    /**
     * Grant type sent with the code when requesting the access token.
     */
    private static final String AUTHORIZATION_CODE = "authorization_code";
    /**
     * Query parameter whose presence in a navigated URL marks a failed or denied authorization;
     * the text after it is only logged.
     */
    private static final String ERROR_DESCRIPTION = "error_description";

    private static final String WEBSITE_HOME = ViewUtils.getString(R.string.website_home);
    /**
     * Value of the "UploadPhotoFrom" extra; when it is empty the photo list goes back to the
     * caller with setResult, otherwise ImportPhotoSelectActivity is started with it.
     */
    private String from;
    private boolean isUserProfile;

    /**
     * Spinner shown while the media request runs; onPageFinished, the photo callbacks and
     * onDestroy stop its animation.
     */
    @BindViewById
    private ThemeImageView iv_loading;
    @BindViewById
    private LinearLayout llProgress;

    @Override
    protected void initUI() {
        instagramOauthWebView.setWebChromeClient(new WebChromeClient());
        mProgressCombineView.showLoading();
        // Starts from a blank WebView so pages or form entries from an earlier login are not
        // reused; finish wipes the same state again on exit.
        instagramOauthWebView.clearHistory();
        instagramOauthWebView.clearFormData();
        instagramOauthWebView.clearCache(true);


        instagramOauthWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        WebSettings webSettings = instagramOauthWebView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置出现缩放工具
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        // 让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");

        // With no cache and no database storage, the authorization page is fetched from the
        // network each time instead of from stored data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);


        String url = mContext.getString(R.string.instagram_oauth);
        final String clientId = mContext.getString(R.string.instagram_client_id);
        final String clientSecret = ViewUtils.getString(R.string.instagram_app_secret);
        // Requests the user_profile and user_media scopes with a code response, and names
        // WEBSITE_HOME as the redirect target that shouldOverrideUrlLoading watches for.
        String urlS = url + "?client_id=" + clientId + "&redirect_uri="+ WEBSITE_HOME +"&scope=user_profile,user_media&response_type=code";

        instagramOauthWebView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(WEBSITE_HOME + CODE)) {
                    // Splitting on "=" leaves the code and its suffix at index 1; for example
                    // "<home>?code=AB12#_" gives ["<home>?code", "AB12#_"], and the substring
                    // below reduces that to "AB12".
                    String[] resultCodes = url.split("=");
                    if(resultCodes.length>1) {
                        // The authorization code ends before the "#_" suffix of the redirect
                        String authorizationToken = resultCodes[1].substring(0, resultCodes[1].indexOf("#_"));
                        // The code exchange runs on OkHttp's background thread, so any UI work in
                        // its callbacks has to be posted back to the UI thread.
                        Call call = RestClient.getInsAccessToken(authorizationToken, clientId,
                                clientSecret, WEBSITE_HOME, AUTHORIZATION_CODE);

                        // When RestClient returns no call, no request is made and the WebView
                        // simply carries on loading the redirect.
                        if (call != null) {
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    if (e.getMessage() != null) {
                                        Logger.t(TAG).e(e.getMessage());
                                    }
                                    onTokenRequestFailed();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    ResponseBody body = response.body();
                                    InsUserBean bean = null;
                                    if (body != null) {
                                        try {
                                            // Parsed with fastjson; a read error leaves bean null,
                                            // which takes the failure branch below.
                                            bean = JSON.parseObject(body.string(), InsUserBean.class);
                                        } catch (IOException e) {
                                            if (e.getMessage() != null) {
                                                Logger.t(TAG).e(e.getMessage());
                                            }
                                        }
                                    }
                                    if (bean != null) {
                                        shortLivedAccessToken = bean.getAccess_token();
                                        CacheUtils.getInstance().putInstagramAccessToken(shortLivedAccessToken, 3600);
                                        if (mActivity != null) {
                                            // The progress view and requestImage touch views, so
                                            // they run on the UI thread.
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Logger.d("shortAccessToken:" + shortLivedAccessToken);
                                                    mProgressCombineView.showContent();
                                                    requestImage(shortLivedAccessToken);
                                                }
                                            });
                                        }
                                    } else {
                                        onTokenRequestFailed();
                                    }

                                }
                            });
                        }
                    }
                } else if (url.contains(ERROR_DESCRIPTION)) {
                    // Splitting on the parameter name leaves the text that follows it at index 1,
                    // and that text is logged.
                    String[] errorDesc = url.split(ERROR_DESCRIPTION);
                    Logger.t(TAG).e(errorDesc[1]);
                }

                // Returning false lets the WebView load every URL itself, including the redirect,
                // while the token exchange runs alongside.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                llProgress.setVisibility(View.GONE);
                iv_loading.clearAnimation();
                mProgressCombineView.showContent();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(InstagramWebOauth.this);
                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " The page cannot be loaded securely.";

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // From here the flow is driven entirely by the WebViewClient callbacks above.
        instagramOauthWebView.loadUrl(urlS);
    }

    /**
     * Fetches the user's media with the token and filters it into ImportPhotoBean entries. It then
     * ends the activity in one of three ways: with a result, by starting a new activity, or with a
     * cancel result.
     */
    protected void requestImage(String token) {
        if (instagramOauthWebView != null) {
            instagramOauthWebView.setBackgroundColor(ViewUtils.getColor(R.color.activity_bg));
        }
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.loading_rotation);
        llProgress.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(myAnim);
        Call call = RestClient.getInsPhotos(token);
        if (call == null) return;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mProgressCombineView.showContent();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llProgress.setVisibility(View.GONE);
                        iv_loading.clearAnimation();
                        ToastUtils.textToast(mContext, R.string.user_center_tips_instagream_login_failed);
                        EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on OkHttp's thread, so hiding the spinner is posted through the
                // app handler.
                App.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        llProgress.setVisibility(View.GONE);
                        iv_loading.clearAnimation();
                    }
                });
                // If the activity is already finishing, for example after the user backed out, the
                // response is closed unread and nothing else is done.
                if (isFinishing()) {
                    response.close();
                    return;
                }
                ResponseBody body = response.body();
                String json = body.string();
                InsPhotoInfoBean insPhotoInfoBean;
                try {
                    // The whole parsed media response is cached before any filtering, so the cache
                    // also holds the non-image items.
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    insPhotoInfoBean = gson.fromJson(json, InsPhotoInfoBean.class);
                    if (insPhotoInfoBean != null) {
                        CacheUtils.getInstance().putInsPhotosData(insPhotoInfoBean);
                        List<InsPhotoInfoBean.InsPhotoBean> data = insPhotoInfoBean.getData();

                        if (data != null) {
                            List<ImportPhotoBean> photoBeans = new ArrayList<>();
                            // IMAGE items become one entry each, CAROUSEL_ALBUM items contribute
                            // only their IMAGE children, and other media types are dropped. For
                            // example, one IMAGE, one VIDEO and a carousel of two images and a
                            // video yield three entries.
                            for (InsPhotoInfoBean.InsPhotoBean insPhotoBean : data) {
                                if ("IMAGE".equals(insPhotoBean.getMedia_type())) {

                                    ImportPhotoBean importPhotoBean = new ImportPhotoBean();

                                    importPhotoBean.setIns_picture_id(insPhotoBean.getId());
                                    importPhotoBean.setUrl(insPhotoBean.getMedia_url());
                                    importPhotoBean.setPermalink(insPhotoBean.getPermalink());

                                    photoBeans.add(importPhotoBean);
                                } else if ("CAROUSEL_ALBUM".equals(insPhotoBean.getMedia_type())) {

                                    InsPhotoInfoBean albumData = insPhotoBean.getChildren();
                                    if (albumData != null) {
                                        for (InsPhotoInfoBean.InsPhotoBean insPhoto : albumData.getData()) {
                                            if ("IMAGE".equals(insPhoto.getMedia_type())) {
                                                ImportPhotoBean importPhotoBean = new ImportPhotoBean();
                                                importPhotoBean.setIns_picture_id(insPhoto.getId());
                                                importPhotoBean.setUrl(insPhoto.getMedia_url());
                                                importPhotoBean.setPermalink(insPhoto.getPermalink());
                                                photoBeans.add(importPhotoBean);
                                            }
                                        }
                                    }
                                }
                            }

                            // The same JSON list is saved to preferences and also put on the
                            // bundle, so the receiving screen can read it from either place.
                            LockSharedpreferences.savePhotoJson("data_extra_import_photo_select", JSON.toJSONString(photoBeans));
                            bundle.putString("EXTRA_IMPORT_PHOTO_ALBUMS", JSON.toJSONString(photoBeans));
                            bundle.putBoolean("EXTRA_IMPORT_PHOTO_INSTAGRAM", true);
                            Intent intent = new Intent();
                            // The target class is set only when from is non-empty; otherwise the
                            // intent only carries the result for setResult.
                            if (!TextUtils.isEmpty(from)) {
                                intent.setClass(mContext, ImportPhotoSelectActivity.class);
                            }
                            bundle.putBoolean(IS_USER_PROFILE, isUserProfile);
                            intent.putExtras(bundle);
                            // A non-empty list is returned or forwarded before finishing.
                            // Otherwise a close event with code 4040 is posted and RESULT_CANCELED
                            // is set, with the 4040 error code attached to the bundle only when
                            // the list is empty.
                            if (mActivity != null && !photoBeans.isEmpty()) {
                                if (TextUtils.isEmpty(from)) {
                                    setResult(RESULT_OK, intent);
                                } else {
                                    mActivity.startActivity(intent);
                                }
                                finish();

                            } else {
                                EventBus.getDefault().post(new FbAndInsCloseActivityEvent(4040));
                                Intent intent2 = new Intent();
                                if (photoBeans.isEmpty()) {
                                    bundle.putInt("extra_instagram_login_error_code", 4040);
                                    intent2.putExtras(bundle);
                                }
                                setResult(RESULT_CANCELED, intent2);
                            }
                        } else {
                            ToastUtils.textToast(mContext, R.string.user_center_tips_instagream_login_failed);
                        }

                    } else {
                        ToastUtils.textToast(mContext, R.string.user_center_tips_instagream_login_failed);
                    }
                    // Reached by each branch that did not throw, so the activity closes whether or
                    // not images were found.
                    finish();

                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Logger.t(TAG).e(e.getMessage());
                    }
                    App.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressCombineView != null && mProgressCombineView.isLoading()) {
                                mProgressCombineView.showContent();
                            }
                            llProgress.setVisibility(View.GONE);
                            iv_loading.clearAnimation();
                            EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared failure path for the token exchange. It is called from OkHttp's thread, so the toast,
     * the close event with code 0 and finish are posted to the UI thread.
     */
    private void onTokenRequestFailed() {
        runOnUiThread(() -> {
            ToastUtils.textToast(mContext, R.string.user_center_tips_instagream_login_failed);
            EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        runOnUiThread(() -> {
            WebStorage.getInstance().deleteAllData();
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            instagramOauthWebView.clearCache(true);
            instagramOauthWebView.clearFormData();
            instagramOauthWebView.clearHistory();
            instagramOauthWebView.clearSslPreferences();

        });
    }

    @Override
    protected void initTopBar() {
        mToolbar.setTitle("");
        setCenterTitle(R.string.import_photo_instagram);
    }

    @Override
    protected void getExtraData() {
        // A missing extras bundle is replaced by an empty one, leaving from null and isUserProfile
        // false.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("UploadPhotoFrom", null);
            isUserProfile = bundle.getBoolean(IS_USER_PROFILE);

        } else {
            bundle = new Bundle();
        }
    }

    /**
     * Finishes and posts a close event with code 0 so listeners know the import was abandoned.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
            finish();
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button hides the keyboard, finishes, posts the close event and consumes
        // the click; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            super.closeKeyBoard();
            finish();
            EventBus.getDefault().post(new FbAndInsCloseActivityEvent(0));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iv_loading != null) {
            iv_loading.clearAnimation();
        }
    }
}
