package app.visits

import androidx.work.WorkManager

/** Where the thread screens schedule the report of a visit (PostVisitThreadWorker). */
class ThreadVisitTracker(val workManager: WorkManager)
