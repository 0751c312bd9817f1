package util

import android.content.Intent

// An intent's extra, or null where the intent does not hold it.

fun Intent.getLongExtraOrNull(name: String): Long? = if (hasExtra(name)) getLongExtra(name, 0L) else null

fun Intent.getIntExtraOrNull(name: String): Int? = if (hasExtra(name)) getIntExtra(name, 0) else null

fun Intent.getBooleanExtraOrNull(name: String): Boolean? = if (hasExtra(name)) getBooleanExtra(name, false) else null
