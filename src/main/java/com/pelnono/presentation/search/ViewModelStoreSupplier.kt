/*
 * Gives ViewModelLazy a function that returns the activity's ViewModelStore when the view model is
 * first read.
 */
package com.pelnono.presentation.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
