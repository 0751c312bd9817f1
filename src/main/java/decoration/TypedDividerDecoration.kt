package decoration

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A divider under each row of a vertical list; types names the kinds of divider that the list draws. */
class TypedDividerDecoration(context: Context, val types: List<Any>) : DividerItemDecoration(context, VERTICAL)
