package provider

import android.net.Uri
import contracts.Merchants

/** The tables of the header screens' local provider (content.MerchantsProvider) beside its merchants. */
object ProviderUris {
    /** The events, which the event screen's query reads and its server load (GetEventLoader) fills. */
    @JvmField
    val EVENTS: Uri = Uri.parse("content://${Merchants.AUTHORITY}/events")
}
