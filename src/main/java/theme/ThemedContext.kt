package theme

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

/** The context with the given theme over its own. */
class ThemedContext(base: Context, @StyleRes themeResId: Int) : ContextThemeWrapper(base, themeResId)
