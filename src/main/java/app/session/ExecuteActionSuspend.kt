/*
 * Casts to DefaultActionRunner and returns execute's result; any other runner type throws
 * ClassCastException.
 */
package app.session

suspend fun ActionRunner.executeAction(params: ActionParams): Any? =
    (this as DefaultActionRunner).execute(params)
