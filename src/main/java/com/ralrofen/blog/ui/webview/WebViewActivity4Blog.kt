/*
 * Shows the page named by the "web_url" extra in a WebView with JavaScript and DOM storage turned
 * on. A loading view covers the page until it finishes. The inner WebViewClient decides which
 * links stay in the view, then switches to the content view and copies each finished page's title
 * into the toolbar. The chrome client leaves JS alert and confirm dialogs to the default handling.
 * onDestroy shuts the WebView down step by step.
 */
package com.ralrofen.blog.ui.webview

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Bitmap
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralrofen.blog.R
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click

@Route(path = "/blog/web_page_4_blog")
class WebViewActivity4Blog : BaseActivity() {

    private val webView: WebView by bind(R.id.webview)
    private val dataLoading: DataLoadingView by bind(R.id.loadingView)
    private var title: String = ""
    private var url: String = ""
    override fun getLayoutId() = R.layout.activity_webview_for_blog

    override fun initView() {
        url = intent.getStringExtra("web_url").toString()

        toolbar.also {
            it.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        }

        webView.webViewClient = CustomWebClient()
        webView.webChromeClient = CustomChromeWebClient()
        // The loading state is set before loadUrl; onPageFinished in CustomWebClient replaces it
        // with the content view.
        dataLoading.showLoading()
        webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
        }.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading stops and scripts and storage are turned off before history, content and child
        // views are cleared; destroy comes last because the WebView cannot be used after it.
        webView.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            settings.domStorageEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
    }

    inner class CustomWebClient : WebViewClient() {
        // Only http(s) links are loaded inside the WebView; other schemes are blocked.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Returning true means the WebView does not load the request itself, so a null request
            // goes nowhere; false lets it load normally.
            return if (request == null) {
                true
            } else {
                val url = request.url.toString()
                when {
                    url.startsWith("http") -> false
                    url.startsWith("https") -> false
                    else -> true
                }
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            dataLoading.showContentView()
            title = view?.title ?: ""
            // This runs for every finished page, later navigations included. An empty page title
            // keeps whatever title the toolbar already shows.
            if (title.isNotEmpty()) {
                toolbar.also {
                    it.mCenterContainer.removeAllViews()
                    it.center(title)
                }
            }
        }
    }

    inner class CustomChromeWebClient : WebChromeClient() {
        /**
         * Both overrides return the superclass result, so dialogs behave as if WebChromeClient
         * were used without changes.
         */
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsConfirm(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            return super.onJsConfirm(view, url, message, result)
        }
    }
}
