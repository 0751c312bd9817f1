/*
 * Collects static creation functions, each of which constructs one application object by
 * forwarding its parameters positionally to a single constructor. No function keeps state or calls
 * another, so the only requirement inside each is argument order. Several results feed later
 * functions. The ObjectAdapter, FeedRepository, SmileyStore, TaggedDelegate, NotificationUseCase
 * and AppRatingRepository results are inputs to createHomeViewModel. The SessionRepository is an
 * input to createBadgeRepository, so a caller has to build those first. Return types often differ
 * from what the function names suggest, so callers should go by the declared type.
 */
package app.injection

import android.content.Context
import androidx.appcompat.widget.SavedStateViewModelBuilder
import app.analytics.AnalyticsTracker
import app.auth.usecase.AuthCheckUseCase
import app.bridge.LoaderManager
import app.bridge.ObjectAdapter
import app.content.ContentRepository
import app.conversation.ConversationSource
import app.core.PushStore
import app.core.ServiceProvider
import app.core.SessionRepository
import app.core.ThreadDataSource
import app.delegation.RuntimeComponent
import app.dispatch2.ClearImageCacheClickListener
import app.dispatch2.Dispatcher
import app.dispatcher.DispatcherProvider
import app.feed.FeedRepository
import app.feed.FeedSettings
import app.helper.CoroutineHelper
import app.home.HomeDataSource
import app.home.SmileyStore
import app.image.ImagePicker
import app.inject.Factory
import app.media.SmileyDataSource
import app.media.SmileyRepository
import app.teldelor.TaggedDelegate
import app.notification.NotificationRepository
import app.preferences.UserPreferences
import app.privacy.ZalleTorUseCase
import app.privacy.PrivacyConsentUseCase
import app.rating.AppRatingRepository
import app.refresh.Refresher
import app.session.BadgeSource
import app.session.ConversationsRepository
import app.session.SessionStore
import app.smiley.SmileyManager
import app.sponsored.SponsoredItemFetcher
import app.store.LocalStore
import app.thread.data.ThreadRepository
import app.thread.data.ThreadStore
import app.thread.list.ThreadListRepository
import app.thread.settings.ThreadSettings
import app.thread.ui.HomeViewModel
import app.thread.ui.ThreadView
import app.time.Timer
import app.usecase.NotificationUseCase
import app.user.UserStore
import app.viewmodel.LazyViewModelDelegate

/**
 * Being abstract, this class cannot be instantiated directly. Its only content is the companion,
 * so it acts as a holder for the factory functions.
 */
abstract class DependencyFactories : Factory {
    /**
     * JvmStatic on each member lets Java call these as static methods of DependencyFactories
     * without going through Companion.
     */
    companion object {
        @JvmStatic
        fun createImageUploader(
            imagePicker: ImagePicker,
            coroutineDispatcherProvider: DispatcherProvider,
        ): LoaderManager {
            // Returns a LoaderManager, with the picker and dispatcher provider passed in that
            // positional order.
            return LoaderManager(
                imagePicker,
                coroutineDispatcherProvider
            )
        }

        @JvmStatic
        fun createFeedRepository(
            authCheckUseCase: AuthCheckUseCase,
            threadRepository: ThreadRepository,
            store: ThreadStore,
            appAnalyticsDispatcher: AnalyticsTracker,
        ): FeedRepository {
            return FeedRepository(
                authCheckUseCase,
                threadRepository,
                store,
                appAnalyticsDispatcher
            )
        }

        @JvmStatic
        fun createLocalStore(store: ThreadStore): SmileyStore {
            // Wraps the ThreadStore in a SmileyStore, and createHomeViewModel takes that type as
            // its smileyStore argument.
            return SmileyStore(store)
        }

        @JvmStatic
        fun createRemoteSource(provider: ServiceProvider): ClearImageCacheClickListener {
            // The second argument is a constant fixed here, so every ClearImageCacheClickListener
            // built through this function gets 16, whatever ServiceProvider is passed.
            return ClearImageCacheClickListener(provider, 16)
        }

        @JvmStatic
        fun createSettingsSource(provider: ServiceProvider): TaggedDelegate {
            // Same pattern with the constant 14. The TaggedDelegate it returns is the type
            // createHomeViewModel takes twice and createBadgeRepository takes once.
            return TaggedDelegate(provider, 14)
        }

        @JvmStatic
        fun createAnalyticsUseCase(
            coroutineDispatcherProvider: DispatcherProvider,
            repository: ContentRepository,
            adapter: ObjectAdapter,
            analyticsDispatcher: AnalyticsTracker,
            runtimeComponent: RuntimeComponent,
        ): LazyViewModelDelegate {
            // The argument types here differ from those in createTrackingUseCase, so each function
            // resolves its own LazyViewModelDelegate constructor. Retyping or reordering a
            // parameter can change which one Kotlin picks.
            return LazyViewModelDelegate(
                coroutineDispatcherProvider,
                repository,
                adapter,
                analyticsDispatcher,
                runtimeComponent
            )
        }

        @JvmStatic
        fun createTrackingUseCase(
            coroutineDispatcherProvider: DispatcherProvider,
            conversationsRepository: ConversationsRepository,
            source: ConversationSource,
            refresher: Refresher,
            analyticsDispatcher: AnalyticsTracker,
        ): LazyViewModelDelegate {
            return LazyViewModelDelegate(
                coroutineDispatcherProvider,
                conversationsRepository,
                source,
                refresher,
                analyticsDispatcher
            )
        }

        @JvmStatic
        fun createCoroutineHelper(coroutineDispatcherProvider: DispatcherProvider): CoroutineHelper {
            // The trailing 1 is a fixed constant passed to every CoroutineHelper this function
            // builds.
            return CoroutineHelper(coroutineDispatcherProvider, 1)
        }

        @JvmStatic
        fun createAnalyticsTracker(analyticsDispatcher: AnalyticsTracker): ObjectAdapter {
            // Returns an ObjectAdapter wrapping the tracker. That type is then passed into
            // createAnalyticsUseCase, createNotificationUseCase and createHomeViewModel.
            return ObjectAdapter(analyticsDispatcher)
        }

        @JvmStatic
        fun createNotificationUseCase(
            notificationRepository: NotificationRepository,
            localStore: LocalStore,
            coroutineDispatcherProvider: DispatcherProvider,
            adapter: ObjectAdapter,
            preferences: UserPreferences,
            timer: Timer,
        ): NotificationUseCase {
            // Builds a NotificationUseCase from notification, storage, preference and timer
            // inputs. createPushUseCase builds the same type from a different argument list.
            return NotificationUseCase(
                notificationRepository,
                localStore,
                coroutineDispatcherProvider,
                adapter,
                preferences,
                timer
            )
        }

        @JvmStatic
        fun createPushUseCase(
            context: Context,
            coroutineDispatcherProvider: DispatcherProvider,
            pushStore: PushStore,
            dispatcher: Dispatcher,
            fetcher: SponsoredItemFetcher,
            zalleTor: ZalleTorUseCase,
        ): NotificationUseCase {
            // Second NotificationUseCase construction, from a context, push store, dispatcher,
            // fetcher and ZalleTorUseCase. createHomeViewModel accepts two parameters of this
            // type, notificationsUseCase and pushUseCase.
            return NotificationUseCase(
                context,
                coroutineDispatcherProvider,
                pushStore,
                dispatcher,
                fetcher,
                zalleTor
            )
        }

        @JvmStatic
        fun createHomeViewModel(
            threadView: ThreadView,
            adapter: ObjectAdapter,
            threadSettings: ThreadSettings,
            threadRepository: ThreadListRepository,
            threadDataSource: ThreadDataSource,
            coroutineDispatcherProvider: DispatcherProvider,
            feedRepository: FeedRepository,
            feedSettings: FeedSettings,
            notificationsUseCase: NotificationUseCase,
            pushUseCase: NotificationUseCase,
            delegate: TaggedDelegate,
            secondDelegate: TaggedDelegate,
            analyticsDispatcher: AnalyticsTracker,
            smileyStore: SmileyStore,
            dataSource: HomeDataSource,
            userStore: UserStore,
            runtimeComponent: RuntimeComponent,
            preferences: UserPreferences,
            ratingRepository: AppRatingRepository,
            privacyUseCase: PrivacyConsentUseCase,
        ): HomeViewModel {
            // Arguments pass through in declaration order. delegate and secondDelegate share a
            // type, as do notificationsUseCase and pushUseCase, so swapping either pair still
            // compiles but hands HomeViewModel the wrong instance.
            return HomeViewModel(
                threadView,
                adapter,
                threadSettings,
                threadRepository,
                threadDataSource,
                coroutineDispatcherProvider,
                feedRepository,
                feedSettings,
                notificationsUseCase,
                pushUseCase,
                delegate,
                secondDelegate,
                analyticsDispatcher,
                smileyStore,
                dataSource,
                userStore,
                runtimeComponent,
                preferences,
                ratingRepository,
                privacyUseCase
            )
        }

        @JvmStatic
        fun createCardRepository(
            coroutineDispatcherProvider: DispatcherProvider,
            smileyRepository: SmileyRepository,
            smileyDataSource: SmileyDataSource,
        ): SmileyManager {
            // Returns a SmileyManager built from the dispatcher provider plus the smiley
            // repository and data source, in that order.
            return SmileyManager(
                coroutineDispatcherProvider,
                smileyRepository,
                smileyDataSource
            )
        }

        @JvmStatic
        fun createSessionRepository(
            coroutineDispatcherProvider: DispatcherProvider,
            sessionStore: SessionStore,
            runtimeComponent: RuntimeComponent,
            userRepository: NotificationRepository,
        ): SessionRepository {
            // The parameter named userRepository is a NotificationRepository and goes in as the
            // fourth argument. The SessionRepository returned is what createBadgeRepository
            // expects.
            return SessionRepository(
                coroutineDispatcherProvider,
                sessionStore,
                runtimeComponent,
                userRepository
            )
        }

        @JvmStatic
        fun createBadgeRepository(
            coroutineDispatcherProvider: DispatcherProvider,
            delegate: TaggedDelegate,
            localStore: LocalStore,
            sessionRepository: SessionRepository,
            analyticsDispatcher: AnalyticsTracker,
            runtimeComponent: RuntimeComponent,
            badgeSource: BadgeSource,
        ): SavedStateViewModelBuilder {
            // Returns a SavedStateViewModelBuilder, so createSessionRepository and
            // createSettingsSource must run first to supply its SessionRepository and
            // TaggedDelegate.
            return SavedStateViewModelBuilder(
                coroutineDispatcherProvider,
                delegate,
                localStore,
                sessionRepository,
                analyticsDispatcher,
                runtimeComponent,
                badgeSource
            )
        }

        @JvmStatic
        fun createAppRatingRepository(
            authCheckUseCase: AuthCheckUseCase,
            threadRepository: ThreadRepository,
            appAnalyticsDispatcher: AnalyticsTracker,
        ): AppRatingRepository {
            // Takes the same inputs as createFeedRepository minus the ThreadStore. The result
            // feeds createHomeViewModel as ratingRepository.
            return AppRatingRepository(
                authCheckUseCase,
                threadRepository,
                appAnalyticsDispatcher
            )
        }

    }
}
