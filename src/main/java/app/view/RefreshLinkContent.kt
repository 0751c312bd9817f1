/*
 * Renders a refresh row inside a Compose view in two layers. An instance with any kind other than
 * 0 draws a themed surface, and that surface's content is a second instance with kind 0. The
 * kind-0 instance draws a DefaultQuestion row with a label, a refresh icon, and the refreshing and
 * enabled state read from the display model. ThreadItemDelegate creates the outer instance with
 * kind 1 when it binds a compose holder. The model, holder and delegate then pass down unchanged
 * to the inner content, and clicks go to the delegate's listener.
 */
package app.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import app.icons.RefreshIconHolder
import app.ui.text.DefaultQuestion
import app.ui.text.refreshLabel
import app.ui.theme.themedSurface

class RefreshLinkContent(
    private val displayModel: SourceModule,
    private val viewHolder: ThreadComposeHolder,
    private val delegate: ThreadItemDelegate,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // Both branches skip when the flags and the composer allow it, keeping the earlier
                // output; otherwise they emit their content.
                if ((flags and 0xb) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val context = viewHolder.itemView.context
                    val source = displayModel.getSource()
                    // The label comes from the model's source and the holder's context, so it
                    // follows that context's resources.
                    val primaryText = refreshLabel(source, context)
                    // The icon is built once and cached for later compositions.
                    if (RefreshIconHolder.refreshIcon == null) {
                        // The holder is shared by all instances. The first composition to find it
                        // null builds the vector, and later ones reuse it.
                        RefreshIconHolder.refreshIcon = ImageVector.Builder(
                            name = "Filled.Refresh",
                            defaultWidth = 24.0f.dp,
                            defaultHeight = 24.0f.dp,
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                        ).apply {
                            // Path coordinates are given in the 24 by 24 viewport, so the icon
                            // scales to its 24 dp default size.
                            path(fill = SolidColor(Color.Black)) {
                                moveTo(17.65f, 6.35f)
                                curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
                                curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
                                reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
                                curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
                                horizontalLineToRelative(-2.08f)
                                curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
                                curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                                reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
                                curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                                lineTo(13.0f, 11.0f)
                                horizontalLineToRelative(7.0f)
                                verticalLineTo(4.0f)
                                lineToRelative(-2.35f, 2.35f)
                                close()
                            }
                        }.build()
                    }
                    // Non-null here because the block above fills the holder whenever it is empty.
                    val icon = RefreshIconHolder.refreshIcon!!
                    val isRefreshing = displayModel.isRefreshing()
                    // Requires both the model's own flag and the RefreshableSourceModule type. For
                    // example, a plain SourceModule that reports enabled still shows as disabled.
                    val enabled =
                        displayModel.isEnabled() && displayModel is RefreshableSourceModule
                    // The delegate's listener is stored as Any, so it is cast back to a
                    // one-argument function to serve as the click callback.
                    DefaultQuestion(
                        primaryText,
                        displayModel.getTarget(),
                        null,
                        icon,
                        null,
                        isRefreshing,
                        enabled,
                        delegate.listener as (Any?) -> Unit,
                        composer,
                        64,
                        20,
                    )
                }
            }
            else -> {
                if ((flags and 0xb) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the kind-0 instance draws the row. This branch hands a kind-0 instance
                    // built from the same model, holder and delegate to the surface as its
                    // content.
                    themedSurface(
                        modifier = null,
                        drawScrim = false,
                        hasError = false,
                        errorInvalid = false,
                        customWeight = false,
                        error = false,
                        content = composableLambda(
                            composer,
                            -2075670816,
                            true,
                            RefreshLinkContent(displayModel, viewHolder, delegate, 0),
                        ),
                        composer = composer,
                        flags = 1572864.toInt(),
                        mask = 0x3f,
                    )
                }
            }
        }
    }
}
