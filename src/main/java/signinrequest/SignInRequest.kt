package signinrequest

import signinconfig.SignInConfig
import signinextras.SignInExtras

/** A sign-in request; extras are null when the defaults apply. */
class SignInRequest(
    val config: SignInConfig,
    val delegateFactory: DelegateFactory,
    val extras: SignInExtras?,
    val enabled: Boolean,
)
