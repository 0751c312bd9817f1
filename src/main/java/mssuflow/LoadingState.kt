package mssuflow

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Whether the multi-step sign-up is busy; it may be updated from any thread. */
class LoadingState : MutableLiveData<Boolean>(false) {

    fun update(loading: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = loading else postValue(loading)
    }
}
