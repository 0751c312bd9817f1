package com.pelnono.presentation.thread

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

class RunOnceOnResumeObserver(
    private val owner: LifecycleOwner,
    private val presenter: ThreadListPresenter
) : DefaultLifecycleObserver {

    // Unregisters itself on the first resume so the load runs only once.
    override fun onResume(owner: LifecycleOwner) {
        // Uses the constructor's owner, not the callback argument, so that must be the lifecycle
        // this observer was added to.
        this.owner.lifecycle.removeObserver(this)
        // Reloads the request the presenter holds at resume time, not at construction.
        presenter.loadThreads(presenter.activeCriteria, true)
    }
}
