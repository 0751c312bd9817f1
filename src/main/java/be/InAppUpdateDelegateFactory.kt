package be

import app.coroutines.DispatcherProvider
import javax.inject.Inject

/** Hands the in-app update delegate what it runs on. */
class InAppUpdateDelegateFactory @Inject constructor(val dispatcherProvider: DispatcherProvider)
