/*
 * Runs the account-activation step for a hash code and shows who was activated. On first creation,
 * onCreate takes the hash code from the arguments, and onActivityCreated starts the loader with id
 * loader_post_user_activate. While it runs, the screen shows a loading view and a dark toolbar.
 * restartLoader handles the result: code 1 fills the username, an optional user-type icon, the
 * avatar, a success message and a button that closes the host, while any other code goes to
 * ErrorHandler. showContent and styleToolbarDark switch the host's toolbar between a coloured look
 * and a dark look.
 */
package app.settings

import app.analytics.AnalyticsScreens
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.content.editor.ContentLoadingFragment
import app.dispatch2.Dispatcher
import app.loader.UserActivateLoader
import app.startup.ErrorHandler
import app.ui.threads.AnalyticsScreen
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.seldera.apps.android.R
import com.pelnono.apps.android.app.activity.AccountActivationActivity
import com.pelnono.apps.android.widget.EmptyView
import data.LoaderProvider
import images.CompoundDrawableTarget
import dagger.android.support.AndroidSupportInjection
import layout.Side
import dagger.android.HasAndroidInjector as ContextAware
import app.view.ViewUtils

/**
 * The host must be an AccountActivationActivity, because showContent and styleToolbarDark cast
 * activity to it and would throw ClassCastException for any other host.
 */
class AccountActivationFragment : ContentLoadingFragment(), ContextAware {

    /**
     * This field starts as null and is what androidInjector returns.
     */
    var pageState: Dispatcher? = null
    /**
     * A circle-cropped template with no data or target, built in onCreate; restartLoader copies it
     * with `!!`, so a result must not arrive before onCreate.
     */
    private var avatarRequest: ImageRequest? = null

    /**
     * Handed to UserActivateLoader in createLoader, so it must be set before that loader is
     * created or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var loaderProvider: LoaderProvider

    @JvmField
    var hashCode: String? = null

    /**
     * These four views are bound in onViewCreated and must not be read before it runs.
     */
    lateinit var userImage: ImageView
    lateinit var usernameText: TextView
    lateinit var resultText: TextView
    lateinit var activationButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fragment_account_activation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userImage = view.findViewById(R.id.account_activation_user_image)
        usernameText = view.findViewById(R.id.account_activation_username)
        resultText = view.findViewById(R.id.account_activation_result)
        activationButton = view.findViewById(R.id.account_activation_button)
    }

    override fun getScreenEvent(): AnalyticsScreen = AnalyticsScreens.of(
            "screen_name", "activation_validated"
    )

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are already set when the
        // base class attaches.
        AndroidSupportInjection.inject(this)

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fresh fragment reads "arg:hash_code" from its arguments, and `!!` throws if it has no
        // arguments bundle; a recreated one reads "state:hash_code", which onSaveInstanceState
        // wrote.
        hashCode = if (savedInstanceState == null) {
            arguments!!.getString("arg:hash_code")
        } else {
            savedInstanceState.getString("state:hash_code")
        }

        // Placeholder and error use the same drawable, so a failed avatar load looks the same as
        // one still in progress.
        avatarRequest = ImageRequest.Builder(requireContext())
                .transformations(CircleCropTransformation())
                .placeholder(R.drawable.placeholder_user_image_96dp)
                .error(R.drawable.placeholder_user_image_96dp)
                .build()
    }

    /** The screen's content is ready: its host's menu is made again. */
    override fun getPresenter(): Dispatcher = Dispatcher(this, 30)

    /**
     * Returns the single activation loader id, whatever id is passed in.
     */
    override fun getLoaderIds(id: Int): IntArray = intArrayOf(R.id.loader_post_user_activate)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a fresh fragment starts the loader, so a recreated one does not send the activation
        // again; restartLoader also drops any earlier loader with this id.
        if (savedInstanceState == null) {
            styleToolbarDark()
            // The loader bundle reuses the argument key "arg:hash_code"; a null hashCode is stored
            // as null here rather than skipped.
            LoaderManager.getInstance(this).restartLoader(R.id.loader_post_user_activate, Bundle(1).apply {
                putString("arg:hash_code", hashCode)
            }, loaderCallbacks)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Lets onCreate restore the hash code when the fragment is recreated.
        outState.putString("state:hash_code", hashCode)
    }

    /**
     * Only the activation id yields a loader; any other id is passed to super and then throws.
     */
    override fun createLoader(id: Int, bundle: Bundle?): Loader<*> {
        if (id == R.id.loader_post_user_activate) {
            return UserActivateLoader(requireContext(), bundle, loaderProvider)
        } else {
            super.createLoader(id, bundle)

            throw NullPointerException()
        }
    }

    /**
     * The activation loader needs no extra wiring; other ids go to super and then throw.
     */
    override fun attachLoader(id: Int, loader: Loader<*>) {
        if (id == R.id.loader_post_user_activate) {
        } else {
            super.attachLoader(id, loader)

            throw NullPointerException()
        }
    }

    override fun onLoadingStarted(id: Int) {
        if (id == R.id.loader_post_user_activate) {
            // The loading view and the dark toolbar stay until showContent runs when the result
            // arrives.
            emptyView.setType(EmptyView.Type.LOADING)
            styleToolbarDark()
        } else {
            throw IllegalArgumentException("Unknown loader id: $id")
        }
    }

    /**
     * Handles a finished loader's result code and bundle; the cast throws ClassCastException if
     * anything other than a UserActivateLoader arrives under this id.
     */
    override fun restartLoader(id: Int, loader: Loader<*>, resultCode: Int, bundle: Bundle?) {
        if (id == R.id.loader_post_user_activate) {
            loader as UserActivateLoader

            // Code 1 is success; every other code, including unknown ones, is passed to
            // ErrorHandler.handleError along with this fragment.
            when (resultCode) {
                // Activation succeeded
                1 -> {
                    // `!!` requires a result bundle with code 1; it must carry the "arg:username",
                    // "arg:image_path" and "arg:user_type_icon_url" keys.
                    val username = bundle!!.getString("arg:username")
                    val imagePath = bundle.getString("arg:image_path")
                    val userTypeIconUrl = bundle.getString("arg:user_type_icon_url")

                    // Called before filling the views, so the toolbar takes the coloured look.
                    showContent()

                    val context = requireContext()
                    val resources = context.resources

                    usernameText.text = username
                    // TextUtils.isEmpty is true for both null and "", and in that case every
                    // relative compound drawable is removed from the username.
                    if (!TextUtils.isEmpty(userTypeIconUrl)) {
                        // The same pixel size is used for width and height, which makes the icon
                        // request square.
                        val userTypeIconSize = context.resources.getDimensionPixelSize(
                                R.dimen.account_activation_user_type_icon_size
                        )

                        val iconRequest = ImageRequest.Builder(requireContext())
                                .data(userTypeIconUrl)
                                .size(userTypeIconSize, userTypeIconSize)
                                .target(CompoundDrawableTarget(usernameText, Side.END))
                                .build()
                        // Goes through the imageLoader extension on the request's context; the
                        // load is asynchronous, so the icon appears after this method returns.
                        iconRequest.context.imageLoader.enqueue(iconRequest)
                    } else {
                        usernameText.setCompoundDrawablesRelative(null, null, null, null)
                    }
                    usernameText.visibility = View.VISIBLE

                    // The copy keeps the template's circle crop, placeholder and error, and adds
                    // imagePath and userImage.
                    val userImageRequest = ImageRequest.Builder(avatarRequest!!)
                            .data(imagePath)
                            .target(userImage)
                            .build()
                    userImageRequest.context.imageLoader.enqueue(userImageRequest)
                    userImage.visibility = View.VISIBLE

                    resultText.text = resources.getString(R.string.account_activation_activation_success)

                    activationButton.text = resources.getString(R.string.account_activation_ok)
                    // The OK button only closes the host activity.
                    activationButton.setOnClickListener {
                        requireActivity().finish()
                    }
                }

                else -> ErrorHandler.handleError(this, resultCode, bundle, null)
            }
        } else {
            super.restartLoader(id, loader, resultCode, bundle)

            throw NullPointerException()
        }
    }

    /**
     * After super, the navigation icon, if one is set, is tinted with the white colour and the app
     * bar gets the coloured background drawable.
     */
    override fun showContent() {
        super.showContent()

        val activity = activity as AccountActivationActivity
        val navigationIcon = activity.toolbar.navigationIcon
        if (navigationIcon != null) {
            ViewUtils.tintDrawable(activity, navigationIcon, R.color.white_navigation_icon, false)
        }
        activity.appBar.setBackgroundResource(R.drawable.bg_small_icons_colored)
    }

    /**
     * The inverse of showContent: black navigation icon and a plain colour background; it runs on
     * first creation and again when loading starts.
     */
    override fun styleToolbarDark() {
        super.styleToolbarDark()

        val activity = activity as AccountActivationActivity
        val navigationIcon = activity.toolbar.navigationIcon
        if (navigationIcon != null) {
            ViewUtils.tintDrawable(activity, navigationIcon, R.color.black_navigation_icon, true)
        }
        activity.appBar.setBackgroundColor(
                ContextCompat.getColor(activity, R.color.bg_changeable_background_activity_form)
        )
    }

    override fun androidInjector(): Dispatcher? = pageState
}
