package signinconfig

/** Settings of a sign-in request. */
class SignInConfig
