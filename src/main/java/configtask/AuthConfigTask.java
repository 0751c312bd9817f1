package configtask;

import android.content.Context;

import app.auth.usecase.AuthCheck;
import app.pipeline.ConfigTask;

/**
 * The start-time step of the member's session: 1 when a member is signed in, so that the steps
 * after it run for that member; with no member signed in there is nothing to do, which is 2.
 */
public final class AuthConfigTask extends ConfigTask {

    public final AuthCheck authCheck;

    public AuthConfigTask(Context context, AuthCheck authCheck) {
        super(context);
        this.authCheck = authCheck;
    }

    @Override
    public final int run() {
        return authCheck.isUserAuthenticated() ? 1 : 2;
    }
}
