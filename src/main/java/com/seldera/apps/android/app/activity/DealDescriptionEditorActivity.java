/*
 * Hosts a description editor fragment seeded from the optional extra:text, and hands the current
 * text back as a RESULT_OK result under the same key whenever the user leaves by home or back.
 */
package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.DealDescriptionEditorFragment;

/**
 * Arguments:
 * "extra:text" : string to set the content of the editor
 */
public class DealDescriptionEditorActivity extends BaseToolbarActivity {

    /** The fragment. */
    private DealDescriptionEditorFragment fragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* add fragments */
        final FragmentManager fM = getSupportFragmentManager();
        // The fragment is built only on first creation; after recreation the existing instance is
        // looked up by its tag.
        if (savedInstanceState == null) {
            /* get args */
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fragment = DealDescriptionEditorFragment.newInstance(bundle.getString("extra:text", null));
            } else {
                fragment = DealDescriptionEditorFragment.newInstance();
            }

            fM.beginTransaction().add(R.id.content, fragment, "DealDescriptionEditorFragment").commit();
        } else {
            fragment = (DealDescriptionEditorFragment) fM.findFragmentByTag("DealDescriptionEditorFragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                /* hide soft-keyboard */
                DealDescriptionEditorFragment f = fragment;
                ((InputMethodManager) f.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        f.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The result must be set before finish so that the caller receives it.
                returnEditedText();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Setting the result before super.onBackPressed means back also returns the edited text
        // rather than a cancelled result.
        returnEditedText();

        super.onBackPressed();
    }

    /**
     * Set the edited text as the result.
     */
    private void returnEditedText() {
        // The text is read from the fragment at the moment the user leaves.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra:text", fragment.getDescriptionText());
        setResult(RESULT_OK, returnIntent);
    }
}
