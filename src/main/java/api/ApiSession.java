package api;

import android.content.Context;

/**
 * The session a sync step talks to the API in, made for the application's context.
 */
public final class ApiSession {
    public final Context context;

    private ApiSession(Context context) {
        this.context = context;
    }

    public static ApiSession create(Context context) {
        return new ApiSession(context.getApplicationContext());
    }
}
