package app.content.editor

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.dispatch2.Dispatcher
import app.ids.StringIds
import app.loader.DataLoader
import app.ui.threads.AnalyticsScreen
import com.pelnono.apps.android.api.content.RichContentHolder
import com.seldera.apps.android.R

/**
 * Base of the editors that post to a thread: a comment or a reply, an update, an additional
 * information. It holds the text field (editText, which some editors call contentInput) and the
 * form's id (formId, kept across recreation), and hands the editor's steps on under the names that
 * the editors give them: the submission (submitComment or submitUpdate), the loader callbacks
 * (onCreateLoader, onLoadFinished and onLoaderReset, or createLoader, restartLoader and
 * attachLoader), the arguments (readArguments or restoreState) and their icon and analytics names.
 * Each editor overrides one name of each pair; the other passes on to it.
 */
abstract class BaseThreadFragment : RichContentEditorFragment() {

    @JvmField var editText: EditText? = null
    @JvmField var contentInput: EditText? = null
    @JvmField var formId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        formId = savedInstanceState?.getString(STATE_FORM_ID) ?: StringIds.newId()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editText = textEditor
        contentInput = textEditor
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_FORM_ID, formId)
    }

    override fun submitContent(richContentHolder: RichContentHolder) = submitComment(richContentHolder)

    open fun submitComment(content: RichContentHolder) = submitUpdate(content)

    open fun submitUpdate(holder: RichContentHolder) {}

    override fun readArguments(args: Bundle) = restoreState(args)

    open fun restoreState(savedInstanceState: Bundle) = super.readArguments(savedInstanceState)

    override fun createLoader(loaderId: Int, bundle: Bundle?): DataLoader<*> =
        if (loaderId == R.id.loader_query_smileys) super.createLoader(loaderId, bundle) else onCreateLoader(loaderId, bundle)

    override fun restartLoader(loaderId: Int, loader: DataLoader<*>, loaderDataId: Int, data: Bundle?) =
        onLoadFinished(loaderId, loader, loaderDataId, data ?: Bundle())

    open fun onLoadFinished(loaderId: Int, loader: DataLoader<*>, what: Int, extras: Bundle) =
        super.restartLoader(loaderId, loader, what, extras)

    override fun attachLoader(loaderId: Int, loader: DataLoader<*>) = onLoaderReset(loaderId, loader)

    open fun onLoaderReset(loaderId: Int, loader: DataLoader<*>) = super.attachLoader(loaderId, loader)

    /** A submission is pending (its loader runs): the content stays hidden after recreation. */
    override fun isContentDeferred() = hasPendingSubmission()

    open fun hasPendingSubmission() = hasPendingRequest()

    open fun hasPendingRequest() = false

    open fun isSubmitting() = isRequestPending()

    open fun isRequestPending() = false

    /** Shows the content again after a failed submission. */
    open fun resetSubmitState() = showContent()

    override fun getValidateIconResId() = getSendIconRes()

    open fun getSendIconRes() = getSubmitIconRes()

    open fun getSubmitIconRes() = R.drawable.ic_send_24dp

    override fun getAnalyticsContext(): AnalyticsScreen = getScreen()

    open fun getScreen() = AnalyticsScreen()

    override fun getAnalyticsScreen() = getAnalyticsContext()

    open fun getTrackingName() = getFormName()

    open fun getFormName() = ""

    open fun getLayoutRes() = getSubmitMode()

    open fun getSubmitMode() = 0

    /** Kind 30: the form's menu is made again once its content shows. */
    override fun getPresenter(): Dispatcher = getForm()

    open fun getForm() = Dispatcher(this, 30)

    /** Where the errors of a submission show. */
    fun getHostContext(): Fragment = this

    override fun getMaxLength() = 0

    override fun getTagsHint() = ""

    companion object {
        private const val STATE_FORM_ID = "state:form_id"
    }
}
