package app.analytics

import com.pelnono.analytics.model.OcularContext

/** A screen that tells the analytics where an action happened. */
interface OcularContextProvider {
    fun getOcularContext(): OcularContext
}
