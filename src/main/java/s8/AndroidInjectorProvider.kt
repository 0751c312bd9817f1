package s8

import app.dispatch2.Dispatcher

/**
 * Implemented by the application and by the activities that host injected fragments: gives the
 * injector that injects the members of what they host.
 */
interface AndroidInjectorProvider {
    fun androidInjector(): Dispatcher
}
