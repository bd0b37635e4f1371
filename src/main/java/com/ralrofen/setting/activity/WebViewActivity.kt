/*
 * Shows the URL from the web_url extra in a WebView under the web_title extra; a missing extra
 * becomes an empty string.
 */
package com.ralrofen.setting.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompSetting
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R

/** A web page (web_url) inside the app, under its title (web_title). */
@Route(path = "/setting/web_page")
class WebViewActivity : BaseActivity() {

    private val webView by bind<WebView>(R.id.webview)

    override fun getLayoutId() = R.layout.activity_webview

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(intent.getStringExtra(CompSetting.WebPage.WEB_TITLE).orEmpty(), com.ralrofen.common.R.color.text_theme)
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(CompSetting.WebPage.WEB_URL).orEmpty())
    }
}
