/*
 * Hosts the keyword alert form. A static builder packs the alert's fields into intent extras, and
 * onCreate unpacks them into the fragment's argument bundle. On first launch the fragment is added
 * under a fixed tag, and after recreation it is found again by that tag. Whether the intent
 * carried extras decides edit mode, which shows or hides the delete button, picks the
 * up-navigation result code and is kept across recreation through instance state. The save and
 * delete buttons forward their clicks to the fragment, and the root view is padded for the system
 * bars.
 */
package com.pelnono.apps.android.app.activity;

import fragments.EditKeywordAlertFragment;
import fragments.FragmentClickListener;

import insets.InsetsHelper;

import utils.ActivityUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import callbacks.BackPressedCallback;

import edges.EdgeSide;

import listeners.ActivityClickListener;

import java.util.EnumSet;

import transactions.TransactionFactory;

import base.BaseEdgeToEdgeActivity;

public class EditKeywordAlertActivity extends BaseEdgeToEdgeActivity {

    public static final int DEFAULT_VALUE = 0;

    // Views
    public View rootView;
    public Button deleteButton;
    public Button saveButton;

    /**
     * Each parameter is stored under its own extra key, and onCreate reads it back under the same
     * key, so renaming a key here without changing onCreate silently loses that value.
     * isThreadExpired is boxed so that it can be left out entirely.
     */
    public static Intent createIntent(
            Activity activity,
            String keywordHash,
            long keywordId,
            String keyword,
            int temperature,
            boolean instantEmail,
            String analyticsSource,
            String analyticsSubscriptionType,
            String extraTrackingInformation,
            Boolean isThreadExpired
    ) {
        Intent result = new Intent(activity.getBaseContext(), EditKeywordAlertActivity.class);

        result.putExtra("com.seldera.apps.android.extra:keyword_hash", keywordHash);
        result.putExtra("com.seldera.apps.android.extra:keyword_id", keywordId);
        result.putExtra("com.seldera.apps.android.extra:keyword", keyword);
        result.putExtra("com.seldera.apps.android.extra:temperature", temperature);
        result.putExtra("com.seldera.apps.android.extra:instant_email", instantEmail);
        result.putExtra("com.seldera.apps.android.extra:analytics_source", analyticsSource);
        result.putExtra("com.seldera.apps.android.extra:analytics_subscription_type", analyticsSubscriptionType);
        result.putExtra("com.seldera.apps.android.extra:extra_tracking_information", extraTrackingInformation);

        // Only a non-null flag is written, so the receiver can tell "not given" apart from false
        // by checking whether the key exists.
        if (isThreadExpired != null) {
            result.putExtra("com.seldera.apps.android.extra:is_thread_expired", isThreadExpired);
        }

        return result;
    }

    /**
     * True when the activity was launched with extras, and restored from saved state after
     * recreation.
     */
    public boolean editMode;

    @Override
    public final void finish() {
        ActivityUtils.onFinish(this);
        super.finish();
    }

    @Override
    public final void applyInsets() {
        // This is the only place rootView is assigned, and onCreate dereferences it, so
        // applyInsets must have run before onCreate reaches the click-listener line.
        rootView = findViewById(R.id.rl_edit_keyword_root_view);
        InsetsHelper.applyInsets(rootView, EnumSet.of(EdgeSide.TOP, EdgeSide.LEFT, EdgeSide.RIGHT, EdgeSide.BOTTOM));
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_edit_keyword_alert;
    }

    @Override
    public final boolean isEdgeToEdgeEnabled() {
        // Edge-to-edge drawing is enabled only from API level 30 (Android 11) upward, and this
        // returns false on older devices.
        return Build.VERSION.SDK_INT >= 30;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditKeywordAlertFragment editKeywordAlertFragment;
        final FragmentManager supportFragmentManager = getSupportFragmentManager();

        // A fresh launch builds and adds the fragment. After recreation the fragment manager has
        // already restored it, so adding it again would create a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // Any non-null extras bundle counts as edit mode, even one without keyword keys.
                // Missing keys then fall back to null strings, a temperature of 0, a false email
                // flag and a keyword id of -1.
                editMode = true;

                Boolean isThreadExpired = null;
                // getBoolean cannot signal absence, so containsKey keeps three states apart: an
                // absent key stays null, and a present one becomes true or false.
                if (extras.containsKey("com.seldera.apps.android.extra:is_thread_expired")) {
                    isThreadExpired = extras.getBoolean("com.seldera.apps.android.extra:is_thread_expired");
                }

                String keywordHash = extras.getString("com.seldera.apps.android.extra:keyword_hash");
                long keywordId = extras.getLong("com.seldera.apps.android.extra:keyword_id", -1L);
                String keyword = extras.getString("com.seldera.apps.android.extra:keyword");
                int temperature = extras.getInt("com.seldera.apps.android.extra:temperature");
                boolean instantEmail = extras.getBoolean("com.seldera.apps.android.extra:instant_email");
                String analyticsSource = extras.getString("com.seldera.apps.android.extra:analytics_source");
                String analyticsSubscriptionType = extras.getString("com.seldera.apps.android.extra:analytics_subscription_type");
                String extraTrackingInformation = extras.getString("com.seldera.apps.android.extra:extra_tracking_information");

                EditKeywordAlertFragment fragment = new EditKeywordAlertFragment();

                // The capacity hint is nine entries: eight that are always written plus the
                // optional thread-expired flag.
                Bundle arguments = new Bundle(9);
                arguments.putString("arg:keyword_hash", keywordHash);
                arguments.putLong("arg:keyword_id", keywordId);
                arguments.putString("arg:keyword", keyword);
                arguments.putInt("arg:temperature", temperature);
                arguments.putBoolean("arg:instant_email", instantEmail);
                arguments.putString("arg:analytics_source", analyticsSource);
                arguments.putString("arg:analytics_subscription_type", analyticsSubscriptionType);
                arguments.putString("arg:extra_tracking_information", extraTrackingInformation);

                if (isThreadExpired != null) {
                    arguments.putBoolean("arg:is_thread_expired", isThreadExpired);
                }

                fragment.setArguments(arguments);

                editKeywordAlertFragment = fragment;
            } else {
                editMode = false;

                editKeywordAlertFragment = new EditKeywordAlertFragment();
            }

            androidx.fragment.app.a_2 transaction = TransactionFactory.create(supportFragmentManager, supportFragmentManager);
            transaction.d(R.id.fl_edit_keyword_alert_container, editKeywordAlertFragment, "EditKeywordAlertFragment", 1);
            transaction.h();
        } else {
            // The lookup uses the same tag string as when the fragment was added, so both strings
            // must stay identical. editMode defaults to false if the saved bundle lacks its key.
            editKeywordAlertFragment = (EditKeywordAlertFragment)supportFragmentManager.findFragmentByTag("EditKeywordAlertFragment");
            editMode = savedInstanceState.getBoolean("state:edit_mode", false);
        }

        rootView.setOnClickListener(new ActivityClickListener(this, 8));

        deleteButton = (Button)findViewById(R.id.btn_edit_keyword_delete);
        saveButton = (Button)findViewById(R.id.btn_edit_keyword_save);

        // Both buttons act on the fragment chosen above, whether it was newly created or restored.
        saveButton.setOnClickListener(new FragmentClickListener(editKeywordAlertFragment,5));

        // A new alert has nothing to delete, so the button is removed from the layout instead of
        // getting a listener.
        if (editMode) {
            deleteButton.setOnClickListener(new FragmentClickListener(editKeywordAlertFragment,6));
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 5));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The result code tells the caller whether an existing alert was being edited
            int result;

            if (editMode) {
                result = 5;
            } else {
                result = 4;
            }

            // The result is only recorded here. The event still goes on to the superclass, so this
            // method does not consume it.
            setResult(result);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("state:edit_mode", editMode);
    }
}
