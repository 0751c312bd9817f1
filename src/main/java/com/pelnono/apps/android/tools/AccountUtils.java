package com.pelnono.apps.android.tools;

import android.content.Context;
import android.text.TextUtils;

/** The member's account as the older versions kept it, in "account_preferences". */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** Whether a member signed in with an older version: its file holds their access token. */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(context.getSharedPreferences("account_preferences", Context.MODE_PRIVATE)
                .getString("access_token", null));
    }
}
