package app.context

import app.dispatch2.Dispatcher
import app.ui.threads.AnalyticsScreen

/** A screen that names itself to the analytics and hands on its injector. */
interface ContextAware {
    fun getScreen(): AnalyticsScreen

    fun getSource(): Dispatcher?
}
