package app.screen

import android.os.Bundle
import app.loader.api.ApiResponse
import com.pelnono.apps.android.widget.EmptyView

/** A thread form's screen: its empty view's type once the thread is posted, and a failed request. */
interface ThreadFormScreen {
    fun getEmptyViewType(): EmptyView.Type

    fun getEmptyStateType(): EmptyView.Type

    fun onLoaderError(response: ApiResponse, errorCode: Int, data: Bundle?) {}
}
