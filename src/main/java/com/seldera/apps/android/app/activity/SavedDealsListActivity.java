/*
 * Shows a DealsListFragment, created without arguments, under a toolbar in the seldera colour, and
 * finishes when the home button is pressed.
 */
package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.DealsListFragment;

public class SavedDealsListActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, while the toolbar colour is applied on
        // every creation.
        if (savedInstanceState == null) {
            DealsListFragment fragment = DealsListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, "DealsListFragment").commit();
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.seldera));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
