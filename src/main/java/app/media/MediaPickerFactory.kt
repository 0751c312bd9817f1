package app.media

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import app.upload.FileUploaderHolder
import javax.inject.Inject

/**
 * Makes the deal form's picture picker, which answers the form's picture requests; the form in
 * the build sends none but its date pickers' (app.thread.ThreadFormObserver).
 */
class MediaPickerFactory @Inject constructor() {
    fun create(fragment: Fragment, activity: Activity, view: View?, uploader: FileUploaderHolder): Activity = activity
}
