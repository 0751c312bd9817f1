package L9

import com.google.android.gms.tasks.OnSuccessListener

/** Hands a task's result to a function (kind 1: a success listener). */
class UserCallback<T>(private val callback: (T) -> Unit, private val kind: Int) : OnSuccessListener<T> {

    override fun onSuccess(result: T) {
        callback(result)
    }
}
