package util

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import theme.ThemeAttrs

/** The colour the context's theme gives attr. */
@ColorInt
fun Context.resolveColor(@AttrRes attr: Int): Int = ThemeAttrs.resolveColor(this, attr)
