package app.referral

/** The referral offer to save, and the clock that dates the save. */
class ReferralOfferParams(val referralId: String, val clock: Clock)

/** Tells the current time, in milliseconds since the epoch. */
fun interface Clock {
    fun now(): Long
}
