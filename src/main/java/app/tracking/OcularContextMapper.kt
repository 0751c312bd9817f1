package app.tracking

import com.pelnono.analytics.model.OcularContext

/** The analytics context as the reports send it: its properties as key=value pairs, joined by ";". */
object OcularContextMapper {
    class TrackingContext(val value: String)

    @JvmStatic
    fun map(context: OcularContext): TrackingContext =
        TrackingContext(context.properties.entries.joinToString(";") { "${it.key}=${it.value}" })
}
