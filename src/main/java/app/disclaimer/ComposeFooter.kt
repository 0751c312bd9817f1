package app.disclaimer

import androidx.compose.material.Colors
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel

/** A row drawn with Compose, such as a disclaimer. */
interface ComposeDisplayModel : DisplayModel

/** A Compose row and the colours of the screen's theme that it is drawn with. */
class ComposeFooterViewHolder(val composeView: ComposeView, val colors: Colors) : RecyclerView.ViewHolder(composeView)
