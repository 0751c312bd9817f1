package app.navigationdrawer

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel

/** The navigation drawer's header and separator rows, which show their layout only. */
interface NavigationDrawerHeaderDisplayModel : DisplayModel

interface NavigationDrawerSeparatorDisplayModel : DisplayModel

class NavigationDrawerHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

class NavigationDrawerSeparatorViewHolder(view: View) : RecyclerView.ViewHolder(view)
