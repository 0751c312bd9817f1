/*
 * Enumerates the analytics parameters; THREAD_TYPE_ID is its only constant.
 */
package analytics

enum class AnalyticsParam { THREAD_TYPE_ID }
