package app.analytics2

/** What transmitAnalytics needs: the component that sends the events to the server. */
class AnalyticsInput(val component: AnalyticsComponent)
