package main

/**
 * Loads the signed-in user's profile from the server and stores it for the app.
 */
interface CurrentUserFetcher {

    /** Returns whether the user was fetched. */
    suspend fun fetchCurrentUser(): Boolean
}
