package scheduler

import androidx.work.WorkManager

/** Schedules the background reports of the threads the member shares, on [workManager]. */
class ShareThreadOcularContextScheduler(val workManager: WorkManager)
