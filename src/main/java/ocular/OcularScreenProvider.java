package ocular;

import app.ui.threads.AnalyticsScreen;

import com.pelnono.analytics.model.OcularContext;

/** A screen that names itself to analytics, and the context its reports carry. */
public interface OcularScreenProvider {

    AnalyticsScreen getAnalyticsScreen();

    OcularContext getOcularContext();
}
