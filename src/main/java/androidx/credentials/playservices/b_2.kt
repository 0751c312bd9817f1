package androidx.credentials.playservices

import android.content.Context
import android.content.Intent
import app.image.ImageLoader
import com.pelnono.presentation.thread.ThreadType
import threaddelegates.PlaceholderType
import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate
import threadstate.ThreadStatus
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.presentation.home.BottomItem

/**
 * Opens the main screen on a bottom item; the mask marks the parameters left at their defaults.
 * As an adapter-delegate factory of the thread detail, it makes rows not made in this build.
 */
class b_2 {
    fun j(imageLoader: ImageLoader, onBound: RowAction) = UnmadeRowDelegate()

    fun l(type: PlaceholderType) = UnmadeRowDelegate()

    fun m(type: ThreadType, status: ThreadStatus, imageLoader: ImageLoader, onClicked: RowAction, onShown: RowAction) = UnmadeRowDelegate()

    fun h(imageLoader: ImageLoader, commandHandler: RowAction) = UnmadeRowDelegate()

    fun g(status: ThreadStatus, imageLoader: ImageLoader, onClicked: RowAction) = UnmadeRowDelegate()

    fun e() = UnmadeRowDelegate()

    companion object {
        /** The main screen's intent on [item], or as the screen opens by itself when none is given. */
        @JvmStatic
        fun p(companion: MainActivity.Companion, context: Context, item: BottomItem?, mask: Int): Intent =
            if (item == null) Intent(context, MainActivity::class.java) else MainActivity.createIntent(context, item)

        @JvmStatic
        fun s(context: Context, item: BottomItem, mask: Int) {
            context.startActivity(MainActivity.createIntent(context, item))
        }
    }
}
