/*
 * Builds a CommentAdapterDelegateAnimator for the comment list, handing it only
 * savedInstanceState, which is null on a first creation.
 */
package animation

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import threaddelegates.CommentAdapterDelegateAnimator

class CommentAdapterDelegateAnimatorFactory {
    fun create(context: Context, scope: LifecycleCoroutineScope, savedInstanceState: Bundle?, recyclerView: RecyclerView) =
        CommentAdapterDelegateAnimator(savedInstanceState)
}
