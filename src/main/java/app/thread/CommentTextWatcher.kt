package app.thread

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/** A text watcher whose kind selects the behaviour and whose target is the object it works on. */
class CommentTextWatcher(val target: Any, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Kind 10: editing a text field clears the error shown under it. Kind 5: the message field of
     * a conversation, whose send button follows its text. Kind 4: below.
     */
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            10 -> (target as TextInputLayout).error = null
            // Kind 0: the composer of a main comment's detail, whose submit button follows its text.
            0 -> (target as com.pelnono.apps.android.app.activity.MainCommentDetailActivity).updateSubmitButtonState()
            // Kind 6: the deal form's link, checked by the server as it is typed.
            6 -> (target as app.settings.PostDealThreadFragment).urlViewModel.onLinkChanged(s.toString().trim())
            5 -> (target as app.settings.ConversationFragment).updateInputState()
            // Kind 3: the profile's description, whose save item follows its text; kind 7: the
            // text of a rich content editor, whose validate item follows it.
            3, 7 -> (target as androidx.fragment.app.Fragment).activity?.invalidateOptionsMenu()
            // Kind 4: the recipient field of a new message suggests the members known by the
            // typed name and searches the server for more.
            4 -> {
                val fragment = target as app.settings.ChooseMessageRecipientFragment
                val args = android.os.Bundle(1)
                args.putString("arg:username", s.toString())
                androidx.loader.app.LoaderManager.getInstance(fragment)
                    .restartLoader(com.seldera.apps.android.R.id.loader_query_user_suggestions, args, fragment)
                fragment.queueRecipientSearch(s.toString())
            }
        }
    }
}
