package app.screen;

import app.ui.threads.AnalyticsScreen;

/** A screen that names itself to the analytics. */
public interface ContextAware {
    AnalyticsScreen getAnalyticsScreen();
}
