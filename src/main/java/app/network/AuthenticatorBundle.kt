package app.network

import app.auth.ThirdPartyAuthenticator

/**
 * The third-party sign-ins of the sign-in screen: Apple's, Facebook's (secondary) and Google's,
 * which is offered only where social login is enabled (conditional).
 */
class AuthenticatorBundle(
    val appleAuthenticator: ThirdPartyAuthenticator,
    val secondaryAuthenticator: ThirdPartyAuthenticator,
    val conditionalAuthenticator: ThirdPartyAuthenticator,
)
