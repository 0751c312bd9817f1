/*
 * Casts to UserStatusCheckUseCase and returns execute's result; any other FetchStep throws
 * ClassCastException.
 */
package app.session

suspend fun FetchStep.fetchAndProcess(data: FetchRequest): Any? =
    (this as UserStatusCheckUseCase).execute(data)
