/*
 * A link span that rewrites links on one fixed host into share URIs whenever its URL is read,
 * opens its stored URL through DispatchActivity on click, and draws its text without an underline.
 * Parcels are rebuilt through the creator made by ParcelCreatorFactory.
 */
package com.pelnono.apps.android.text.style

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.pelnono.apps.android.app.activity.DispatchActivity
import parcels.ParcelCreatorFactory
import share.ShareHelper

open class PepperURLSpan : URLSpan {
    constructor(url: String) : super(url)

    @Suppress("unused")
    constructor(parcelIn: Parcel) : super(parcelIn)

    /** Gets the URL of this span, rewritten through ShareHelper for the app's own host.  */
    final override fun getURL(): String {
        val url = super.getURL()
        val uri = Uri.parse(url)
        // Only an exact host match is rewritten; a URL with no host parses to a null host and is
        // returned unchanged.
        return if ("www.shop.example" == uri.host) {
            ShareHelper.toShareUri(uri).toString()
        } else {
            url
        }
    }

    /** Opens the URL in DispatchActivity  */
    final override fun onClick(widget: View) {
        // Reads super.getURL() so the click opens the stored URL, not the rewritten share URI that
        // getURL() returns.
        val uri = Uri.parse(super.getURL())
        val context = widget.context

        val intent = Intent(context, DispatchActivity::class.java)
        intent.data = uri
        context.startActivity(intent)
    }

    final override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PepperURLSpan> = ParcelCreatorFactory(15)
    }
}
