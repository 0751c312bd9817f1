package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.TwitterOauthWebViewFragment;

/**
 * Hosts TwitterOauthWebViewFragment with the oauth token and secret taken from the launch extras.
 */
public class TwitterOauthAuthenticateActivity extends BaseToolbarActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content,
                                TwitterOauthWebViewFragment.newInstance(
                                        args.getString("oauth_token"), args.getString("oauth_token_secret")),
                                "TwitterOauthWebViewFragment").commit();
            } else {
                // Without extras there is no token to authenticate with, so the screen closes.
                finish();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
