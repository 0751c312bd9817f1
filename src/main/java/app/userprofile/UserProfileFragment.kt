/*
 * Hosts the user profile screen. It is injected in onAttach and builds its helpers in onCreate. In
 * onViewCreated it reads the required arguments, gets a UserProfileViewModel seeded with them, and
 * connects the options menu and global commands to that view model. Menu visibility is recomputed
 * from the view model's current state whenever the menu is prepared, and a state collector calls
 * invalidateMenu on each emission. Menu selections start view model jobs, post commands to the
 * view model's events, or reload the profile.
 */
package app.userprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseFragment
import com.seldera.apps.android.R
import app.commands.GlobalCommand
import app.commands.GlobalCommand.ShareText as ShareCommand
import app.commands.GlobalCommandHandlerFactory as DialogHostFactory
import app.session.SessionManager as AppInstanceInfoCache
import app.common.DateFormatter
import app.image.ImageLoader as MultiplexingProviderDefault
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import design.ProfileScaffold
import dagger.android.support.AndroidSupportInjection as BundleExtras
import ui.shape.ThreadTypeMapper as DateFormatterFactory
import app.image.ImageLoaderFactory as ImageRequestProviderFactory
import injection.UserProfileViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.optBoolean
import util.optLong
import viewmodel.SavedStateForSubComponentFactory as UserProfileViewModelProvider

/**
 * The fragment is its own MenuProvider, and it hands out the injected androidInjector to anything
 * injected through it.
 */
class UserProfileFragment : BaseFragment(), HasAndroidInjector, MenuProvider {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var imageRequestProviderFactory: ImageRequestProviderFactory

    /**
     * Assigned from the injected factory in onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageRequestProvider: MultiplexingProviderDefault

    @Inject
    lateinit var dateFormatterFactory: DateFormatterFactory

    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var userProfileViewModelFactory: UserProfileViewModelFactory

    @Inject
    lateinit var globalCommandHandlerFactory: DialogHostFactory

    @Inject
    lateinit var appInstanceInfoCache: AppInstanceInfoCache

    @Inject
    lateinit var bindingFactory: DateFormatterFactory

    lateinit var viewModel: UserProfileViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the @Inject fields are already set by the time
        // the base class's onAttach runs.
        BundleExtras.inject(this)
        super.onAttach(context)
    }

    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageRequestProvider = imageRequestProviderFactory.create()
        // Fails early if the factory has not been injected.
        dateFormatterFactory
        dateFormatter = DateFormatter(resources)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The exception is thrown both when arguments is null and when optLong yields null, so the
        // screen cannot open without a user id.
        val userId = arguments?.optLong("arg:user_id") ?: run {
            throw RuntimeException("Argument arg:user_id should be set.")
        }
        val askForHistoryItem = arguments?.optBoolean("arg:ask_for_history_item") ?: run {
            throw RuntimeException("Argument arg:ask_for_history_item should be set.")
        }

        // The seed bundle is built only on first creation. On recreation null is passed, so the
        // values are not seeded from the arguments again.
        val initialState = if (savedInstanceState == null) {
            bundleOf(
                "state:default_user_id" to userId,
                "state:default_ask_for_history_item" to askForHistoryItem
            )
        } else {
            null
        }

        val factory =
            UserProfileViewModelProvider(userProfileViewModelFactory, this, initialState)
        val viewModelProvider = ViewModelProvider(this, factory)
        viewModel = viewModelProvider.get(UserProfileViewModel::class.java)
        // The first load happens only when there is no saved state. It reads userId and
        // askForHistoryItem back from the view model rather than from the local arguments.
        if (savedInstanceState == null) {
            viewModel.load(viewModel.userId, viewModel.askForHistoryItem, reload = false)
        }

        // Because the provider is registered with viewLifecycleOwner, it is removed when the
        // fragment's view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)

        // Collection runs in the view's lifecycleScope and ends with the view. Each state emission
        // makes the activity call onPrepareMenu again, so item visibility follows the latest
        // content.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state
                .collect {
                    requireActivity().invalidateMenu()
                }
        }

        val globalCommandHandler = globalCommandHandlerFactory.create(
            this,
            viewLifecycleOwner,
            view,
            appInstanceInfoCache,
        )
        // The LiveData observer is bound to the view lifecycle, so commands reach the handler only
        // while the view is at least started, and observation ends when the view is destroyed.
        viewModel.globalCommands.observe(viewLifecycleOwner) { command ->
            globalCommandHandler.handle(command)
        }
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.activity_user_profile, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // The as cast throws ClassCastException if the content is not a ProfileMenuState. A menu
        // without this item is skipped by ?.let.
        menu.findItem(R.id.menu_report)?.let { it.isVisible = (viewModel.state.value.content as ProfileMenuState).canReport() }
        menu.findItem(R.id.menu_ignore)?.let { it.isVisible = (viewModel.state.value.content as ProfileMenuState).canIgnore() }
        menu.findItem(R.id.menu_unignore)?.let { it.isVisible = (viewModel.state.value.content as ProfileMenuState).canUnignore() }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_report -> {
                val model = viewModel
                val reportJob = model.reportJob
                // A report is launched only if none has started yet or the previous job is no
                // longer active, so repeated taps during a running report add nothing. The ignore
                // and unignore items follow the same rule with their own jobs.
                if (reportJob == null || !reportJob.isActive) {
                    model.reportJob = model.viewModelScope.launch(Dispatchers.Default) {
                        model.reportUser()
                    }
                }
                true
            }

            R.id.menu_ignore -> {
                val model = viewModel
                val ignoreJob = model.ignoreJob
                if (ignoreJob == null || !ignoreJob.isActive) {
                    model.ignoreJob = model.viewModelScope.launch(Dispatchers.Default) {
                        model.ignoreUser()
                    }
                }
                true
            }

            R.id.menu_unignore -> {
                val model = viewModel
                val unignoreJob = model.unignoreJob
                if (unignoreJob == null || !unignoreJob.isActive) {
                    model.unignoreJob = model.viewModelScope.launch(Dispatchers.Default) {
                        model.unignoreUser()
                    }
                }
                true
            }

            R.id.menu_refresh -> {
                // Refresh calls load with the same arguments as the first load, including reload =
                // false.
                viewModel.load(viewModel.userId, viewModel.askForHistoryItem, reload = false)
                true
            }

            R.id.menu_share -> {
                val model = viewModel
                // The as? cast yields null when the content is not UserProfileContent. Nothing is
                // shared unless both the link and the title are present.
                val content = model.state.value.content as? UserProfileContent
                val shareLink = content?.shareLink
                if (shareLink != null) {
                    val shareTitle = content?.shareTitle
                    if (shareTitle != null) {
                        model.events.postValue(ShareCommand(shareTitle, shareLink))
                    }
                }
                true
            }

            R.id.menu_open_in_browser -> {
                val model = viewModel
                val webUrl = (model.state.value.content as? UserProfileContent)?.webUrl
                if (webUrl != null) {
                    // postValue delivers on the main thread later, so if two commands are posted
                    // before then, only the last one is seen.
                    model.events.postValue(GlobalCommand.OpenLink(webUrl))
                }
                true
            }

            else -> false
        }
    }

    /**
     * The modifier is passed to ProfileContent, not to ProfileScaffold.
     */
    @Composable
    override fun Content(
        modifier: Modifier,
    ) {
        ProfileScaffold {
            ProfileContent(modifier = modifier)
        }
    }
}
