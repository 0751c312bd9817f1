/*
 * Tells the user their account still needs activation and lets them request the activation e-mail
 * again. The explanation comes from an optional string-resource argument, and the name and avatar
 * come from the session when it is an AccountDeletedState. The resend button restarts the loader
 * with id loader_post_user_resend. Result code 1 sets emailSent and swaps the resend button for a
 * back button; emailSent is saved and restored so the swap survives recreation. The listed error
 * codes show the content again and hand the code to ErrorHandler.
 */
package app.settings

import app.analytics.AnalyticsScreens
import com.pelnono.presentation.model.AccountDeletedState
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.content.editor.ContentLoadingFragment
import app.dispatch2.Dispatcher
import app.loader.UserStatusLoader
import app.session.SessionManager
import app.startup.ErrorHandler
import app.ui.threads.AnalyticsScreen
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.seldera.apps.android.R
import com.pelnono.apps.android.widget.EmptyView
import dagger.android.HasAndroidInjector as ContextAware
import dagger.android.support.AndroidSupportInjection

/**
 * Injection, the loader id, and the rules for unknown ids follow the same pattern as
 * AccountActivationFragment.
 */
class AccountActivationRequiredFragment : ContentLoadingFragment(), ContextAware {

    var pageState: Dispatcher? = null

    /**
     * Typed as Dispatcher and handed to UserStatusLoader; it must be set before the resend loader
     * is created.
     */
    lateinit var loaderProvider: Dispatcher
    /**
     * Read in onViewCreated, so it must be set before the view is created.
     */
    lateinit var userSession: SessionManager

    /**
     * Bound to R.id.activation, which is a different view from R.id.activation_explanation, the
     * one driven by the arguments.
     */
    lateinit var explanationText: TextView
    lateinit var resendButton: Button
    lateinit var backButton: Button

    /**
     * Becomes true only on result code 1 and is saved under "state:email_sent".
     */
    private var emailSent = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fragment_account_activation_required, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val explanationView = view.findViewById<TextView>(R.id.activation_explanation)

        // With no arguments, the explanation view keeps its layout visibility. A missing or zero
        // "arg:string_res_id" hides it; any other value is shown as a string resource.
        arguments?.let { bundle ->
            val stringResId = bundle.getInt("arg:string_res_id", 0)
            if (stringResId != 0) {
                explanationView.setText(stringResId)
                explanationView.visibility = View.VISIBLE
            } else {
                explanationView.visibility = View.GONE
            }
        }

        // Default user picture also used as placeholder
        val defaultAvatarRequest = ImageRequest.Builder(requireContext())
                .placeholder(R.drawable.placeholder_user_image_96dp)
                .error(R.drawable.placeholder_user_image_96dp)
                .transformations(CircleCropTransformation())
                .build()

        explanationText = view.findViewById(R.id.activation)

        resendButton = view.findViewById(R.id.resend_activation_email)
        // Each tap restarts the loader with an empty bundle, replacing any earlier loader with
        // this id, so every tap asks again.
        resendButton.setOnClickListener {
            LoaderManager.getInstance(this).restartLoader(
                    R.id.loader_post_user_resend,
                    Bundle(),
                    loaderCallbacks
            )
        }
        backButton = view.findViewById(R.id.back)
        backButton.setOnClickListener {
            requireActivity().finish()
        }

        if (savedInstanceState != null) {
            // The default is the current value, which is false on a fresh instance; only the true
            // case changes views, because the layout supplies the initial look.
            emailSent = savedInstanceState.getBoolean("state:email_sent", emailSent)

            if (emailSent) {
                explanationText.setText(R.string.account_activation_required_activation_email_sent)
                resendButton.visibility = View.GONE
                backButton.visibility = View.VISIBLE
            }
        }

        // Name and avatar are filled only for an AccountDeletedState session; otherwise the views
        // keep their layout content.
        val state = userSession.currentSession()
        if (state is AccountDeletedState) {
            val userImage = view.findViewById<ImageView>(R.id.user_image)
            val userNameText = view.findViewById<TextView>(R.id.user_name)

            userNameText.text = state.username

            // newBuilder keeps the template's placeholder, error and circle crop, so the default
            // picture shows while the avatar loads or if it fails.
            val avatarRequest = defaultAvatarRequest.newBuilder()
                    .data(state.avatarUrl)
                    .target(userImage)
                    .build()
            avatarRequest.context.imageLoader.enqueue(avatarRequest)
        }
    }

    override fun getScreenEvent(): AnalyticsScreen = AnalyticsScreens.of(
            "screen_name", "activation_required"
    )

    /** The screen's content is ready: its host's menu is made again. */
    override fun getPresenter(): Dispatcher = Dispatcher(this, 30)

    /**
     * Only the resend loader is declared.
     */
    override fun getLoaderIds(id: Int): IntArray = intArrayOf(
            R.id.loader_post_user_resend
    )

    override fun onAttach(context: Context) {
        // Fields are injected before super.onAttach runs.
        AndroidSupportInjection.inject(this)

        super.onAttach(context)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("state:email_sent", emailSent)
    }

    /**
     * Builds a UserStatusLoader for the resend id; any other id goes to super and then throws.
     */
    override fun createLoader(id: Int, bundle: Bundle?): Loader<*> {
        if (id == R.id.loader_post_user_resend) {
            return UserStatusLoader(requireContext(), bundle, loaderProvider)
        } else {
            super.createLoader(id, bundle)

            throw NullPointerException()
        }
    }

    override fun attachLoader(id: Int, loader: Loader<*>) {
        // The resend loader needs no extra wiring; other ids go to super and then throw.
        if (id == R.id.loader_post_user_resend) {
        } else {
            super.attachLoader(id, loader)

            throw NullPointerException()
        }
    }

    override fun onLoadingStarted(id: Int) {
        if (id == R.id.loader_post_user_resend) {
            // Shows the loading view and the dark toolbar until showContent runs when a result
            // arrives.
            emptyView.setType(EmptyView.Type.LOADING)

            styleToolbarDark()
        } else {
            throw IllegalArgumentException("Unknown loader id: $id")
        }
    }

    override fun restartLoader(id: Int, loader: Loader<*>, resultCode: Int, bundle: Bundle?) {
        if (id == R.id.loader_post_user_resend) {
            // Throws ClassCastException if anything other than a UserStatusLoader arrives under
            // this id.
            loader as UserStatusLoader

            when (resultCode) {
                // Activation e-mail sent
                1 -> {
                    // Set before the views change, so an instance-state save from now on keeps the
                    // "sent" look.
                    emailSent = true

                    showContent()

                    explanationText.setText(R.string.account_activation_required_activation_email_sent)
                    resendButton.visibility = View.GONE
                    backButton.visibility = View.VISIBLE
                }

                // Result codes reported as errors; any other code is ignored
                0, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 61525, 61534 -> {
                    // Shows the content again, then reports the error through the host activity
                    // rather than through the fragment.
                    showContent()

                    ErrorHandler.handle(requireActivity(), resultCode, bundle, null)
                }
            }
        } else {
            super.restartLoader(id, loader, resultCode, bundle)

            throw NullPointerException()
        }
    }

    /**
     * Returns pageState.
     */
    override fun androidInjector(): Dispatcher? = pageState
}
