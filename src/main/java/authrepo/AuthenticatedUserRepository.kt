package authrepo

import authremote.AuthUserRemoteStoreImpl

/** The signed-in user's data. */
class AuthenticatedUserRepository(val remoteStore: AuthUserRemoteStoreImpl, val authStore: AuthUserLocalStore)
