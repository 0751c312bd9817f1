package app.sync

import android.content.Context

import app.account.PreferencesHelper
import app.pipeline.ConfigTask

/**
 * The groups sync: mode 2 for the groups that a thread of type threadTypeId can be posted in (the
 * group selection screen), mode 0 at start for the group lists 1 and 2; -1 leaves either out.
 * The groups are kept in a groups table that this app's database does not have, and no groups
 * request is made here, so there is nothing to sync, which is the status 2.
 */
class PepperSyncTask(
    context: Context,
    val mode: Int,
    val threadTypeId: Long,
    val listKind: Long,
    val preferences: PreferencesHelper,
    val fromScreen: Boolean,
) : ConfigTask(context) {

    override fun run(): Int = 2
}
