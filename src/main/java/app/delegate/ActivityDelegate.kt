package app.delegate

import androidx.collection.ArraySet
import androidx.core.os.LocaleListCompat

import java.lang.ref.WeakReference

/**
 * A screen's delegate as the locale sync sees it. The live delegates are held weakly in
 * [activeDelegates]; [requestedLocales] are the app locales asked for below API 33, and
 * [frameworkSyncChecked] tells that the stored locales have been handed to the platform.
 */
abstract class ActivityDelegate {

    companion object {
        @JvmField
        val activeDelegates = ArraySet<WeakReference<ActivityDelegate>>()

        @JvmField
        var requestedLocales: LocaleListCompat? = null

        @JvmField
        var frameworkSyncChecked = false

        /** The group list id (group_lists_list_id) of a thread type's groups of that kind. */
        @JvmStatic
        fun toSelectionArg(type: app.groups.GroupSectionType, repository: app.model.VisitThreadRepository?): String =
            "${repository?.section ?: "deals"}_${type.value}"
    }
}
