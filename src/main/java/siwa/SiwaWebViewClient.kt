package siwa

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seldera.apps.android.R
import progress.ProgressState

/**
 * Sign in with Apple's page: when it sends the person to the redirect address, the ID token in that
 * address's fragment (response_mode=fragment) ends the screen; the redirect itself is not loaded.
 */
class SiwaWebViewClient(val state: ProgressState) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        state.onLoading(true)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        state.onLoading(false)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        val redirect = Uri.parse(view.context.getString(R.string.siwa_redirect_uri))
        if (url.scheme != redirect.scheme || url.host != redirect.host || url.path != redirect.path) return false
        // The answer's parameters are in the fragment: id_token=...&code=...
        val answer = Uri.Builder().encodedQuery(url.encodedFragment ?: "").build()
        state.finish(EXTRA_ID_TOKEN, answer.getQueryParameter("id_token"))
        return true
    }

    companion object {
        const val EXTRA_ID_TOKEN = "com.pelnono.authentication.extra:id_token"
    }
}
