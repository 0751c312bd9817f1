package app.mention

import android.content.Context
import android.widget.EditText
import app.image.ImageRequest
import app.image.ImageRequestBuilder
import coil.transform.CircleCropTransformation
import com.seldera.apps.android.R
import composer.MentionComposerFragment

/**
 * The mention suggestions' rows, as GroupAndUserSuggestionAdapter's user mode builds them from a
 * screen's [UserMentionTextEditorDelegate]: a tapped member (ActionClickListener's kind 28) is
 * written into the delegate's field and the suggestions close. [request] is the members' avatar
 * request that each row completes (circle-cropped, with a placeholder).
 */
class UserSuggestionHelper(private val delegate: UserMentionTextEditorDelegate, context: Context) :
    MentionComposerFragment {

    @JvmField
    val request: ImageRequest = ImageRequestBuilder(context).apply {
        transformation = CircleCropTransformation()
        placeholder(R.drawable.placeholder_circle_16dp)
    }.build()

    override val binding = object : MentionComposerFragment.Binding {
        override val editText: EditText get() = delegate.editText!!
    }

    override fun dismissMentionSuggestions() = delegate.dismissSuggestions()
}
