package be

import com.google.android.play.core.appupdate.AppUpdateInfo
import k7.InAppUpdateDelegate

/** Hands the update information that the store gave (kind 2) to the in-app update delegate. */
class UpdateCheckCallback(private val delegate: InAppUpdateDelegate, private val kind: Int) : (AppUpdateInfo) -> Unit {

    override fun invoke(info: AppUpdateInfo) {
        delegate.onUpdateInfo(info)
    }
}
