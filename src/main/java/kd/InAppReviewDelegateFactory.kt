package kd

import app.coroutines.DispatcherProvider
import javax.inject.Inject

/** Hands the in-app review delegate what it runs on. */
class InAppReviewDelegateFactory @Inject constructor(val dispatcherProvider: DispatcherProvider)
