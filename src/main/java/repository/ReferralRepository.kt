package repository

/** Referral offers; remoteDataStore is the store that talks to the server. */
class ReferralRepository(val remoteDataStore: Any)
