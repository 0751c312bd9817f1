/*
 * A base for forms that take one email address and send it through a loader once the user submits.
 * Subclasses supply the loader id and the error text, and must assign the three lateinit views
 * before onViewCreated runs, because it attaches the editor-action and click listeners to them.
 * submitEmail hides the keyboard and checks the trimmed address. It then either shows an error on
 * the layout or hides the form and starts the loader with the address as its only argument.
 * onLoadingStarted switches the empty view to its loading state, and resetSubmitState destroys the
 * loader and shows the form again.
 */
package app.content.editor

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.loader.app.LoaderManager
import com.google.android.material.textfield.TextInputLayout
import com.pelnono.apps.android.widget.EmptyView
import app.settings.EditorActionListener
import app.startup.SendClickListener
import app.keyboard.KeyboardUtils

abstract class EmailInputFragment : ContentLoadingFragment() {
    /**
     * These must be set by the subclass before onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var emailEditText: EditText
    lateinit var emailLayout: TextInputLayout
    lateinit var submitButton: Button

    /**
     * The count is ignored: the form always reports exactly one loader id, the subclass's.
     */
    override fun getLoaderIds(count: Int): IntArray =
        intArrayOf(getLoaderId())

    abstract fun getLoaderId(): Int

    /** The form's content is ready: its host's menu is made again. */
    override fun getPresenter(): app.dispatch2.Dispatcher = app.dispatch2.Dispatcher(this, 30)

    /** The screen that analytics records; none unless the form names one. */
    open fun getScreen(): app.ui.threads.AnalyticsScreen? = null

    abstract fun getErrorMessageId(): Int

    override fun onLoadingStarted(id: Int) {
        // Only the subclass's own loader is expected here; any other id fails at once.
        if (id != getLoaderId()) {
            throw IllegalArgumentException("Unknown loader id: $id")
        }
        // emptyView must exist by now, or the `!!` throws.
        emptyView!!.setType(EmptyView.Type.LOADING)
        hideContent()
    }

    /** After a failed request: drops its loader so that the next submit sends again, and shows the form. */
    fun resetSubmitState() {
        LoaderManager.getInstance(this).destroyLoader(getLoaderId())
        showContent()
    }

    companion object {
        @JvmStatic
        fun submitEmail(emailInputFragment: EmailInputFragment) {
            KeyboardUtils.hide(emailInputFragment.requireView())

            val emailAddressEditText = emailInputFragment.emailEditText
            val emailAddress = emailAddressEditText.text.toString().trim()

            // The text is trimmed first, so "   " counts as empty: the error shows and no loader
            // starts.
            if (TextUtils.isEmpty(emailAddress)) {
                emailInputFragment.emailLayout.error =
                    emailInputFragment.getString(emailInputFragment.getErrorMessageId())
            } else {
                emailInputFragment.hideContent()
                val arguments = Bundle(1)
                arguments.putString("arg:email_address", emailAddress)
                // If a loader with this id already exists, initLoader reuses it and ignores these
                // arguments, which is why resetSubmitState destroys it.
                LoaderManager.getInstance(emailInputFragment).initLoader(
                    emailInputFragment.getLoaderId(),
                    arguments,
                    emailInputFragment.loaderCallbacks
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailEditText.setOnEditorActionListener(EditorActionListener(this, 2))
        submitButton.setOnClickListener(SendClickListener(this, 7))
    }
}
