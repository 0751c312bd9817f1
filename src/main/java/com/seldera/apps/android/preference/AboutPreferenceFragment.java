/*
 * Sets the screen title in onActivityCreated and builds six Intents, five parsed from web URIs and
 * one ACTION_SEND plain-text mail Intent, and assigns each to field q of the Preference that
 * a(CharSequence) returns for its key. The "version" entry also receives a string literal through
 * a(...). The other overrides decorate the RecyclerView returned by the superclass with a
 * ListDividerDecoration, start ActivityTracker in onStart, and report each Preference passed to
 * a(Preference) to ActivityTracker.
 */
package com.seldera.apps.android.preference;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.m;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.seldera.apps.android.R;
import com.seldera.apps.android.analytics.ActivityTracker;
import com.seldera.apps.android.report.ErrorReporter;
import com.seldera.apps.android.widget.decoration.ListDividerDecoration;

public class AboutPreferenceFragment extends m {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.pref_about_title);

        // Every step below shares this one try, so if any step throws, the assignments after it
        // are skipped and the exception goes to ErrorReporter.report.
        try {
            Preference versionPreference = a((CharSequence) "version");
            versionPreference.a("0.082");
            // parseUri with flags 0 reads each string as a plain URI, and every Intent here, the
            // mail one included, gets FLAG_ACTIVITY_NEW_TASK.
            versionPreference.q = Intent.parseUri(
                "https://play.google.com/store/apps/details?id=com.seldera.apps.android",
                0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent intent = Intent.parseUri("https://www.facebook.com/sampleshop", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a((CharSequence) "facebook").q = intent;
            intent = Intent.parseUri("https://plus.google.com/+SampleShop", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a((CharSequence) "gplus_page").q = intent;
            intent = Intent.parseUri("https://twitter.com/SampleShop", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a((CharSequence) "twitter").q = intent;
            intent = Intent.parseUri("https://play.google.com/apps/testing/com.seldera.apps.android",
                                     0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a((CharSequence) "beta_link").q = intent;

            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // EXTRA_EMAIL takes a String array of recipients, and the subject is the app name
            // resource.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@sampleshop.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a((CharSequence) "mail").q = intent;
        } catch (Exception e) {
            ErrorReporter.report(e, true);
        }
    }

    @Override
    public final void a(String rootKey) {
        a(R.xml.preferences_about, rootKey);
    }

    @Override
    public final RecyclerView a(LayoutInflater inflater,
                                ViewGroup parent,
                                Bundle savedInstanceState) {
        RecyclerView list = super.a(inflater, parent, savedInstanceState);
        list.a(new ListDividerDecoration(getContext(), false));

        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.startTracking(this);
    }

    @Override
    public final boolean a(Preference preference) {
        ActivityTracker.trackPreference(this, preference);
        // Tracking is recorded before delegating, whatever super.a returns.
        return super.a(preference);
    }
}
