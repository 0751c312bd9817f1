/*
 * Declares one callback that receives a result Bundle together with a message string.
 */
package app.callback;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(Bundle bundle, String message);
}
