package visitthread

import analyticsreport.AnalyticsRepository
import tracking.EventTracker

/** Reports a member's visit of a thread. */
interface VisitThreadUseCase

/**
 * The visit report of the app: the tracking event goes to [eventTracker], the report to the API
 * through [analyticsRepository].
 */
class VisitThreadUseCaseImpl(
    val eventTracker: EventTracker,
    val analyticsRepository: AnalyticsRepository
) : VisitThreadUseCase
