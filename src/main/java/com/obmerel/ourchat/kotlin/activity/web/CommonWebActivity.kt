/*
 * Loads the web_url extra into a WebView with JavaScript on, and keeps the title bar in step with
 * the page title. A plain WebViewClient keeps link navigation inside this WebView instead of
 * handing it to a browser. A missing extra loads an empty string.
 */
package com.obmerel.ourchat.kotlin.activity.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obmerel.ourchat.R
import com.ourchat.base.common.BaseTitleBarActivity

/**
 * 网页: shows the page at the "web_url" extra, with its title in the title bar.
 */
class CommonWebActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_common_web)
    }

    override fun initView() {
        val webView = findViewById<WebView>(R.id.common_web)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // Called again for each new page, so the title follows navigation. A null title
                // leaves the bar empty.
                titlebar_title.text = title
            }
        }
    }

    override fun initData() {
        findViewById<WebView>(R.id.common_web).loadUrl(intent.getStringExtra("web_url") ?: "")
    }
}
