package ge

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** Activity-wide state of comment writing: the messages that tell how a comment went. */
class CommentViewModel @Inject constructor() : ViewModel() {

    private val _messages = MutableLiveData<Int>()
    val messages: LiveData<Int> get() = _messages

    fun showMessage(@StringRes message: Int) {
        _messages.value = message
    }
}
