package app.headertab;

import android.view.MenuItem;

import base.BaseActivity;

/**
 * Base of the screens that show their fragments in the `content` container below the toolbar, the
 * action bar, whose home button goes back.
 */
public abstract class HeaderTabActivity extends BaseActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
