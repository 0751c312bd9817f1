/*
 * Hosts the form for posting or editing a deal or voucher thread. It reads an optional thread id,
 * a thread type id and pre-filled fields from the intent, hands them to a PostDealThreadFragment,
 * and derives the screen title from them. While the activity is STARTED it subscribes to three
 * view models. Picture effects become permission checks, permission requests or a bottom sheet.
 * Post-deal state changes refresh the title. Gallery events pop the image-manager fragment, which
 * showGalleryFragment placed over the form. Each resume reloads the thread type, and a finishing
 * edit screen starts the unlock service for its thread id.
 */
package com.pelnono.apps.android.app.activity

import addpicture.AddPictureBottomSheetDialogFragment
import addpicture.AddPictureEffect
import addpicture.AddPictureMethodViewModel
import addpicture.PictureActivityResult
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cache.AppInstanceInfoCache
import assisted.AddPictureMethodViewModelFactory
import com.seldera.apps.android.R
import com.pelnono.presentation.model.ThreadSubmissionUserPreFilledFields
import app.commands.GlobalCommandHandlerFactory
import androidx.core.content.IntentCompat as ParcelableExtras
import dagger.android.HasAndroidInjector as ContextAware
import app.logging.type.LogCategory
import app.commands.GlobalCommandHandler as CommandHandler
import dagger.android.AndroidInjection as Injection
import util.getLongExtraOrNull
import app.dispatch2.Dispatcher
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.logging.Logger
import postdeal.GalleryImageManagerFragment
import postdeal.PostDealGalleryViewModel
import postdeal.PostDealViewModel
import app.di.InjectingViewModelFactory as OwnerViewModelFactory
import threadform.BaseThreadActivity
import app.settings.PostDealThreadFragment
import ui.UiExtensions
import com.seldera.apps.android.app.service.UnlockDealEditService

class PostDealThreadActivity : BaseThreadActivity(),
    ContextAware {
    @Inject
    lateinit var androidInjector: Dispatcher

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory

    @Inject
    lateinit var appInstanceInfoCache: AppInstanceInfoCache

    @Inject
    lateinit var addPictureMethodViewModelFactory: AddPictureMethodViewModelFactory

    override fun androidInjector(): Dispatcher = androidInjector

    /**
     * Set in onCreate through the assisted factory with this activity as owner. It must not be
     * touched before that.
     */
    lateinit var addPictureMethodViewModel: AddPictureMethodViewModel

    val postDealViewModel by viewModels<PostDealViewModel> { viewModelFactory }

    val galleryViewModel by viewModels<PostDealGalleryViewModel> { viewModelFactory }

    /**
     * Null means a new post. A value means an edit, which changes the title and triggers the
     * unlock in onDestroy.
     */
    var threadId: Long? = null

    /**
     * 1 unless the intent says otherwise; only 2 is treated as a voucher.
     */
    var threadTypeId: Long = 1L

    var isVoucherThread = false

    /**
     * Registered as a property initializer so it exists before the activity reaches STARTED, as
     * the result API requires. A denial does nothing, while a grant starts the picture selection.
     */
    val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean -> if (isGranted) startPictureSelection() }

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)

        addPictureMethodViewModel = ViewModelProvider(this, OwnerViewModelFactory(addPictureMethodViewModelFactory, this, null))
            .get(AddPictureMethodViewModel::class.java)

        // When this yields null, threadId stays null and the screen acts as a new post.
        threadId = intent.getLongExtraOrNull(EXTRA_THREAD_ID)

        threadTypeId = intent.getLongExtra(
            EXTRA_THREAD_TYPE_ID,
            1L
        )

        // For example, type 2 gives voucher titles, while 1 or any other value gives deal titles.
        isVoucherThread = threadTypeId == 2L

        val threadUserPreFilledFields = ParcelableExtras.getParcelableExtra(
            intent,
            EXTRA_THREAD_USER_PREFILLED_FIELDS,
            ThreadSubmissionUserPreFilledFields::class.java
        )

        // Sets the title early from the intent values; the fragment check below may change it.
        updateTitle()

        val fm = supportFragmentManager
        if (savedInstanceState == null) {
            val postDealThreadFragment = PostDealThreadFragment()
            val args = Bundle(3)
            // -1 is sent to the fragment in place of a missing thread id.
            args.putLong("arg:thread_id", threadId ?: -1L)
            args.putLong("arg:thread_type_id", threadTypeId)
            args.putParcelable("arg:pre-filled_fields", threadUserPreFilledFields)
            postDealThreadFragment.arguments = args
            this.formFragment = postDealThreadFragment
            fm.beginTransaction()
                .add(R.id.content, this.formFragment!!, POST_DEAL_FRAGMENT_TAG)
                .commit()
        } else {
            // This is a non-null cast, so it throws if the tagged form fragment is absent after
            // recreation.
            this.formFragment = fm.findFragmentByTag(POST_DEAL_FRAGMENT_TAG) as PostDealThreadFragment
        }

        // After recreation the gallery fragment may be the one in the content area, because it
        // sits on the back stack. The title follows whichever fragment is on screen.
        when (supportFragmentManager.findFragmentById(R.id.content)) {
            null, is PostDealThreadFragment -> updateTitle()
            is GalleryImageManagerFragment -> setTitle(R.string.post_deal_manage_image_title)
        }

        // Created once and captured by the picture-effect subscriber below.
        val commandHandler = globalCommandHandlerFactory.create(
            this,
            this,
            UiExtensions.rootView(this),
            appInstanceInfoCache
        )

        // Add Picture
        UiExtensions.launchAndSubscribe(
            this,
            Lifecycle.State.STARTED,
            addPictureMethodViewModel.effects
        ) { handleAddPictureEffect(it, commandHandler) }

        // Post Deal
        UiExtensions.launchAndSubscribe(
            this,
            Lifecycle.State.STARTED,
            postDealViewModel.state
        ) { updateTitle() }

        UiExtensions.launchAndSubscribe(
            this,
            Lifecycle.State.STARTED,
            galleryViewModel.events
        ) {
            // Any gallery event returns to the form and recomputes the title.
            supportFragmentManager.popBackStack()
            updateTitle()
        }

        // Ask permissions
        UiExtensions.launchAndSubscribe(
            this,
            Lifecycle.State.STARTED,
            addPictureMethodViewModel.permissionRequests
        ) { permission -> requestPermissionLauncher.launch(permission) }
    }

    /**
     * Acts only when the new intent carries a thread type, so the 1L default is not used here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val extras = intent.extras
        if (extras != null
            && extras.containsKey(EXTRA_THREAD_TYPE_ID)
        ) {
            val newThreadType = intent.getLongExtra(
                EXTRA_THREAD_TYPE_ID,
                1L
            )
            // For example, with the form on type 1 and an intent carrying 2, the fragment and the
            // activity both switch to voucher, the title updates, and the fragment is told of the
            // change. The cast assumes that formFragment is a PostDealThreadFragment.
            val fragment = this.formFragment
            // Apply the new thread mode if needed
            if (fragment != null
                && newThreadType > -1L
                && (fragment as PostDealThreadFragment).threadTypeId != newThreadType
            ) {
                fragment.threadTypeId = newThreadType
                threadTypeId = newThreadType
                isVoucherThread = newThreadType == 2L
                updateTitle()
                fragment.onThreadTypeChanged()
            }
        }
    }

    /**
     * Step 2 closes the screen; every other step goes to the base class.
     */
    override fun onStepChanged(step: Int) {
        if (step == 2) {
            finish()
        } else {
            super.onStepChanged(step)
        }
    }

    override fun getLayoutResId() = R.layout.activity_post_deal_thread

    /**
     * The fragment replaces the form and is added to the back stack, so Back or a gallery event's
     * popBackStack brings the form back.
     */
    fun showGalleryFragment(fragment: GalleryImageManagerFragment) {
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.content, fragment, GALLERY_FRAGMENT_TAG)
            addToBackStack(null)
            commit()
        }
        setTitle(R.string.post_deal_manage_image_title)
    }

    /**
     * Hands both actions to the view model, which decides how to offer them. The ShowBottomSheet
     * effect is one such way.
     */
    fun startPictureSelection() {
        val takePhoto: () -> Unit = { addPictureMethodViewModel.takePhoto(this) }
        val chooseGallery: () -> Unit = { addPictureMethodViewModel.chooseFromGallery(this) }
        addPictureMethodViewModel
            .chooseAddPictureMethod(
                takePhoto,
                chooseGallery
            )
    }

    /**
     * A thread id with a voucher gives the edit-voucher title, and a thread id with a deal gives
     * edit-deal. Without a thread id, a voucher gives post-voucher and anything else gives
     * post-deal.
     */
    fun updateTitle() {
        setTitle(
            when {
                (threadId != null) -> {
                    when {
                        isVoucherThread -> R.string.activity_title_edit_voucher_thread
                        else -> R.string.activity_title_edit_deal_thread
                    }
                }
                isVoucherThread -> R.string.activity_title_post_voucher_thread
                else -> R.string.activity_title_post_deal_thread
            }
        )
    }

    /**
     * The isFinishing check leaves out destruction for recreation, such as rotation, so the lock
     * is kept across a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Leaving the edit of one's own deal gives back the edit lock that the form took.
        threadId?.let { if (isFinishing) UnlockDealEditService.start(this, it) }
    }

    override fun onResume() {
        super.onResume()
        // Load the thread type
        val viewModel = postDealViewModel
        // Copies the current type id so the coroutine loads the value as it is at resume time.
        val threadTypeId = this.threadTypeId
        viewModel.viewModelScope.launch(viewModel.dispatchers.background) {
            viewModel.loadThreadType(threadTypeId)
        }
    }

    /**
     * Bundles the result with this activity and hands it to the view model on its background
     * dispatcher. super is still called right after the launch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val viewModel = addPictureMethodViewModel
        val activityResult = PictureActivityResult(this, requestCode, resultCode, data)
        viewModel.viewModelScope.launch(viewModel.dispatchers.background) {
            viewModel.handleActivityResult(activityResult)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results for code 56 are handled here; they come from the RequestPermissions effect.
        // Any denial hands off to super and returns. If all are granted, picture selection starts.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    return
                }
            }
            startPictureSelection()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the gallery fragment is showing, every menu item, Up included, is consumed and
        // forwarded to the gallery view model's close handler.
        return if (supportFragmentManager.findFragmentById(R.id.content) is GalleryImageManagerFragment) {
            val viewModel = galleryViewModel
            viewModel.viewModelScope.launch(viewModel.dispatchers.background) {
                viewModel.onCloseButtonClicked()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun handleAddPictureEffect(
        addPictureEffect: AddPictureEffect,
        commandHandler: CommandHandler
    ) {
        when (addPictureEffect) {
            AddPictureEffect.Nothing -> Unit
            is AddPictureEffect.RequestPermission -> {
                // Checks the storage permission first. If it is already granted, selection starts
                // at once; otherwise the launcher asks for it.
                val onPermissionGranted: () -> Unit = { startPictureSelection() }
                val onPermissionNotGranted: () -> Unit = { requestPermissionLauncher.launch(getStoragePermission()) }
                val hasPermission =
                    checkSelfPermission(getStoragePermission())
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted()
                } else {
                    onPermissionNotGranted()
                }
            }
            is AddPictureEffect.RequestPermissions -> {
                // Uses the older requestPermissions path, whose answer arrives in
                // onRequestPermissionsResult with code 56.
                requestPermissions(
                    arrayOf(addPictureEffect.permission),
                    PERMISSION_REQUEST_CODE
                )
            }
            is AddPictureEffect.ShowBottomSheet -> {
                val choosePhotoCallback = addPictureEffect.choosePhotoCallback
                val fragmentManager = supportFragmentManager
                val chooseGalleryCallback = addPictureEffect.chooseGalleryCallback
                // Once the state is saved, a fragment transaction can no longer be committed
                // normally, so the sheet is skipped and the case is only logged.
                if (fragmentManager.isStateSaved) {
                    Logger.error(

                        LogCategory.FRAGMENT_MANAGER,
                        "AddPictureBottomSheetDialogFragment",
                        "An error happened when showing a BottomSheet."
                    )
                } else {
                    AddPictureBottomSheetDialogFragment().show(fragmentManager, "AddPictureBottomSheetDialogFragment")
                    // The listener is tied to this activity's lifecycle. A true arg:choose_gallery
                    // runs the gallery callback, and anything else runs the photo callback.
                    fragmentManager.setFragmentResultListener(
                        "AddPictureBottomSheetDialogFragment_request_key",
                        this
                    ) { _, result ->
                        if (result.getBoolean("arg:choose_gallery")) {
                            chooseGalleryCallback.invoke()
                        } else {
                            choosePhotoCallback.invoke()
                        }
                    }
                }
            }
            is AddPictureEffect.ShowRationale -> {
                val permission = getStoragePermission()
                // When the system says a rationale is due, the view model shows it. Otherwise the
                // permission is requested again directly.
                if (shouldShowRequestPermissionRationale(permission)) {
                    addPictureMethodViewModel.showPermissionRationale(getStoragePermission())
                } else {
                    // We can't display the permission message to the user. Try to request it directly.
                    requestPermissionLauncher.launch(permission)
                }
            }
        }
    }

    companion object {

        private const val GALLERY_FRAGMENT_TAG = "GalleryImageManagerFragment"

        private const val POST_DEAL_FRAGMENT_TAG = "PostDealThreadFragment"

        private const val EXTRA_THREAD_ID = "com.seldera.apps.android.extra:thread_id"

        private const val EXTRA_THREAD_TYPE_ID = "com.seldera.apps.android.extra:thread_type_id"

        private const val EXTRA_THREAD_USER_PREFILLED_FIELDS = "com.seldera.apps.android.extra:pre-filled_fields"

        /**
         * Separates results of the older requestPermissions call from other permission results.
         */
        private const val PERMISSION_REQUEST_CODE = 56

        /**
         * API 33 (TIRAMISU) and newer ask for READ_MEDIA_IMAGES; older versions ask for
         * WRITE_EXTERNAL_STORAGE.
         */
        fun getStoragePermission(): String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.WRITE_EXTERNAL_STORAGE"
    }
}
