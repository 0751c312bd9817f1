package aware

import app.dispatch2.Dispatcher

/** A screen that hands its injector on to what it hosts. */
interface ContextAware {
    fun dispatcher(): Dispatcher
}
