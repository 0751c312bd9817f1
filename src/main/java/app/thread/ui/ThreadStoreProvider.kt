package app.thread.ui

import androidx.lifecycle.ViewModelProvider

/** Provides the view model factory of the thread list screens. */
interface ThreadStoreProvider {
    fun provideStore(): ViewModelProvider.Factory
}
