/*
 * Lets the logged-in user edit their profile description and avatar, and hosts a child
 * EditProfileFragment. onCreate reads the saved avatar and description from the session and closes
 * the host when no user applies. onActivityCreated creates the ImagePicker and, on first creation,
 * starts loader_get_user, whose result reloads and redraws those values. The menu's save item is
 * enabled only after a change; choosing it sends loader_post_user_update with the description and
 * either an image path or a URI. Picker callbacks preview the chosen image and enable saving. The
 * imagePicker is used with `!!` by the menu, click and result handlers, so these must not run
 * before onActivityCreated.
 */
package app.settings

import app.account.AccountDeletedState
import app.util.AnalyticsScreens
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.content.editor.ContentLoadingFragment
import app.dispatch2.Dispatcher
import app.loader.InboxStatusLoader
import app.loader.UserUpdateLoader
import app.session.SessionManager
import app.startup.ErrorHandler
import app.thread.CommentTextWatcher
import app.ui.threads.AnalyticsScreen
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.seldera.apps.android.R
import com.google.android.material.textfield.TextInputEditText
import com.pelnono.apps.android.widget.EmptyView
import app.session.ConversationsApi
import app.session.ConversationsRepository
import host.PickerHost
import dagger.android.support.AndroidSupportInjection
import app.keyboard.KeyboardHelper
import listeners.ImagePickerListener
import dagger.android.HasAndroidInjector as ContextAware
import picker.ImagePicker
import app.util.SnackbarHelper
import app.view.ViewUtils
import widgets.NotificationHelper
import java.io.File

class EditUserProfileFragment : ContentLoadingFragment(), View.OnClickListener, ImagePickerListener,
        ContextAware, MenuProvider {

    /**
     * Read in onCreate, loadUserState and the update result; it must be injected before onCreate.
     */
    lateinit var userSession: SessionManager
    /**
     * This and imageSelector are only handed to InboxStatusLoader.
     */
    lateinit var userRepository: ConversationsApi
    lateinit var imageSelector: ConversationsRepository

    /**
     * -1L means no user; loadUserState closes the host whenever userId stays at -1L.
     */
    var userId = -1L

    /**
     * These two hold the last values read from the session; the edit text is compared with
     * savedDescription to decide whether anything changed.
     */
    var savedImagePath: String? = null
    var savedDescription: String? = null
    /**
     * Both views are set in onCreateView and are null before it runs.
     */
    var avatarView: ImageView? = null
    var descriptionEdit: EditText? = null

    var pageState: Dispatcher? = null
    private var avatarRequest: ImageRequest? = null

    private var imagePicker: ImagePicker? = null
    /**
     * Set only when the menu is created while not loading; it stays null if the first menu
     * creation happens during loading.
     */
    var saveMenuItem: MenuItem? = null

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // While loading, nothing is inflated, so no save item appears until the menu is created
        // again.
        if (!isLoading) {
            menuInflater.inflate(R.menu.fragment_content_editor, menu)
            saveMenuItem = menu.findItem(R.id.menu_validate)

            val context = requireContext()
            val drawable = ViewUtils.getDrawable(context, R.drawable.ic_validate_white_24dp)
            if (drawable != null) {
                val colorStateList = ContextCompat.getColorStateList(context, R.color.bg_validation_icon)
                // mutate() is called so that setting the tint list does not change other users of
                // the same drawable; a null drawable leaves the item without an icon.
                drawable.mutate().setTintList(colorStateList)
            }
            saveMenuItem!!.icon = drawable
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        if (saveMenuItem != null) {
            val text = descriptionEdit?.let { AnalyticsScreens.getText(it) }

            // Enabled when the text is non-empty and differs, when a non-null saved description
            // differs, or when an image was picked. With savedDescription "Hi": "Hello" gives
            // enabled, "Hi" gives disabled, and "" gives enabled through the second clause.
            saveMenuItem!!.isEnabled = (text != null && text.isNotEmpty() && text != savedDescription
                    || savedDescription != null && savedDescription != text
                    || imagePicker!!.isUriSelected || !TextUtils.isEmpty(imagePicker!!.imagePath))
        }
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_validate -> {
                // Hides the keyboard before any loading view covers the screen.
                KeyboardHelper.hideKeyboard(this)

                val description = AnalyticsScreens.getText(descriptionEdit!!)

                // Nothing is sent when the description equals savedDescription, no URI is selected
                // and the image path is empty; the item is still consumed.
                if (!(description == savedDescription && !imagePicker!!.isUriSelected && TextUtils.isEmpty(imagePicker!!.imagePath))) {
                    emptyView.setType(EmptyView.Type.LOADING)
                    styleToolbarDark()

                    // The description is sent trimmed, while the check above compares the value
                    // from getText, so a change that is only whitespace still triggers a request.
                    LoaderManager.getInstance(this).restartLoader(R.id.loader_post_user_update, Bundle(3).apply {
                        putInt("arg:action", 41107)
                        putString("arg:description", descriptionEdit!!.text.toString().trim())
                        // A file path wins over a URI, so at most one image key is added.
                        if (!TextUtils.isEmpty(imagePicker!!.imagePath)) {
                            putString("arg:image_path", imagePicker!!.imagePath)
                        } else if (imagePicker!!.isUriSelected) {
                            putParcelable("arg:image_uri", imagePicker!!.imageUri)
                        }
                    }, loaderCallbacks)
                }

                true
            }

            else -> false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        val view = inflater.inflate(R.layout.fragment_advanced_user_profile_edition, container, false)
        val context = context

        // This fragment handles clicks on both the change-image button and the avatar; the cast
        // throws if the layout view is not an ImageView.
        var button: View = view.findViewById(R.id.edit_user_profile_change_image)
        button.setOnClickListener(this)
        (button as ImageView).setImageDrawable(ViewUtils.getDrawable(context, R.drawable.ic_camera_white_16dp))

        avatarView = view.findViewById(R.id.edit_user_profile_image)

        descriptionEdit = view.findViewById(R.id.edit_user_description)
        NotificationHelper.setupInput(descriptionEdit as TextInputEditText)
        descriptionEdit!!.addTextChangedListener(CommentTextWatcher(this, 3))

        // Gives the avatar focus at start, rather than the description field.
        avatarView!!.requestFocus()
        avatarView!!.setOnClickListener(this)

        // onCreate has already run loadUserState, so the saved values are ready here.
        refreshViews()

        // The tag check adds the child only once, because the child fragment manager keeps it
        // across recreation.
        if (childFragmentManager.findFragmentByTag("EditUserProfilePreferenceFragment") == null) {
            childFragmentManager.beginTransaction().run {
                add(R.id.edit_user_profile_preference_fragment,
                        EditProfileFragment(),
                        "EditUserProfilePreferenceFragment")
                commit()
            }
        }

        return view
    }

    override fun onClick(v: View?) {
        // `!!` throws on a null view; both image views open the same source dialog.
        if (v!!.id == R.id.edit_user_profile_image || v.id == R.id.edit_user_profile_change_image) {
            imagePicker!!.showSourceDialog(R.array.select_image_dialog_items)
        }
    }

    /**
     * Clearing the image needs no action here.
     */
    override fun onImageCleared() {}

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val state = userSession.currentSession()
        // userId changes only when the session has a user id; otherwise it stays -1L and
        // loadUserState closes the host.
        if (state.userId != null) {
            userId = state.userId!!
        }

        loadUserState()

        // Unlike the activation screens, this template sets a fallback too, which Coil shows when
        // the data is null, for example a null savedImagePath.
        avatarRequest = ImageRequest.Builder(requireContext())
                .transformations(CircleCropTransformation())
                .placeholder(R.drawable.placeholder_user_image_96dp)
                .fallback(R.drawable.placeholder_user_image_96dp)
                .error(R.drawable.placeholder_user_image_96dp)
                .build()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A new picker is made on every creation and receives the saved state and a PickerHost for
        // this fragment.
        imagePicker = ImagePicker(this, savedInstanceState, PickerHost(this))

        // On first creation only, starts the user fetch flagged for the logged-in user.
        if (savedInstanceState == null) {
            LoaderManager.getInstance(this).restartLoader(R.id.loader_get_user, Bundle(1).apply {
                putBoolean("arg:logged_in_user", true)
            }, loaderCallbacks)
        }

        // Registered with viewLifecycleOwner, so the menu provider is removed when the view is
        // destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    /**
     * This and getPickerHelper return the same picker, and both are null before onActivityCreated.
     */
    override fun getImagePicker(): ImagePicker? = imagePicker

    override fun getPickerHelper(): ImagePicker? = imagePicker

    /**
     * Declares both the update loader and the fetch loader.
     */
    override fun getLoaderIds(id: Int): IntArray = intArrayOf(
            R.id.loader_post_user_update,
            R.id.loader_get_user
    )

    /**
     * Each id gets its own loader type; an unknown id goes to super and then throws.
     */
    override fun createLoader(id: Int, bundle: Bundle?): Loader<*> = when (id) {
        R.id.loader_get_user -> {
            InboxStatusLoader(requireContext(), userRepository, imageSelector, bundle)
        }

        R.id.loader_post_user_update -> {
            UserUpdateLoader(requireContext(), bundle)
        }

        else -> {
            super.createLoader(id, bundle)

            throw NullPointerException()
        }
    }

    override fun attachLoader(id: Int, loader: Loader<*>) {
        // Neither loader needs extra wiring; other ids go to super and then throw.
        if (id == R.id.loader_post_user_update || id == R.id.loader_get_user) {
        } else {
            super.attachLoader(id, loader)

            throw NullPointerException()
        }
    }

    /**
     * Handles a finished loader's result code and bundle for either id.
     */
    override fun restartLoader(id: Int, loader: Loader<*>, resultCode: Int, bundle: Bundle?) {
        when (id) {
            R.id.loader_get_user -> {
                // The fetch result code and bundle are ignored; the state is simply read again
                // from the session.
                loadUserState()
                refreshViews()
            }

            R.id.loader_post_user_update -> {
                // Throws ClassCastException if anything other than a UserUpdateLoader arrives
                // under this id.
                loader as UserUpdateLoader

                // The content is shown again whether the update succeeded or failed.
                showContent()

                if (resultCode == 1) {
                    val state = userSession.currentSession()
                    // After a save, a non-AccountDeletedState session closes the host; otherwise
                    // the field shows the stored description with the cursor at its end.
                    if (state is AccountDeletedState) {
                        savedDescription = state.description

                        descriptionEdit!!.setText(savedDescription)
                        descriptionEdit!!.setSelection(savedDescription?.length ?: 0)

                        SnackbarHelper.show(requireActivity(), -1, R.string.snackbar_user_profile_edition_saved)
                    } else {
                        activity!!.finish()
                    }
                } else {
                    // Every code other than 1 is reported through the host activity.
                    ErrorHandler.handle(requireActivity(), resultCode, bundle, null)
                }
            }

            else -> {
                super.restartLoader(id, loader, resultCode, bundle)

                throw NullPointerException()
            }
        }
    }

    override fun getPresenter(): Dispatcher = Dispatcher(this, 30)

    override fun androidInjector(): Dispatcher? = pageState

    override fun getScreenEvent(): AnalyticsScreen = AnalyticsScreens.create(
            "screen_name", "settings_profile"
    )

    /**
     * Returns false while loading or when the field is empty or missing. With savedDescription
     * "Hi", text "Hey" returns true, while "Hi" or "" return false.
     */
    fun isDescriptionChanged(): Boolean {
        val text = descriptionEdit
        val description = if (text != null) AnalyticsScreens.getText(text) else null
        return !isLoading && !TextUtils.isEmpty(description) && description != savedDescription
    }

    /**
     * Must run after userId has been read, since it closes the host when userId is -1L;
     * `activity!!` throws if the fragment is detached.
     */
    fun loadUserState() {
        val state = userSession.currentSession()

        if (state is AccountDeletedState) {
            savedImagePath = state.avatarUrl
            savedDescription = state.description
        } else {
            userId = -1L
        }

        if (userId == -1L) {
            activity!!.finish()
        }
    }

    /**
     * Each view is checked for null, so this is safe before onCreateView; the avatar `!!` requires
     * onCreate to have built the template.
     */
    fun refreshViews() {
        if (avatarView != null) {
            val request = ImageRequest.Builder(avatarRequest!!)
                    .data(savedImagePath)
                    .target(avatarView!!)
                    .build()
            request.context.imageLoader.enqueue(request)
        }
        if (descriptionEdit != null) {
            descriptionEdit!!.setText(savedDescription)
            // The cursor goes at the end: "abc" puts it at 3, while null or "" puts it at 0.
            descriptionEdit!!.setSelection(if (TextUtils.isEmpty(savedDescription)) 0 else savedDescription!!.length)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the picker, which then calls back one of the methods below.
        imagePicker!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Previews the camera file; `path!!` throws on null. Enabling the item here skips the checks
     * in onPrepareMenu until the menu is prepared again.
     */
    override fun onCameraImage(path: String?) {
        val request = ImageRequest.Builder(avatarRequest!!)
                .data(File(path!!))
                .target(avatarView!!)
                .build()
        request.context.imageLoader.enqueue(request)
        saveMenuItem?.isEnabled = true
    }

    override fun onGalleryImage(uri: Uri?) {
        // Previews the gallery URI and enables saving, just as for a camera image.
        val request = ImageRequest.Builder(avatarRequest!!)
                .data(uri)
                .target(avatarView!!)
                .build()
        request.context.imageLoader.enqueue(request)
        saveMenuItem?.isEnabled = true
    }

    override fun onImagePathPicked(path: String?) {
        // Previews the picked path as given, without wrapping it in a File, and enables saving.
        val request = ImageRequest.Builder(avatarRequest!!)
                .data(path)
                .target(avatarView!!)
                .build()
        request.context.imageLoader.enqueue(request)
        saveMenuItem?.isEnabled = true
    }
}
