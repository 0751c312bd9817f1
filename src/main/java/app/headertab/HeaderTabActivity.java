package app.headertab;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.seldera.apps.android.R;

import base.BaseActivity;

/**
 * Base of the screens that show their fragments in the `content` container below the toolbar, the
 * action bar, whose home button goes back.
 */
public abstract class HeaderTabActivity extends BaseActivity {

    /** The layout's toolbar, and its app bar (id appbar_layout) where it has one. */
    public Toolbar toolbar;
    public View appBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.appbar_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
