package share

import android.net.Uri

/** The links of the app's own site as they are shared. */
object ShareHelper {
    /** The shared form of a link of the site: the same address over https. */
    @JvmStatic
    fun toShareUri(uri: Uri): Uri = uri.buildUpon().scheme("https").build()
}
