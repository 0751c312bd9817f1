/*
 * A single-method interface, so a lambda can supply a disclaimer row's composable content for a
 * ComposeView.
 */
package app.legal

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.disclaimer.ComposeDisplayModel

/** Draws a disclaimer row's content. */
fun interface DisclaimerContent {
    @Composable
    fun content(view: ComposeView, model: ComposeDisplayModel)
}
