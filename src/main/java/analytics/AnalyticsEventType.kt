/*
 * Names analytics event types; AnalyticsEvent records the chosen type's name under "event".
 */
package analytics

enum class AnalyticsEventType { THREAD_SUBMISSION_SCREEN_VIEW }
