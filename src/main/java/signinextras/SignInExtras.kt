package signinextras

/** Optional extras of a sign-in request. */
class SignInExtras
