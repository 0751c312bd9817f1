/*
 * Shows a sign-in web page inside a dialog sized to 90% of the activity's visible display frame.
 * The URL comes from UrlSupplier on first access in onCreate, and when it is null the activity
 * finishes without showing anything. The WebView runs with JavaScript enabled and a
 * SiwaWebViewClient that is given a ProgressState. The dialog's dismiss and key listeners both
 * receive this activity.
 */
package com.pelnono.authentication.apple

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.webkit.WebView
import base.BaseActivity
import progress.ProgressState
import siwa.SiwaDismissListener
import siwa.SiwaKeyListener
import siwa.SiwaWebViewClient
import urls.UrlSupplier

/**
 * Just a webview for siwa
 */
class SiwaActivity : BaseActivity() {

    private lateinit var webView: WebView

    private val urlValue = lazy { UrlSupplier.resolve(this) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        urlValue.value?.let { url ->
            val dialog = Dialog(this)

            webView = WebView(this).apply {
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                webViewClient = SiwaWebViewClient(ProgressState(this@SiwaActivity, 20))
                settings.javaScriptEnabled = true
                loadUrl(url)
            }

            dialog.setContentView(webView)
            dialog.setOnDismissListener(SiwaDismissListener(this))
            dialog.setOnKeyListener(SiwaKeyListener(this))

            val displayRect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(displayRect)

            // setContentView has already attached the WebView, so it has layout params to change
            // here; a 1000-pixel-tall frame gives a 900-pixel-tall WebView.
            val layoutParams = webView.layoutParams
            layoutParams.height = (displayRect.height() * 0.9f).toInt()
            layoutParams.width = (displayRect.width() * 0.9f).toInt()

            dialog.show()
        } ?: finish()
    }

    companion object
}
