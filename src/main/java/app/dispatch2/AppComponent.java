/*
 * Holds the app-wide object graph by hand. The constructor wraps each shared object in a memoizing
 * provider, so it is built on its first get() and then reused; the Retrofit instance is shared by
 * every REST service and repository, and each request passes through authorize. The injector
 * factories are keyed by screen class name and are read through androidInjector and
 * dispatchingAndroidInjector. viewModelFactory maps each view model class to a creator that builds
 * a new instance from these singletons and from per-call objects.
 */
package app.dispatch2;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import app.callback.ConfigCallbackImpl;
import app.coroutines.DispatcherProvider;
import app.remote.ThreadRemoteDataStore;
import app.remote.ThreadRetrofitService;
import app.session.ConversationsRepository;
import app.session.SessionManager;
import app.threaddetail.ViewModelFactory;
import app.zalletor.ChoiceConfig;
import app.zalletor.UserZalleTorViewModel;

import core.Analytics;
import core.ChoicesFlow;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;

import domain.ChoicesRepository;
import domain.ConsentRepository;
import domain.PolicyRepository;
import domain.PreferencesRepository;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import settings.SettingsRepository;

/**
 * The application's object graph, written by hand: it holds the providers of the app-wide objects
 * and the injector factories of the activities and fragments, keyed by class name.
 */
public final class AppComponent {
    /**
     * System property that points the REST API at another server, such as the local stand-in; the
     * app's own address is the default.
     */
    public static final String API_BASE_URL_PROPERTY = "seldera.api.base_url";

    public final Application application;
    /**
     * Each DoubleCheck provider builds its object once, on the first get() from any thread, and
     * returns that same object afterwards.
     */
    public final Provider<SessionManager> sessionManager;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<ConversationsRepository> conversationsRepository;
    public final Provider<app.activities.ActivitiesRepository> activitiesRepository;
    public final Provider<ChoicesFlow> choicesFlow;
    public final Provider<retrofit2.Retrofit> retrofit;
    public final Provider<ThreadRetrofitService> threadRetrofitService;
    /** Told of each configuration sync; whatever shows configuration data collects its changes. */
    public final Provider<ConfigCallbackImpl> configCallback;
    /**
     * Read-only after construction; there is one entry per ScreenMembersInjector target plus the
     * clearance deal alias.
     */
    public final Map<String, Provider<AndroidInjector.Factory<?>>> injectorFactories;
    /** The sign-in screen's third-party sign-ins (Apple, Facebook, Google); one sign-in screen at a time registers with them. */
    public final app.network.AuthenticatorBundle authenticatorBundle = new app.network.AuthenticatorBundle(
            new app.auth.AppleAuthenticator(), new app.auth.FacebookAuthenticator(), new app.auth.GoogleAuthenticator());

    public AppComponent(Application application) {
        this.application = application;
        // The session manager is shared by the repositories, interceptors and view models built
        // below.
        this.sessionManager = DoubleCheck.provider(SessionManager::new);
        this.dispatcherProvider = DoubleCheck.provider(DispatcherProvider::new);
        this.choicesFlow = DoubleCheck.provider(ChoicesFlow::new);
        // Built lazily, so the system property is read at the first get() rather than when the
        // component is created. Every call goes through authorize.
        this.retrofit = DoubleCheck.provider(() -> new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty(API_BASE_URL_PROPERTY, ThreadRetrofitService.DEFAULT_BASE_URL))
                .client(new okhttp3.OkHttpClient.Builder().addInterceptor(this::authorize).build())
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create())
                .build());
        // Uses the shared Retrofit, so it gets the same base URL, authorization interceptor and
        // Moshi converter as the other services.
        this.threadRetrofitService = DoubleCheck.provider(() -> retrofit.get().create(ThreadRetrofitService.class));
        // Neither repository is built until first requested; each gets its own Retrofit service
        // proxy but shares the session manager.
        this.conversationsRepository = DoubleCheck.provider(() -> new ConversationsRepository(application,
                retrofit.get().create(reply.ConversationRetrofitService.class), sessionManager.get()));
        this.activitiesRepository = DoubleCheck.provider(() -> new app.activities.ActivitiesRepository(application,
                retrofit.get().create(app.activities.UserActivityRetrofitService.class), sessionManager.get()));
        // GlobalScope is not cancelled with any screen, so work the callback starts there lives as
        // long as the process.
        this.configCallback = DoubleCheck.provider(() -> new ConfigCallbackImpl(kotlinx.coroutines.GlobalScope.INSTANCE));
        Map<String, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();
        // Builds one injector for each index of TARGETS and keys it by the class name at that
        // index; each provider returns the same injector instance on every call.
        for (int kind = 0; kind < ScreenMembersInjector.TARGETS.length; kind++) {
            ScreenMembersInjector injector = new ScreenMembersInjector(this, kind);
            factories.put(ScreenMembersInjector.TARGETS[kind], () -> injector);
        }
        // A clearance deal's screen is the deal screen's, with its members.
        factories.put(com.pelnono.apps.android.app.activity.ClearanceDealsDescriptionActivity.class.getName(),
                factories.get(com.pelnono.apps.android.app.activity.DealThreadActivity.class.getName()));
        // The clearance entry must be added before this line; it reuses the deal screen's provider
        // and therefore the same injector object.
        this.injectorFactories = Collections.unmodifiableMap(factories);
    }

    /**
     * Sends the member's OAuth token, kept in post_device_preferences once signed in, with each
     * request; without one the request goes anonymous.
     */
    private okhttp3.Response authorize(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        // Read on every request, so signing in or out changes the next request without rebuilding
        // the client. Mode 0 is the private mode.
        String token = application.getSharedPreferences("post_device_preferences", 0).getString("oauth_token", null);
        if (token == null) {
            return chain.proceed(chain.request());
        }
        // A stored token abc becomes the header Authorization: OAuth oauth_token="abc", replacing
        // any Authorization header already on the request.
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", "OAuth oauth_token=\"" + token + "\"")
                .build());
    }

    /** The injector of the app's activities and fragments (any kind above 5: the map role). */
    public Dispatcher androidInjector() {
        // Each call makes a new Dispatcher over the same factory map.
        return new Dispatcher(injectorFactories, 6);
    }

    /** Mutes and unmutes members (the muted members' screen, another member's profile). */
    public app.session.IgnoreRepository ignoreRepository() {
        // Builds a new repository and service proxy on every call, so callers that need one shared
        // instance must keep their own.
        return new app.session.IgnoreRepository(application, retrofit.get().create(app.remote.UserListsRetrofitService.class));
    }

    /** The same injector, in the library's type, for the screens that hold that type. */
    public DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        // The class-keyed map is empty, so lookups go only through the class-name keys of
        // injectorFactories.
        return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), injectorFactories);
    }

    // The first commit's injectors of the thread list and the badges page (ServiceInjector,
    // SessionInjector) take these from the component and its module.
    public final Provider<app.analytics.AnalyticsTracker> analyticsTracker = DoubleCheck.provider(app.analytics.AnalyticsTracker::new);
    /**
     * Field initialisers run before the constructor body, but these methods read the providers
     * only when called, by which point they are set.
     */
    public final ModuleGraph moduleGraph = new ModuleGraph() {
        @Override
        public Object createModule() {
            // Returns the graph itself, so the module and the graph are the same object.
            return this;
        }

        @Override
        public androidx.lifecycle.ViewModelProvider.Factory viewModelStore() {
            // Each call builds a new ViewModelFactory with a new creator map.
            return viewModelFactory();
        }

        @Override
        public app.thread.ui.ThreadListViewModelFactory listViewModelFactory() {
            return new app.thread.ui.ThreadListViewModelFactory(threadRemoteDataStore(), dispatcherProvider.get());
        }

        @Override
        public Dispatcher badgeAdapter() {
            // Each call builds a new Dispatcher over the same factory map.
            return androidInjector();
        }
    };

    public app.image.ImageLoaderFactory imageLoaderFactory() {
        return new app.image.ImageLoaderFactory();
    }

    /**
     * The component argument is not used; a new factory is returned on every call.
     */
    public static app.adapter.AdapterFactory adapterFactory(AppComponent component) {
        return new app.adapter.AdapterFactory();
    }

    /**
     * The component argument is not used.
     */
    public static app.commands.GlobalCommandHandlerFactory globalCommandHandlerFactory(AppComponent component) {
        return new app.commands.GlobalCommandHandlerFactory();
    }

    /** The member, with the reading of members' badges from the REST API. */
    public app.user.UserRepository userRepository() {
        // A new repository on every call, but the session manager and conversations repository
        // inside it are the shared instances.
        return new app.user.UserRepository(sessionManager.get(), conversationsRepository.get());
    }

    /** The analytics reports of the background jobs, sent to the REST API. */
    public analyticsreport.AnalyticsRepository analyticsRepository() {
        // Sends through the shared Retrofit, so reports carry the member's token whenever one is
        // stored.
        return new analyticsreport.AnalyticsRepository(new analyticsreport.AnalyticsEventReportRemoteDataStoreImpl(
                retrofit.get().create(analyticsreport.AnalyticsEventReportRetrofitService.class)));
    }

    public ThreadRemoteDataStore threadRemoteDataStore() {
        // A new data store on every call, wrapping the single shared service.
        return new ThreadRemoteDataStore(threadRetrofitService.get());
    }

    /** Makes the view models of the screens, each with what it is built from. */
    public ViewModelFactory viewModelFactory() {
        // These creators are plain providers rather than DoubleCheck ones, so each get() builds a
        // new view model; how long it lives depends on the ViewModelProvider that asks for it.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>();
        creators.put(UserZalleTorViewModel.class, () -> {
            // One preferences object is shared by the choices repository and the view model built
            // from it.
            PreferencesRepository preferences = new PreferencesRepository(application);
            return new UserZalleTorViewModel(dispatcherProvider.get(), new ChoicesRepository(preferences),
                    new ConsentRepository(application), new PolicyRepository(), preferences, new SettingsRepository(),
                    new Analytics(), choicesFlow.get(), new ChoiceConfig());
        });
        // Must follow the put above, or it would be null. Calling it runs that creator again, so
        // each DispatchViewModel receives its own new UserZalleTorViewModel rather than one a
        // ViewModelProvider already holds.
        Provider<ViewModel> choices = creators.get(UserZalleTorViewModel.class);
        creators.put(dispatch.DispatchViewModel.class, () -> new dispatch.DispatchViewModel(application, (UserZalleTorViewModel) choices.get()));
        creators.put(main.MainViewModel.class, () -> new main.MainViewModel(new main.UserProfileFetcher(sessionManager.get(), retrofit.get().create(app.remote.UserRetrofitService.class), application)));
        creators.put(ge.CommentViewModel.class, ge.CommentViewModel::new);
        creators.put(md.ExtendedFabViewModel.class, md.ExtendedFabViewModel::new);
        creators.put(kd.InAppReviewViewModel.class, kd.InAppReviewViewModel::new);
        creators.put(notifications.NotificationsPermissionViewModel.class, notifications.NotificationsPermissionViewModel::new);
        creators.put(threadlist.ThreadListViewModel.class, threadlist.ThreadListViewModel::new);
        creators.put(submission.ThreadSubmissionViewModel.class, submission.ThreadSubmissionViewModel::new);
        creators.put(logoutscreen.LogoutViewModel.class, () -> new logoutscreen.LogoutViewModel(sessionManager.get(), application));
        creators.put(mssuflow.MssuViewModel.class, () -> new mssuflow.MssuViewModel(dispatcherProvider.get(),
                retrofit.get().create(app.remote.AuthFlowRetrofitService.class), sessionManager.get(), application, authenticatorBundle));
        creators.put(viewmodel.SubmissionViewModel.class, viewmodel.SubmissionViewModel::new);
        creators.put(thread.ThreadViewModel.class, thread.ThreadViewModel::new);
        creators.put(viewmodel.BadgeViewModel.class, viewmodel.BadgeViewModel::new);
        creators.put(app.list.UserBadgeViewModel.class, app.list.UserBadgeViewModel::new);
        // The SavedStateHandle is new and empty, so this view model sees no saved state or screen
        // arguments through it.
        creators.put(app.userprofile.UserProfileViewModel.class, () -> new app.userprofile.UserProfileViewModel(retrofit.get().create(app.remote.UserRetrofitService.class), sessionManager.get(), ignoreRepository(), new androidx.lifecycle.SavedStateHandle()));
        // The thread screens.
        creators.put(app.threaddetail.ThreadEventViewModel.class, app.threaddetail.ThreadEventViewModel::new);
        // Shares the single ThreadRetrofitService with the data stores and the image list below.
        creators.put(app.threaddetail.ThreadViewModel.class, () -> new app.threaddetail.ThreadViewModel(threadRetrofitService.get(), dispatcherProvider.get()));
        creators.put(app.thread.ThreadFormViewModel.class, app.thread.ThreadFormViewModel::new);
        creators.put(app.submission.ThreadMediaViewModel.class, app.submission.ThreadMediaViewModel::new);
        creators.put(postdeal.PostDealViewModel.class, postdeal.PostDealViewModel::new);
        creators.put(postdeal.PostDealGalleryViewModel.class, postdeal.PostDealGalleryViewModel::new);
        creators.put(history.ThreadHistoryViewModel.class, () -> new history.ThreadHistoryViewModel(application));
        creators.put(threaddelegates.ThreadCommentsViewModel.class, threaddelegates.ThreadCommentsViewModel::new);
        creators.put(threaddelegates.CommentReplyViewModel.class, threaddelegates.CommentReplyViewModel::new);
        // Lists to browse.
        creators.put(imagelist.FullscreenImageListViewModel.class, () -> new imagelist.FullscreenImageListViewModel(threadRetrofitService.get(), dispatcherProvider.get()));
        // A main comment's detail.
        creators.put(com.pelnono.presentation.threaddetail.MainCommentDetailViewModel.class, () -> new com.pelnono.presentation.threaddetail.MainCommentDetailViewModel(
                retrofit.get().create(app.data.CommentDataSource.class), dispatcherProvider.get()));
        // The exploration lists.
        creators.put(viewmodel.ExplorationViewModel.class, viewmodel.ExplorationViewModel::new);
        // Class objects as keys, so a view model class that is missing from this map cannot be
        // created by the factory.
        return new ViewModelFactory(creators);
    }
}
