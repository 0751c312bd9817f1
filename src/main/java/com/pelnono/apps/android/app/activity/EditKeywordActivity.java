/*
 * Hosts the keyword alert editor, with save and delete buttons laid out around the fragment. A
 * launch intent carrying any extras opens it in edit mode and copies the keyword hash, text,
 * temperature and instant-email flag into the fragment's arguments. No extras means create mode,
 * where the delete button is hidden. The mode flag survives recreation through
 * onSaveInstanceState. The buttons are rebound on every onCreate so their clicks go to the
 * fragment that is currently attached. The home button sets a result code that depends on the
 * mode.
 */
package com.pelnono.apps.android.app.activity;

import app.thread.FragmentActionListener;

import callbacks.BackPressedCallback;

import app.headertab.HeaderTabActivity;

import app.settings.EditKeywordFragment;

import app.ui.delegates.ActionClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.theme.ThemeAttr;
import app.theme.ThemeColor;

import app.keyboard.KeyboardHelper;

import app.window.WindowStyler;

import com.seldera.apps.android.R;

public class EditKeywordActivity extends HeaderTabActivity {

    public static final int defaultValue = 0;
    /**
     * True whenever the launch intent had an extras bundle, even an empty one. After recreation it
     * is read back from state:edit_mode.
     */
    public boolean editMode;
    public Button deleteButton;
    public Button saveButton;

    /**
     * Launched for a result from the fragment, so the outcome is delivered back to that fragment
     * under request code 49752.
     */
    public static void startEditKeyword(final Fragment screenFragment, final String keywordHash, final String keyword, final int temperature, final boolean instantEmail) {
        final Intent intent = new Intent(screenFragment.getContext(), EditKeywordActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:keyword_hash", keywordHash);
        intent.putExtra("com.seldera.apps.android.extra:keyword", keyword);
        intent.putExtra("com.seldera.apps.android.extra:temperature", temperature);
        intent.putExtra("com.seldera.apps.android.extra:instant_email", instantEmail);
        screenFragment.startActivityForResult(intent, 49752);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_edit_keyword;
    }

    @Override
    public final void finish() {
        // Because this override handles every call to finish(), the keyboard is hidden before
        // closing whichever code requests it.
        KeyboardHelper.hideKeyboard(this);
        super.finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.applySystemBarColors(getWindow(), this, false, !WindowStyler.isDarkMode(this), new ThemeAttr(R.attr.colorPrimary), new ThemeColor(android.R.color.black), R.style.Theme_Pepper);

        EditKeywordFragment editKeywordFragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                editMode = true;
                final String keywordHash = extras.getString("com.seldera.apps.android.extra:keyword_hash");
                final String keyword = extras.getString("com.seldera.apps.android.extra:keyword");
                // getInt and getBoolean fall back to 0 and false for missing keys, so a partial
                // intent still opens in edit mode with those defaults.
                final int temperature = extras.getInt("com.seldera.apps.android.extra:temperature");
                final boolean instantEmail = extras.getBoolean("com.seldera.apps.android.extra:instant_email");

                editKeywordFragment = new EditKeywordFragment();
                // The capacity matches the four arguments put next.
                final Bundle args = new Bundle(4);
                args.putString(".arg:keyword_hash", keywordHash);
                args.putString(".arg:keyword", keyword);
                args.putInt(".arg:temperature", temperature);
                args.putBoolean(".arg:instant_email", instantEmail);

                editKeywordFragment.setArguments(args);
            } else {
                editMode = false;
                editKeywordFragment = new EditKeywordFragment();
            }
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, editKeywordFragment, "EditKeywordFragment");
            transaction.commit();
        } else {
            // The fragment manager has recreated the fragment, and this lookup returns it so the
            // buttons below can be rebound to it.
            editKeywordFragment = (EditKeywordFragment) fragmentManager.findFragmentByTag("EditKeywordFragment");
            editMode = savedInstanceState.getBoolean("state:edit_mode", false);
        }

        final View root = findViewById(R.id.root);
        root.setOnClickListener(new ActionClickListener(this, 3));

        deleteButton = findViewById(R.id.edit_keyword_delete);
        saveButton = findViewById(R.id.edit_keyword_save);
        // Click listeners are not saved across recreation, so both paths attach them here, each
        // time to the fragment created or found above.
        saveButton.setOnClickListener(new FragmentActionListener(editKeywordFragment, 0));

        if (editMode) {
            deleteButton.setOnClickListener(new FragmentActionListener(editKeywordFragment, 1));
        } else {
            // Create mode has nothing to delete, so the button is removed from the layout rather
            // than left unbound.
            deleteButton.setVisibility(View.GONE);
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 4));
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returns 5 in edit mode and 4 in create mode. super still handles the item
            // afterwards.
            setResult(editMode ? 5 : 4);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because a restored onCreate does not read the intent again. Without this, the
        // default false would hide the delete button for a keyword being edited.
        outState.putBoolean("state:edit_mode", editMode);
    }
}
