// Stand-in for the Facebook Login SDK (see stubs/README.md): its sign-in needs Facebook's app or site.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Starts Facebook's sign-in screen and tells the registered callback how it ended. */
public final class LoginManager {
    /** The request code of the sign-in screen, as the SDK's. */
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), FacebookActivity.class), REQUEST_CODE);
    }

    /** The answer of the screen, through the callback manager it came to. */
    public boolean onActivityResult(CallbackManager from, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || from != callbackManager || callback == null) {
            return false;
        }
        String email = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_EMAIL);
        if (resultCode == Activity.RESULT_OK && email != null) {
            AccessToken.setCurrentAccessToken(new AccessToken("facebook:" + email));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
