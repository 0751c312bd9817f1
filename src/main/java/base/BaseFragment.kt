/*
 * Gives a fragment a Compose UI: onCreateView wraps its Content in a new ComposeView and passes it
 * the plain Modifier.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

/** A fragment whose view is its Compose Content. */
abstract class BaseFragment : Fragment() {

    @Composable
    abstract fun Content(modifier: Modifier)

    /**
     * The view is built from the inflater's context, and container is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply { setContent { Content(Modifier) } }
}
