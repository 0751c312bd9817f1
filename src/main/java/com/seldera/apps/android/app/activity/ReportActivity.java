/*
 * Opens a ReportFragment for a deal, a comment or a private message, chosen from the intent
 * extras, and finishes at once when none fits. On recreation, reportFragment is taken from the
 * fragment manager using the same tag string. Home cancels the report in the fragment before
 * returning RESULT_CANCELED, while back only sets that result.
 */
package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.ac;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.ReportFragment;

public class ReportActivity extends BaseToolbarActivity {

    private ReportFragment reportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Report types: 1 = deal, 2 = comment, 3 = private message
                if (extras.containsKey("deal_id")) {
                    setTitle(R.string.report_activity_deal_title);

                    reportFragment = ReportFragment.newInstance(1, extras.getLong("deal_id"));
                    fm.a().a(R.id.content, reportFragment, "ReportFragment").a();

                } else if (extras.containsKey("comment_id")) {
                    setTitle(R.string.report_activity_comment_title);

                    reportFragment = ReportFragment.newInstance(2, extras.getLong("comment_id"));
                    fm.a().a(R.id.content, reportFragment, "ReportFragment").a();

                } else if (extras.containsKey("private_message_thread_id") && extras.containsKey("private_message_id")) {
                    setTitle(R.string.report_activity_private_message_title);

                    reportFragment = ReportFragment.newInstance(3, extras.getLong("private_message_thread_id"), extras.getLong("private_message_id"));
                    fm.a().a(R.id.content, reportFragment, "ReportFragment").a();

                } else {
                    // With no usable id, the activity closes without a fragment and reportFragment
                    // stays null.
                    finish();
                }
            } else {
                finish();
            }
        } else {
            reportFragment = (ReportFragment) fm.a("ReportFragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // cancelReport runs only on the home path; back sets RESULT_CANCELED without
                // calling it.
                reportFragment.cancelReport();
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
