package adapter

import androidx.fragment.app.Fragment
import com.seldera.apps.android.R

/** A page with nothing to show yet. */
class EmptyPageFragment : Fragment(R.layout.page_empty)
