package androidx.credentials.playservices

import android.content.Context
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.presentation.home.BottomItem

/** Opens the main screen on a bottom item; the mask marks the parameters left at their defaults. */
class b_2 {

    companion object {
        @JvmStatic
        fun s(context: Context, item: BottomItem, mask: Int) {
            context.startActivity(MainActivity.createIntent(context, item))
        }
    }
}
