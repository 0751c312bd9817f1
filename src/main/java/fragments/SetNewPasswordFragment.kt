/*
 * Runs a reset in two steps. save checks that both fields hold the same text, swaps the form for
 * its progress view and restarts the reset loader with the token and password. The nested loader
 * calls AuthFlowRetrofitService synchronously on its background thread and reduces the outcome to
 * one key, arg:error, which is null on success. onLoadFinished destroys the loader, restores the
 * form through resetState, and then shows either the done message or the error on the password
 * field. loading mirrors the in-flight state for callers through isLoading.
 */
package fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.remote.AuthFlowRetrofitService
import com.pelnono.apps.android.app.activity.SetNewPasswordActivity
import com.seldera.apps.android.R
import dagger.android.support.AndroidSupportInjection
import org.json.JSONObject

/**
 * Sets a new password with the token of the link that the member was e-mailed (`arg:token`): the
 * password twice, then Save, sent to the REST API (POST password_reset) by a loader.
 */
class SetNewPasswordFragment : Fragment(R.layout.fragment_set_new_password), LoaderManager.LoaderCallbacks<Any> {

    lateinit var service: AuthFlowRetrofitService

    @JvmField
    var token: String? = null
    lateinit var progressView: View
    lateinit var contentView: View
    lateinit var passwordField: EditText
    lateinit var passwordConfirmationField: EditText
    private lateinit var messageView: TextView
    private var loading = false

    fun isLoading() = loading

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so service is set before onCreate and the loader
        // callbacks can use it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved token is preferred over the argument, so the value written in
        // onSaveInstanceState survives recreation; token stays null if neither holds one.
        token = savedInstanceState?.getString("arg:token") ?: arguments?.getString("arg:token")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressView = view.findViewById(R.id.set_new_password_progress)
        contentView = view.findViewById(R.id.set_new_password_content)
        passwordField = view.findViewById(R.id.set_new_password_password)
        passwordConfirmationField = view.findViewById(R.id.set_new_password_password_confirmation)
        messageView = view.findViewById(R.id.set_new_password_message)
        view.findViewById<View>(R.id.set_new_password_save).setOnClickListener { save() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("arg:token", token)
    }

    /** The two fields must match; then the new password goes to the server. */
    private fun save() {
        val password = passwordField.text.toString()
        // The texts are compared exactly, without trimming, so a trailing space in one field
        // counts as a mismatch.
        if (password != passwordConfirmationField.text.toString()) {
            passwordConfirmationField.error = getString(R.string.set_new_password_mismatch)
            return
        }
        // Sets the in-flight state that isLoading reports and resetState later clears.
        loading = true
        progressView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        (activity as SetNewPasswordActivity).setLoading(true)
        val args = Bundle(2).apply {
            putString("arg:token", token)
            putString("arg:password", password)
        }
        LoaderManager.getInstance(this).restartLoader(R.id.loader_post_user_reset_execute, args, this)
    }

    /** Back to the form, as it was before Save. */
    fun resetState() {
        loading = false
        progressView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
        (activity as SetNewPasswordActivity).setLoading(false)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Any> = PasswordResetLoader(requireContext(), args, service)

    override fun onLoadFinished(loader: Loader<Any>, data: Any) {
        LoaderManager.getInstance(this).destroyLoader(loader.id)
        // resetState shows the form again first; a success then hides the fields once more, so
        // only the done message stays in view.
        resetState()
        val error = (data as Bundle).getString("arg:error")
        if (error == null) {
            contentView.visibility = View.GONE
            messageView.setText(R.string.set_new_password_done)
        } else {
            passwordField.error = error
        }
    }

    override fun onLoaderReset(loader: Loader<Any>) = Unit

    /** Sends the token and the new password; the result has the server's message when it refused. */
    class PasswordResetLoader(context: Context, bundle: Bundle?, private val service: AuthFlowRetrofitService) :
        app.base.Loader(context, bundle) {

        private var token: String? = null
        private var password: String? = null

        override fun restoreState(bundle: Bundle) {
            token = bundle.getString("arg:token")
            password = bundle.getString("arg:password")
        }

        override fun loadInBackground(): Any {
            val error = try {
                // A null token or password is sent as an empty string. execute() blocks, which is
                // allowed here because loadInBackground runs off the main thread.
                val response = service.resetPassword(token.orEmpty(), password.orEmpty()).execute()
                // A refusal's message is read from the error body's JSON at error.message: a body
                // of {"error":{"message":"Expired"}} gives "Expired". A missing body parses as {}
                // and, like a body without an error object, falls back to the network message.
                if (response.isSuccessful) null
                else JSONObject(response.errorBody()?.string() ?: "{}").optJSONObject("error")?.optString("message")
                    ?: context.getString(R.string.mssu_error_network)
            } catch (e: java.io.IOException) {
                // A network failure and an error body that is not JSON both end as the generic
                // network message.
                context.getString(R.string.mssu_error_network)
            } catch (e: org.json.JSONException) {
                context.getString(R.string.mssu_error_network)
            }
            // The result always holds arg:error, so onLoadFinished can tell success by a null
            // value.
            resultBundle.putString("arg:error", error)
            return resultBundle
        }
    }
}
