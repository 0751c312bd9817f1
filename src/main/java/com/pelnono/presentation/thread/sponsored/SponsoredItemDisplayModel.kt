package com.pelnono.presentation.thread.sponsored

import app.model.DisplayModel

/** A sponsored row of a thread list; its callbacks get its data holder. */
interface SponsoredItemDisplayModel : DisplayModel {
    val dataHolder: SponsoredItemDataHolder

    /** The paid placement a sponsored row stands for. */
    data class SponsoredItemDataHolder(val placementId: String)
}
