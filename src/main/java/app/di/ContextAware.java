package app.di;

import app.dispatch2.Dispatcher;

/** A screen that hands its injector on to its fragments. */
public interface ContextAware {

    Dispatcher getAndroidInjector();
}
