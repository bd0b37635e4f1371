package com.norrovel.dating.lib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.utils.HttpUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;

import java.net.URISyntaxException;

@BindLayoutById(layoutId = "share_web_activity")
public class ShareWebActivity extends ToolbarActivity {


    @BindViewById(id = "share_web")
    private WebView shareWeb;
    @BindViewById(id = "mProgressCombineView")
    private ProgressCombineView mProgressCombineView;
    public static final String WEB_URL = "web_url";


    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext, R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        mToolbar.setTitle("");
        setCenterTitle(R.string.label_details);
    }

    @Override
    protected void initUI() {
        mProgressCombineView.showLoading();
        initView();
    }

    private void initView() {

        shareWeb.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        shareWeb.getSettings().setJavaScriptEnabled(true);
        shareWeb.getSettings().setDomStorageEnabled(true);
        shareWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        shareWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Since "https" begins with "http", the first test alone decides: any URL not
                // starting with "http" enters this branch.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // intent:// URL scheme
                    if (url.startsWith("intent://")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            if (intent != null) {
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                // The fallback is loaded only when it is a web address; any other
                                // fallback falls through to the return below and the navigation is
                                // dropped.
                                if (!TextUtils.isEmpty(fallbackUrl) && (fallbackUrl.startsWith("http://") || fallbackUrl.startsWith("https://"))) {
                                    shareWeb.loadUrl(fallbackUrl);
                                    return true;
                                }
                            }

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true stops the WebView from loading the URL itself, so unsupported
                    // schemes are ignored silently.
                    return true;
                }
                // Each web link is loaded manually so the request carries the headers from
                // makeHead; true then blocks the default load.
                view.loadUrl(url, HttpUtils.makeHead(url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("webview", "start:");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("webview", "finished:");

            }

        });
        shareWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Content replaces the loading view only at full progress, so a page that stalls
                // keeps the loading state.
                if (100 == newProgress) {
                    if (mProgressCombineView != null) {
                        mProgressCombineView.showContent();
                    }
                }
                super.onProgressChanged(view, newProgress);
                Log.e("webview", "progress:" + newProgress);
            }
        });
        String url = getIntent().getStringExtra(WEB_URL);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        shareWeb.loadUrl(url, HttpUtils.makeHead(url));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole page with a slide transition instead of stepping through WebView
        // history; super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
