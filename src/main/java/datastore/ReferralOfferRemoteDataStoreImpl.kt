package datastore

/** The referral offers on the server, reached through apiCaller. */
class ReferralOfferRemoteDataStoreImpl(val apiCaller: Any)
