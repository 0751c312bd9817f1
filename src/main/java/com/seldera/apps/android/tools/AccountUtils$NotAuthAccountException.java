/*
 * Checked exception that AccountUtils throws when the account checked carries the anonymous name.
 */
package com.seldera.apps.android.tools;

public class AccountUtils$NotAuthAccountException extends Exception {
    public AccountUtils$NotAuthAccountException() {
        super("Anonymous account found.");
    }
}
