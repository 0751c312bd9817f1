package app.view

import androidx.lifecycle.ViewModelProvider

/** Provides the view model factories of the feedback screens. */
interface FeedbackStoreProvider {
    fun provideStore(): ViewModelProvider.Factory

    fun provideAlternateStore(): ViewModelProvider.Factory
}
