/*
 * Lets the user change the account e-mail address or the password, and editType chooses which.
 * onCreate reads editType from the arguments. onViewCreated fills in the form and registers the
 * fragment as menu provider and as text watcher, so each edit invalidates the menu and
 * onPrepareMenu decides again whether the validate item is enabled. Tapping validate checks the
 * input, replaces the form with a loading view and starts a UserUpdateLoader. Its result returns
 * through restartLoader, which finishes the activity on status 1 and otherwise brings the form
 * back and passes the error on.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import app.account.AccountDeletedState
import app.session.SessionManager
import app.content.editor.ContentLoadingFragment
import app.theme.ThemeAttr
import app.dispatch2.Dispatcher
import dagger.android.support.AndroidSupportInjection
import app.view.ViewUtils
import dagger.android.HasAndroidInjector as ContextAware
import app.keyboard.KeyboardHelper
import app.loader.UserUpdateLoader
import app.util.SnackbarHelper
import app.startup.ErrorHandler
import android.text.TextUtils as TextChecks
import app.ui.threads.AnalyticsScreen
import app.util.AnalyticsScreens
import app.window.WindowStyler
import com.seldera.apps.android.R
import com.pelnono.apps.android.widget.EmptyView
import javax.inject.Inject

class EditUserAccountInfoFragment : ContentLoadingFragment(), TextWatcher, ContextAware, MenuProvider {

    @Inject
    lateinit var editViewModel: SessionManager

    @Inject
    lateinit var contentSource: Dispatcher


    // 57344 edits the e-mail address, 57345 the password
    var editType: Int = 0

    /**
     * Looked up in onViewCreated; the !! uses elsewhere rely on onViewCreated having run first.
     */
    var newValueField: EditText? = null
    var confirmField: EditText? = null

    /**
     * Shown only for password edits, but it is still looked up, and onMenuItemSelected still reads
     * it, for e-mail edits.
     */
    var passwordField: EditText? = null
    /**
     * Stays null until onCreateMenu inflates the menu while not loading; while it is null,
     * onPrepareMenu changes nothing.
     */
    var validateItem: MenuItem? = null

    /**
     * Only the new-value and confirm fields carry this watcher; each change invalidates the menu
     * so onPrepareMenu recomputes the validate item's enabled state.
     */
    override fun afterTextChanged(editable: Editable?) {
        requireActivity().invalidateOptionsMenu()
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun androidInjector() = contentSource

    override fun getPresenter(): Dispatcher = Dispatcher(this, 30)

    /**
     * Fields are injected before super.onAttach, the order dagger.android expects for fragments,
     * so they are set before any later lifecycle callback reads them.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().let {
            val context = it.baseContext

            WindowStyler.applySystemBarColors(it.window, it, false, !WindowStyler.isDarkMode(requireActivity()), ThemeAttr(R.attr.colorBackgroundOld), ThemeAttr(R.attr.colorPrimary), R.style.Theme_Pepper)

            // Only an AccountDeletedState session keeps the screen open: any other session state
            // finishes the activity, and so does an editType other than the two handled ones.
            // finish() does not return, so the views below are still configured.
            val accountState = editViewModel.currentSession()
            val emailAddressView: TextView? = if (accountState is AccountDeletedState) {
                if (57344 == editType) {
                    // For e-mail edits the current address is filled in and shown only when the
                    // session has one. Password edits get null here, so no icon is set on this
                    // view.
                    view.findViewById<TextView>(R.id.edit_account_info_current_email_address).apply {
                        val email = accountState.email
                        if (email != null) {
                            text = email
                            visibility = View.VISIBLE
                        }
                    }
                } else {
                    if (57345 != editType) it.finish()
                    null
                }
            } else {
                it.finish()
                null
            }

            // The additional-info view is the receiver of this block, so the bare setText calls
            // below change its text, while `it` is still the activity.
            view.findViewById<TextView>(R.id.edit_account_info_additional_info).run {
                newValueField = view.findViewById(R.id.edit_account_info_new_value)
                passwordField = view.findViewById(R.id.edit_account_info_current_password)
                newValueField!!.addTextChangedListener(this@EditUserAccountInfoFragment)
                confirmField = view.findViewById<EditText>(R.id.edit_account_info_confirm_new_value).apply { addTextChangedListener(this@EditUserAccountInfoFragment) }

                // Any editType other than 57344 takes the password branch, which shows the
                // current-password field and gives all three fields password input types.
                if (57344 == editType) {
                    it.setTitle(R.string.activity_title_edit_user_email)
                    setText(R.string.edit_user_profile_additional_info_email_address)
                    newValueField!!.run {
                        inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                        setHint(R.string.edit_user_profile_new_email_address_hint)
                    }

                    confirmField!!.run {
                        inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                        setHint(R.string.edit_user_profile_confirm_new_email_address_hint)
                    }

                    // One tinted drawable instance is set on every field; if getDrawable returns
                    // null, no icons are set.
                    ViewUtils.getDrawable(context, R.drawable.ic_envelope_24dp)?.also {
                        ViewUtils.tint(R.color.edit_account_info_item_icon, context, it)

                        emailAddressView?.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)

                        newValueField!!.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                        confirmField!!.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                    }
                } else {
                    passwordField!!.visibility = View.VISIBLE
                    it.setTitle(R.string.activity_title_edit_user_password)
                    setText(R.string.edit_user_profile_additional_info_password)
                    passwordField!!.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    newValueField!!.run {
                        inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        setHint(R.string.edit_user_profile_new_password_hint)
                    }

                    confirmField!!.run {
                        inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        setHint(R.string.edit_user_profile_confirm_new_password_hint)
                    }

                    ViewUtils.getDrawable(context, R.drawable.ic_lock)?.also {
                        ViewUtils.tint(R.color.edit_account_info_item_icon, context, it)

                        passwordField!!.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                        newValueField!!.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                        confirmField!!.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                    }
                }
            }

            // Registering with viewLifecycleOwner removes the provider when the view is destroyed,
            // so menu callbacks stop with the view.
            it.addMenuProvider(this, viewLifecycleOwner)
        }

    }

    override fun onMenuClosed(menu: Menu) {}

    /**
     * While the loading view is visible, nothing is inflated.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        if (!isLoading()) {
            inflater.inflate(R.menu.fragment_edit_user_account_info, menu)
            validateItem = menu.findItem(R.id.menu_validate)
            val context = this.context

            val iconDrawable = ViewUtils.getDrawable(context, R.drawable.ic_validate_white_24dp)
            iconDrawable?.let {
                // mutate() gives this drawable its own state, so setting the tint list does not
                // change other users of the same resource.
                val iconTint = ContextCompat.getColorStateList(context!!, R.color.bg_validation_icon)
                it.mutate().setTintList(iconTint)
            }

            validateItem!!.icon = iconDrawable
        }
    }

    /**
     * Loading is read from emptyView's visibility, which onMenuItemSelected switches to LOADING
     * before starting the update.
     */
    fun isLoading() = emptyView?.visibility == View.VISIBLE

    /**
     * Example: a password edit with an empty current password and new and confirm both 'abcdef'
     * stays disabled. For an e-mail edit the password text is ignored, and only new and confirm
     * must be non-empty.
     */
    override fun onPrepareMenu(menu: Menu) {
        if (validateItem != null) {
            val password = passwordField?.let { AnalyticsScreens.getText(it) }
            val passwordEmpty = editType == 57345 && TextChecks.isEmpty(password)
            validateItem!!.isEnabled = !passwordEmpty &&
                    !TextChecks.isEmpty(newValueField?.let { AnalyticsScreens.getText(it) }) &&
                    !TextChecks.isEmpty(confirmField?.let { AnalyticsScreens.getText(it) })
        }
    }

    /**
     * Every editType other than 57344 is reported as the password screen.
     */
    override fun getScreenEvent(): AnalyticsScreen {
        val screen = AnalyticsScreen()
        screen.addParam(if (editType == 57344) "settings_email" else "settings_password", "screen_name")
        return screen
    }

    override fun getLoaderIds(id: Int): IntArray = intArrayOf(R.id.loader_post_user_update)

    /**
     * Results of the update loader end here. Status 1 finishes the activity; any other status
     * brings the form back and passes status and bundle to ErrorHandler. Results for other ids go
     * to the superclass.
     */
    override fun restartLoader(id: Int, loader: androidx.loader.content.Loader<*>, status: Int, bundle: Bundle?) {
        if (id == R.id.loader_post_user_update) {
            loader as UserUpdateLoader
            showContent()

            if (status == 1) {
                requireActivity().finish()
            }
            else {
                showContent()
                // The refused try's loader goes, so that the next Save sends again.
                androidx.loader.app.LoaderManager.getInstance(this).destroyLoader(id)
                ErrorHandler.handle(requireActivity(), status, bundle, null)
            }
            return
        }

        super.restartLoader(id, loader, status, bundle)
    }

    /**
     * The update loader skips the superclass's attach handling; its result is handled only in
     * restartLoader.
     */
    override fun attachLoader(id: Int, loader: androidx.loader.content.Loader<*>) {
        if (id != R.id.loader_post_user_update) {
            super.attachLoader(id, loader)
        }
    }

    override fun createLoader(id: Int, bundle: Bundle?): androidx.loader.content.Loader<*> = when (id) {
        // The bundle is the args built in onMenuItemSelected, carrying the action code and the
        // values to send.
        R.id.loader_post_user_update -> UserUpdateLoader(requireContext(), bundle)
        else -> super.createLoader(id, bundle)
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment has no arguments. A missing key gives 0, which
        // onViewCreated treats as unsupported, so it finishes the activity.
        editType = arguments!!.getInt("arg:edit_type")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_edit_user_account_info, container, false)

    /**
     * Checks run in order, mismatch first and then length. Example: a password edit with current
     * 'abc12' and new and confirm both 'secret1' fails only on length and shows the too-short
     * snackbar. New 'secret1' against confirm 'secret2' shows the mismatch snackbar whatever the
     * lengths. E-mail edits have no length rule.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_validate) {
            KeyboardHelper.hideKeyboard(this)
            val password = AnalyticsScreens.getText(passwordField!!)
            val newValue = AnalyticsScreens.getText(newValueField!!)
            val confirm = AnalyticsScreens.getText(confirmField!!)
            val hasMatches = TextUtils.equals(newValue, confirm)
            val hasMinimumSize = if (editType == 57345) {
                password.length >= 6 && newValue.length >= 6
            } else true
            if (hasMatches && hasMinimumSize) {
                // The loading view replaces the form here, which also makes isLoading true for any
                // later menu creation.
                emptyView!!.setType(EmptyView.Type.LOADING)
                hideContent()

                val reqId = R.id.loader_post_user_update

                // Only the two handled types build arguments; any other editType throws here.
                val args: Bundle = when (editType) {
                    57344 -> Bundle(2).apply {
                        putInt("arg:action", 41106)
                        putString("arg:email_address", newValue)
                    }
                    57345 -> Bundle(3).apply {
                        putInt("arg:action", 41105)
                        putString("arg:current_password", password)
                        putString("arg:new_password", newValue)
                        putString("arg:new_password_confirmation", confirm)
                    }
                    else -> throw IllegalArgumentException("Unsupported edit type!")
                }

                with(androidx.loader.app.LoaderManager.getInstance(this)) {
                    // initLoader is called only when no update loader is held, so further taps
                    // while one exists send nothing.
                    if (getLoader<Any>(reqId) == null) {
                        initLoader(reqId, args, loaderCallbacks)
                    }
                }
            } else if (!hasMatches) {
                SnackbarHelper.show(requireActivity(), 0, if (editType == 57344) R.string.snackbar_error_emails_do_not_match else R.string.snackbar_error_passwords_do_not_match)
            } else SnackbarHelper.show(requireActivity(), 0, R.string.snackbar_error_passwords_too_short)

            true
        } else false
    }
}
