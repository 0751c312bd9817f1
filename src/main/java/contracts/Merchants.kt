package contracts

import android.net.Uri

/** The merchants table of the app's local provider (content.MerchantsProvider). */
object Merchants {
    const val AUTHORITY = "com.seldera.apps.android.merchants"

    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/merchants")
}
