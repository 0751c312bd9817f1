/*
 * Matches the class name that WorkManager asks for and builds one of the two thread report
 * workers, each with the analytics repository from the component; any other name yields null.
 */
package com.pelnono.backroundjobs.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.dispatch2.AppComponent
import tracking.EventTracker
import visitthread.VisitThreadUseCaseImpl

/**
 * Makes the background jobs that need more than a context and their parameters; WorkManager
 * makes the others itself.
 */
class BackgroundJobWorkerFactory(private val component: AppComponent) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // Each visit worker gets a new EventTracker and VisitThreadUseCaseImpl of its own; only
        // the repository comes from the component.
        PostVisitThreadWorker::class.java.name ->
            PostVisitThreadWorker(appContext, workerParameters, VisitThreadUseCaseImpl(EventTracker(), component.analyticsRepository()))
        PostShareThreadWorker::class.java.name ->
            PostShareThreadWorker(appContext, workerParameters, component.analyticsRepository())
        else -> null
    }
}
