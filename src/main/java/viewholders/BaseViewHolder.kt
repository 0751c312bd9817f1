/*
 * An open RecyclerView view holder for subclasses to extend.
 */
package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
