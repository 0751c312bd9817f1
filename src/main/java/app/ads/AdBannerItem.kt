package app.ads

import app.model.DisplayModel

/** An ad banner row of a list; nonPersonalized follows the member's privacy choices. */
data class AdBannerItem(val position: Int, val nonPersonalized: Boolean) : DisplayModel
