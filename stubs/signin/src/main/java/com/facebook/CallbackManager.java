// Stand-in for the Facebook Login SDK (see stubs/README.md): its sign-in needs Facebook's app or site.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/** Hands the sign-in screen's answer to the callback that LoginManager registered with it. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return LoginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
                }
            };
        }
    }
}
