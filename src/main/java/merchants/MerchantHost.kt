package merchants

/** A screen of one merchant: what its header shows, by column of the merchants table. */
interface MerchantHost {
    fun getNameKey(): String

    fun getIconKey(): String

    fun getDescriptionKey(): String

    fun getPepperUrlKey(): String

    fun getHeroBannerKey(): String

    fun showDescriptionDialog()
}
