package richtext

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.coroutines.DispatcherProvider

/**
 * Loads the images that rich text shows inline (smileys of the given sizes); onLoaded redraws the
 * list. Smileys are not served in this build, so none is loaded.
 */
class InlineImageLoader(
    context: Context,
    scope: LifecycleCoroutineScope,
    dispatchers: DispatcherProvider,
    sizes: Array<String>,
    onLoaded: () -> Unit,
)
