/*
 * Shows the editable list of privacy choices and the save button. On each view creation it starts
 * ChoiceItemsLoader in the view model's scope on the IO dispatcher. The loader posts a state, and
 * the observer here passes it to the adapter and save button through ListStateBinder. Each switch
 * toggle in the list goes through ChoiceDelegate to onUserPrivacyChoiceChanged, so the current
 * picks build up in the shared view model rather than in this fragment.
 */
package app.zalletor

import delegates.DelegateAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import adapter.EmptyViewAdapterDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.delegation.ChoiceDelegate
import binders.ListStateBinder
import com.seldera.apps.android.R
import dagger.android.support.AndroidSupportInjection
import delegates.DelegateRegistry
import app.image.ImageLoaderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.FragmentButtonListener
import listitems.EmptyViewItem
import navigation.BackPressedHandler
import systembars.applySystemBarsStyle

/**
 * [Fragment] used for showing to users a list of options to customise
 * their user privacy choices.
 */
class UserZalleTorOptionsFragment :
    Fragment(R.layout.fragment_user_privacy_choices_options) {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var adapterFactory: DelegateAdapter.Factory
    lateinit var imageModelLoaderFactory: ImageLoaderFactory
    lateinit var emptyViewAdapterDelegateFactory: EmptyViewAdapterDelegate.Factory
    val viewModel: UserZalleTorViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set system bars to follow app theme
        activity?.apply {
            window.applySystemBarsStyle(
                context = this,
            )
        }

        // Launched in viewModelScope, so the load is not cancelled when only the view is
        // destroyed; every new view starts another load.
        viewModel.viewModelScope.launch(Dispatchers.IO, block = ChoiceItemsLoader(viewModel))

        val userZalleTorOptionsDescription =
            view.findViewById<TextView?>(
                R.id.fragment_user_privacy_choice_description,
            )
        // The description view is looked up as nullable, so when the layout has no such view this
        // whole block is skipped.
        userZalleTorOptionsDescription?.apply {
            // The options description string takes two format arguments, the platform name and the
            // privacy policy URL, and the result is parsed as HTML.
            val placeholderText = getString(
                R.string.fragment_user_privacy_choice_options_description,
                getString(
                    R.string.platform_name,
                ),
                getString(
                    R.string.preferences_privacy_policy_url,
                ),
            )

            // The fromHtml overload with flags exists from API 24 (N); older versions fall back to
            // the deprecated one-argument form.
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(placeholderText, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            else
                @Suppress("DEPRECATION")
                Html.fromHtml(placeholderText)

            // LinkMovementMethod makes links in the parsed text respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        val saveUserPrivacyPreferencesButton =
            view.findViewById<Button>(
                R.id.fragment_user_privacy_choices_options_button_save,
            )

        saveUserPrivacyPreferencesButton.setOnClickListener(FragmentButtonListener(this, 7))

        // The button starts disabled; after this, ListStateBinder below is the only code here that
        // is handed the button.
        saveUserPrivacyPreferencesButton.isEnabled = false

        val userZalleTorOptionsList =
            view.findViewById<RecyclerView>(
                R.id.fragment_user_privacy_choice_options_list,
            )

        userZalleTorOptionsList.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false,
        )

        val emptyViewDelegate = emptyViewAdapterDelegateFactory.create(
            imageModelLoaderFactory.create(),
        )
        val choiceDelegate = ChoiceDelegate(viewModel::onUserPrivacyChoiceChanged)
        // The registry maps each list item class to its delegate, so EmptyViewItem rows and
        // UserPrivacyChoiceItem rows render through different delegates.
        val userZalleTorAdapter = adapterFactory.create(
            DelegateRegistry(
                mapOf(
                    EmptyViewItem::class to emptyViewDelegate,
                    UserPrivacyChoiceItem::class to choiceDelegate,
                ),
            ),
        )
        userZalleTorOptionsList.adapter = userZalleTorAdapter

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and a recreated view does not add a second one.
        viewModel.state.observe(
            viewLifecycleOwner,
            ListStateBinder(9, userZalleTorAdapter, saveUserPrivacyPreferencesButton),
        )

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = BackPressedHandler(this, 14),
        )
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
