package androidx.credentials.playservices

import android.content.Context
import android.content.Intent
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.presentation.home.BottomItem

/** Opens the main screen on a bottom item; the mask marks the parameters left at their defaults. */
class b_2 {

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
