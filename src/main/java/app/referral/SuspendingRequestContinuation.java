/*
 * Holds continuation state for a suspended AuthenticatorBundle.performRequest call: the resumed
 * value, a state label and slots for the callback and pending call. On resumption it re-enters
 * performRequest with itself as the continuation.
 */
package app.referral;

import app.network.AuthenticatorBundle;

import app.request.RequestCall;
import app.coroutines.Continuation;
import app.coroutines.internal.ContinuationImpl;

public final class SuspendingRequestContinuation extends ContinuationImpl {
  public Object result;
  public final AuthenticatorBundle owner;
  /**
   * Records the resume point; invokeSuspend sets its high bit on each resume.
   */
  public int label;

  public AuthenticatorBundle callback;

  public RequestCall pendingCall;
  public boolean resumed;

  public SuspendingRequestContinuation(
      AuthenticatorBundle authenticatorBundle, Continuation continuation) {
    super(continuation);
    this.owner = authenticatorBundle;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit marks this continuation as being resumed.
    this.label |= Integer.MIN_VALUE;
    AuthenticatorBundle authenticatorBundle = this.owner;
    // Passes null as the second argument, with this continuation carrying the saved state.
    return AuthenticatorBundle.performRequest(authenticatorBundle, null, this);
  }
}
