package common

import retrofit2.Call

/** Calls about referral offers. */
interface ReferralOfferDataSource {
    /** Saves the referral offer, with the time it was last updated. */
    fun saveReferralOffer(referralId: String, lastUpdatedTimestamp: Long): Call<Void>
}
