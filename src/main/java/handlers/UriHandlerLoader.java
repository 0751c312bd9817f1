package handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;

import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.presentation.home.BottomItem;
import com.seldera.apps.android.tools.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the screens that a Uri ("arg:uri") opens, with UriUtils: the home screen, at the tab
 * that the Uri names, and the Uri's own screen above it. Reports "arg:intents" with status 1, or
 * status 0 when the app doesn't handle the Uri; "arg:uri" is given back either way.
 */
public final class UriHandlerLoader extends Loader {

    @Nullable
    private Uri uri;

    public UriHandlerLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        uri = bundle.getParcelable("arg:uri");
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        resultBundle.putParcelable("arg:uri", uri);
        List<Intent> destinations = new ArrayList<>();
        int tabIndex = uri == null ? UriUtils.NOT_HANDLED : UriUtils.handleIntentUri2(context, uri, destinations);
        if (tabIndex == UriUtils.NOT_HANDLED) {
            resultBundle.putInt("arg:status", 0);
            return resultBundle;
        }
        Intent home = tabIndex < 0 ? new Intent(context, MainActivity.class)
                : MainActivity.createIntent(context, new BottomItem.Home(tabIndex, null, null));
        // A Uri of one of the home's own screens, such as the inbox, opens it alone.
        if (destinations.isEmpty() || !MainActivity.class.getName().equals(destinations.get(0).getComponent().getClassName())) {
            destinations.add(0, home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        resultBundle.putParcelableArray("arg:intents", destinations.toArray(new Intent[0]));
        resultBundle.putInt("arg:status", 1);
        return resultBundle;
    }
}
