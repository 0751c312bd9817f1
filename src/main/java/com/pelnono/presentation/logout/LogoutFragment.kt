/*
 * Shows the logout screen. It hands the logout reason to LogoutViewModel, starts it once, and
 * binds the ViewModel's state and events to the view. The constructor arguments come from the
 * factory installed by LogoutActivity.
 */
package com.pelnono.presentation.logout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import bridge.ActivityBridge
import com.seldera.apps.android.R
import emptyview.EmptyViewHolder
import app.image.ImageLoaderFactory
import logoutscreen.LogoutFragmentAction
import logoutscreen.LogoutViewModel
import statebinding.StateBinder
import uicommon.addBackCallback

class LogoutFragment(
    viewModelFactory: ViewModelProvider.Factory,
    private val imageLoaderFactory: ImageLoaderFactory,
    private val activityBridge: ActivityBridge,
    private val reasonForLogout: String?) :
    Fragment(R.layout.fragment_logout) {

    /**
     * The ViewModel is created lazily with the supplied factory and survives configuration
     * changes.
     */
    private val viewModel: LogoutViewModel by viewModels { viewModelFactory }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addBackCallback(this, LogoutFragmentAction(this, 0))
        // This is null if the view is gone or has no empty_view.
        val emptyViewHolder = view?.findViewById<View>(R.id.empty_view)?.let { EmptyViewHolder(it) }
        val imageLoader = imageLoaderFactory.create()
        with(viewModel) {
            // The reason is set and start() is called only on a fresh fragment, not after
            // recreation, when the retained ViewModel already has them.
            if (savedInstanceState == null) {
                reasonForLogout = this@LogoutFragment.reasonForLogout
                start()
            }
            // Both observers use viewLifecycleOwner, so updates stop when the fragment's view is
            // destroyed.
            state.observe(viewLifecycleOwner, StateBinder(15, emptyViewHolder, imageLoader))
            events.observe(viewLifecycleOwner, LogoutFragmentAction(this@LogoutFragment, 1))
        }
    }
}
