/*
 * Checked exception that AccountUtils throws when not exactly one app account exists.
 */
package com.seldera.apps.android.tools;

public class AccountUtils$NoAccountFindException extends Exception {
    public AccountUtils$NoAccountFindException() {
        super("No account found");
    }
}
