package flowcollect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Hands flow's values to collector while this owner is at least in state. */
fun <T> LifecycleOwner.collectWithLifecycle(state: Lifecycle.State, flow: Flow<T>, collector: FlowCollector<T>) {
    lifecycleScope.launch { repeatOnLifecycle(state) { flow.collect(collector) } }
}
