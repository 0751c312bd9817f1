// The sign-in screens of the stand-in sign-in SDKs (stubs/signin); see stubs/README.md.
package stubs.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A third-party sign-in screen that cannot be had here: it answers at once, cancelled, unless a
 * test handed it an account, whose e-mail address it then gives once under emailExtra().
 */
public abstract class HandedInAccountScreen extends Activity {
    private static final Map<Class<?>, String> HANDED_IN = new HashMap<>();

    /** A test's own call: the next sign-in of that screen answers with this account's e-mail address. */
    protected static synchronized void handIn(Class<? extends HandedInAccountScreen> screen, String email) {
        HANDED_IN.put(screen, email);
    }

    private static synchronized String takeHandedIn(Class<?> screen) {
        return HANDED_IN.remove(screen);
    }

    protected abstract String emailExtra();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = takeHandedIn(getClass());
        if (email == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(emailExtra(), email));
        }
        finish();
    }
}
