package emptystate

import android.content.Context
import app.adapter.model.EmptyDisplayModel
import app.model.DisplayModel
import com.seldera.apps.android.R

/** A list's row when it has nothing to show (the voucher ticket's sheet always has its title). */
object EmptyStateDisplayModel : DisplayModel

/** A list's row when what it shows could not be read. */
object ErrorStateDisplayModel : EmptyDisplayModel {
    override val imageRes: Int get() = R.drawable.loading_error
    override fun message(context: Context): CharSequence = context.getString(R.string.thread_list_error)
}
