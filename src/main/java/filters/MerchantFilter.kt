package filters

/** The merchant that a merchant's pages list the threads of. */
sealed interface MerchantFilter {
    /** Another merchant (null: none); historyItemNeeded as the screen's extra. */
    data class Update(val merchantId: Long?, val historyItemNeeded: Boolean) : MerchantFilter
}
