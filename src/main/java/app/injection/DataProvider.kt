/*
 * Maps a fixed integer index to one concrete object and builds it on demand from whatever the
 * single Provider returns. get() calls provider.get() once, casts the result to the one dependency
 * type that branch needs, and passes it to a constructor or to Retrofit.create. Several branches
 * form chains by type: index 15 consumes what 14 builds, 16 consumes 15, 18 consumes 17, and 17
 * consumes 19. A DataProvider whose provider wraps the earlier index therefore satisfies the later
 * one. Nothing is cached here, so each get() call produces a new object.
 */
package app.injection

import android.content.Context
import app.analytics.AnalyticsClient
import app.analytics.AnalyticsTracker
import app.analytics.report.AnalyticsRepository
import app.dao.UserActivityCounterDao
import app.database.NotificationDao
import app.device.ScheduleDeviceInfoTransmissionUseCase
import app.device.data.ScheduleDeviceInfoTransmissionRepository
import app.dispatcher.DispatcherProvider
import app.events.EventTracker
import app.inject.Factory
import app.inject.provider.Provider
import app.local.AnonymousUserPreferencesLocalDataStore
import app.local.KeyValueStore
import app.account.ReportingContext
import app.account.SettingsStore
import app.mascot.MascotcardLocalDataStore
import app.mascot.data.MascotcardRepository
import app.media.GetThreadImageListUseCase
import app.notification.local.NotificationLocalDataStore
import app.privacy.ApprovedZalleTorUseCase
import app.privacy.GetApprovedUserZalleTorUseCase
import app.privacy.ZalleTorUseCase
import app.privacy.data.UserZalleTorRepository
import app.refresh.ThreadRefreshUseCase
import app.remote.AnalyticsEventReportRetrofitService
import app.remote.AnalyticsRemoteDataStore
import app.remote.ApiRetrofitService
import app.remote.ContentRetrofitService
import app.remote.DataRetrofitService
import app.remote.GroupRetrofitService
import app.remote.KeywordRetrofitService
import app.remote.PostDeviceRetrofitService
import app.remote.ScheduleDeviceInfoTransmissionRemoteDataStore
import app.scheduler.PostDeviceScheduler
import app.thread.data.ThreadRepository
import app.thread.ui.BaseThreadActivity
import app.user.anonymous.AnonymousUserRepository
import app.visibility.VisibilityConfigurationRepository
import app.visibility.usecase.AppRatingVisibilityUpdater
import app.visibility.usecase.AppRatingVisibilityUseCase
import app.visibility.usecase.CardVisibilityUseCase
import app.work.BackgroundExecutor
import app.work.BackgroundTaskRunner
import retrofit2.Retrofit

// Builds the binding selected by index from a single provider.
class DataProvider(val provider: Provider, val index: Int) : Factory {

    /**
     * The index is fixed at construction, so every call to get() takes the same branch. If
     * provider yields a value of another type, the as-cast throws ClassCastException instead of
     * returning null.
     */
    override fun get(): Any {
        return when (index) {
            // Indices 0, 2 and 6 all take a DispatcherProvider, so one provider can back these
            // three bindings.
            0 -> BackgroundExecutor(provider.get() as DispatcherProvider)
            1 -> GetThreadImageListUseCase(provider.get() as ThreadRepository)
            2 -> BackgroundTaskRunner(provider.get() as DispatcherProvider)
            // Indices 3 to 5 share a VisibilityConfigurationRepository dependency, which is the
            // type index 22 builds from a KeyValueStore.
            3 -> CardVisibilityUseCase(provider.get() as VisibilityConfigurationRepository)
            4 -> AppRatingVisibilityUseCase(provider.get() as VisibilityConfigurationRepository)
            5 -> AppRatingVisibilityUpdater(provider.get() as VisibilityConfigurationRepository)
            6 -> BaseThreadActivity(provider.get() as DispatcherProvider)
            7 -> ThreadRefreshUseCase(provider.get() as ThreadRepository)
            8 -> EventTracker(provider.get() as AnalyticsTracker)
            9 -> ReportingContext(provider.get() as UserActivityCounterDao)
            // The Retrofit branches (10, 19, 23 and 25 to 28) expect the provider to yield a
            // configured Retrofit. They return the generated implementation of the named
            // interface, not a wrapper.
            10 -> (provider.get() as Retrofit).create(ApiRetrofitService::class.java)
            11 -> ApprovedZalleTorUseCase(provider.get() as GetApprovedUserZalleTorUseCase)
            12 -> ZalleTorUseCase(provider.get() as UserZalleTorRepository)
            13 -> AnalyticsClient(provider.get() as Context)
            // Indices 14, 15 and 16 form the ScheduleDeviceInfoTransmission chain:
            // PostDeviceScheduler to remote data store, then to repository, then to use case.
            14 -> ScheduleDeviceInfoTransmissionRemoteDataStore(provider.get() as PostDeviceScheduler)
            15 -> ScheduleDeviceInfoTransmissionRepository(provider.get() as ScheduleDeviceInfoTransmissionRemoteDataStore)
            16 -> ScheduleDeviceInfoTransmissionUseCase(provider.get() as ScheduleDeviceInfoTransmissionRepository)
            17 -> AnalyticsRemoteDataStore(provider.get() as AnalyticsEventReportRetrofitService)
            18 -> AnalyticsRepository(provider.get() as AnalyticsRemoteDataStore)
            19 -> (provider.get() as Retrofit).create(AnalyticsEventReportRetrofitService::class.java)
            20 -> NotificationLocalDataStore(provider.get() as NotificationDao)
            // The AnonymousUserPreferencesLocalDataStore expected here is the type FeatureProvider
            // index 7 builds.
            21 -> AnonymousUserRepository(provider.get() as AnonymousUserPreferencesLocalDataStore)
            22 -> VisibilityConfigurationRepository(provider.get() as KeyValueStore)
            23 -> (provider.get() as Retrofit).create(ContentRetrofitService::class.java)
            24 -> SettingsStore(provider.get() as Context)
            25 -> (provider.get() as Retrofit).create(DataRetrofitService::class.java)
            26 -> (provider.get() as Retrofit).create(PostDeviceRetrofitService::class.java)
            27 -> (provider.get() as Retrofit).create(GroupRetrofitService::class.java)
            // After this last numbered case, every other index reaches the else branch, including
            // -1 or 29, and builds a MascotcardRepository from the MascotcardLocalDataStore that
            // FeatureProvider index 15 produces. A mistyped index therefore yields that object
            // instead of failing.
            28 -> (provider.get() as Retrofit).create(KeywordRetrofitService::class.java)
            else -> MascotcardRepository(provider.get() as MascotcardLocalDataStore)
        }
    }
}
