/*
 * Saves a referral offer for params.referralId, stamped with the clock's current time. The call
 * goes through the remote store's ApiCaller, tagged with the store class name. The casts throw if
 * the repository holds other implementations.
 */
package app.referral

import common.ReferralOfferDataSource
import datastore.ReferralOfferRemoteDataStoreImpl
import network.ApiCaller
import repository.ReferralRepository

suspend fun saveReferralOffer(repository: ReferralRepository, params: ReferralOfferParams) {
    val remoteDataStore = repository.remoteDataStore as ReferralOfferRemoteDataStoreImpl
    val referralId = params.referralId
    val lastUpdatedTimestamp = params.clock.now()
    val apiCaller = remoteDataStore.apiCaller as ApiCaller
    apiCaller.execute(
        "ReferralOfferRemoteDataStoreImpl",
        (apiCaller.service as ReferralOfferDataSource).saveReferralOffer(referralId, lastUpdatedTimestamp),
        null
    )
}
