package app.screens

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.fragment.app.Fragment

/**
 * Tells the launcher that the screen of the shortcut with this id was opened, so it ranks the
 * shortcut. Shortcuts exist from API 25 on.
 */
fun applyScreenVariant(fragment: Fragment, shortcutId: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        (fragment.requireContext().getSystemService(Context.SHORTCUT_SERVICE) as? ShortcutManager)
            ?.reportShortcutUsed(shortcutId)
    }
}
