package app.analytics

import app.analytics.event.AnalyticsEvent

/** The view of the screen [screen], from [point]: where on it the member is. */
fun CamelAnalyticsEvent(screen: String, point: String?) = AnalyticsEvent("screen_view", screen, point, null, screen)
