package injection

import dagger.android.HasAndroidInjector

/** A screen that hands its injector on to its fragments. */
interface ContextAware : HasAndroidInjector
