package signinrequest

/** Makes the delegates a sign-in request is shown with. */
interface DelegateFactory
