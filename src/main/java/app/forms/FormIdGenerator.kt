package app.forms

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkRequest

/** Readies a background download request: it waits until the device is online. */
object FormIdGenerator {

    @JvmStatic
    fun prepare(builder: WorkRequest.Builder<*, *>) {
        builder.setConstraints(
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        )
    }
}
