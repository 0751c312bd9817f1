package app.threaddetail

import android.app.Activity
import android.content.Context
import app.coroutines.DispatcherProvider
import domain.PreferencesRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Forgets the privacy choices and starts the screen again, so that they are asked anew. */
class ConsentResetJob(
    private val activity: Activity,
    private val dispatcherProvider: DispatcherProvider,
    private val continuation: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        activity.getSharedPreferences(PreferencesRepository.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit()
        activity.recreate()
        return Unit
    }
}
