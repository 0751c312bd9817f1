/*
 * Maps a fixed integer index to one concrete object whose constructor needs two dependencies,
 * pulling one value from each of two providers per get() call. firstProvider supplies the first
 * cast and secondProvider the second, except at index 16, which hands secondProvider itself
 * onward. Several outputs connect to DataProvider: index 12 needs the PostDeviceRetrofitService
 * from DataProvider index 26, and the UserZalleTorRepository from index 17 is what DataProvider
 * index 12 consumes.
 */
package app.injection

import android.content.Context
import androidx.work.WorkerParameters
import app.activity.UserActivityUseCase
import app.activity.data.UserActivityRepository
import app.analytics.AnalyticsTracker
import app.analytics.report.AnalyticsRepository
import app.auth.usecase.AuthCheck
import app.badge.UserBadgeLocalDataStore
import app.coroutines.AppCoroutineScope
import app.dao.AnonymousUserDataDao
import app.dao.AuthenticatedUserDao
import app.database.UserBadgeDao
import app.device.ScheduleDeviceInfoTransmissionUseCase
import app.device.data.DeviceInfoRepository
import app.device.local.DeviceInfoLocalStore
import app.device.local.DeviceInfoStoreProvider
import app.dispatcher.DispatcherProvider
import app.inject.Factory
import app.inject.InternalProvider
import app.inject.defaults.DefaultProviders
import app.inject.provider.Provider
import app.local.AnonymousUserPreferencesLocalDataStore
import app.local.AuthenticatedUserLocalDataStore
import app.local.KeyValueStore
import app.mascot.MascotcardLocalDataStore
import app.media.GetThreadImageListUseCase
import app.privacy.ConsentToAllUserZalleTorUseCase
import app.privacy.PrivacyConsentUseCase
import app.privacy.SaveZalleTorUseCase
import app.privacy.SetUserZalleTorUseCase
import app.privacy.config.UserPrivacyChoiceConfigurationProvider
import app.privacy.data.ZalleTorLocalStore
import app.privacy.data.UserZalleTorRepository
import app.remote.GroupRemoteDataStore
import app.remote.GroupRetrofitService
import app.remote.KeywordRemoteDataStore
import app.remote.KeywordRetrofitService
import app.remote.PostDeviceRemoteDataStore
import app.remote.PostDeviceRetrofitService
import app.thread.images.ThreadImageListViewModel
import app.tracking.NotificationEventHandler
import app.tracking.NotificationPayloadRepository
import app.tracking.VisitThreadUseCaseImpl
import com.pelnono.apps.android.backgroundjob.worker.SmileyDownloadWorker
import com.squareup.moshi.Moshi

// Builds the binding selected by index from two providers.
class FeatureProvider(
    val firstProvider: Provider,
    val secondProvider: Provider,
    val index: Int,
) : Factory {

    /**
     * This shorthand wires the default configuration provider as the second source and fixes index
     * 17. firstProvider must then yield a ZalleTorLocalStore and the default must yield a
     * UserPrivacyChoiceConfigurationProvider, or the casts throw ClassCastException.
     */
    constructor(firstProvider: InternalProvider) : this(
        firstProvider = firstProvider,
        secondProvider = DefaultProviders.configurationProvider,
        index = 17
    )

    /**
     * Casts use as, so a provider yielding any other type throws ClassCastException. Each call
     * builds a new instance, since nothing is stored.
     */
    override fun get(): Any {
        return when (index) {
            0 -> NotificationEventHandler(firstProvider.get() as NotificationPayloadRepository, secondProvider.get() as AnalyticsRepository)
            1 -> ThreadImageListViewModel(firstProvider.get() as DispatcherProvider, secondProvider.get() as GetThreadImageListUseCase)
            2 -> UserActivityUseCase(firstProvider.get() as UserActivityRepository, secondProvider.get() as AuthCheck)
            3 -> PrivacyConsentUseCase(firstProvider.get() as ConsentToAllUserZalleTorUseCase, secondProvider.get() as ScheduleDeviceInfoTransmissionUseCase)
            4 -> SaveZalleTorUseCase(firstProvider.get() as SetUserZalleTorUseCase, secondProvider.get() as ScheduleDeviceInfoTransmissionUseCase)
            5 -> VisitThreadUseCaseImpl(firstProvider.get() as AnalyticsRepository, secondProvider.get() as AnalyticsTracker)
            // Builds SmileyDownloadWorker directly from a Context and androidx WorkerParameters,
            // one taken from each provider.
            6 -> SmileyDownloadWorker(firstProvider.get() as Context, secondProvider.get() as WorkerParameters)
            7 -> AnonymousUserPreferencesLocalDataStore(firstProvider.get() as DispatcherProvider, secondProvider.get() as AnonymousUserDataDao)
            // Indices 8, 9 and 10 build KeyValueStore identically, so any difference between them
            // lies in what their providers supply. Each result fits DataProvider index 22.
            8 -> KeyValueStore(firstProvider.get() as Context, secondProvider.get() as DispatcherProvider)
            9 -> KeyValueStore(firstProvider.get() as Context, secondProvider.get() as DispatcherProvider)
            10 -> KeyValueStore(firstProvider.get() as Context, secondProvider.get() as DispatcherProvider)
            11 -> {
                // Reading firstProvider into a local keeps the first-then-second fetch order, even
                // though DeviceInfoRepository takes the remote store first. Inlining both calls
                // would fetch from secondProvider first.
                val deviceInfoLocalStore = firstProvider.get() as DeviceInfoLocalStore
                // secondProvider must yield a PostDeviceRemoteDataStore, which is what index 12
                // builds.
                DeviceInfoRepository(secondProvider.get() as PostDeviceRemoteDataStore, deviceInfoLocalStore)
            }
            // Indices 12 to 14 pair a Retrofit service, created by DataProvider indices 26, 27 and
            // 28, with a Moshi instance.
            12 -> PostDeviceRemoteDataStore(firstProvider.get() as PostDeviceRetrofitService, secondProvider.get() as Moshi)
            13 -> GroupRemoteDataStore(firstProvider.get() as GroupRetrofitService, secondProvider.get() as Moshi)
            14 -> KeywordRemoteDataStore(firstProvider.get() as KeywordRetrofitService, secondProvider.get() as Moshi)
            15 -> MascotcardLocalDataStore(firstProvider.get() as DispatcherProvider, secondProvider.get() as AppCoroutineScope)
            // Passes secondProvider itself rather than its value, so DeviceInfoStoreProvider
            // decides when, or whether, to resolve it. Only the Context is fetched now.
            16 -> DeviceInfoStoreProvider(firstProvider.get() as Context, secondProvider)
            17 -> {
                // Uses the same local-variable ordering as index 11, so the ZalleTorLocalStore is
                // fetched before the configuration provider.
                val zalleTorLocalStore = firstProvider.get() as ZalleTorLocalStore
                UserZalleTorRepository(secondProvider.get() as UserPrivacyChoiceConfigurationProvider, zalleTorLocalStore)
            }
            // Any index not matched above, including negatives, builds a UserBadgeLocalDataStore
            // in the else branch after this line.
            18 -> AuthenticatedUserLocalDataStore(firstProvider.get() as DispatcherProvider, secondProvider.get() as AuthenticatedUserDao)
            else -> UserBadgeLocalDataStore(firstProvider.get() as DispatcherProvider, secondProvider.get() as UserBadgeDao)
        }
    }
}
