package share

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The links of the app's own site as they are shared. */
object ShareHelper {
    /** The shared form of a link of the site: the same address over https. */
    @JvmStatic
    fun toShareUri(uri: Uri): Uri = uri.buildUpon().scheme("https").build()

    /** Opens the link in the app that the member chooses, under the chooser's title. */
    @JvmStatic
    fun openWith(context: Context, uri: Uri, titleRes: Int) {
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), context.getString(titleRes)))
    }
}
