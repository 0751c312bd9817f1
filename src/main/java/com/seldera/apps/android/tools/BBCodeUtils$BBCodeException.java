/*
 * Checked exception that wraps another throwable as its cause.
 */
package com.seldera.apps.android.tools;

public class BBCodeUtils$BBCodeException extends Exception {

	public BBCodeUtils$BBCodeException(Throwable cause) {
		super(cause);
	}
}
