/*
 * Opens the message composer. onCreate reads the conversation, user, recipient and username from
 * the intent. If there is someone to write to, it builds the fragment's arguments, then either
 * adds the fragment under a tag on first launch or finds it by that tag after recreation; if not,
 * it finishes. The username becomes the screen title, and the up button is forwarded to the
 * fragment.
 */
package com.pelnono.apps.android.app.activity;

import fragments.PostMessageFragment;

import arguments.MessageFragmentArguments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.pelnono.apps.android.api.content.RichContentHolder;

import callbacks.BackPressedCallback;

import dagger.android.AndroidInjection;

import base.BaseActivity;

import com.seldera.apps.android.R;

public class PostMessageActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /** Content that the form starts from; none for a new message. */
    public RichContentHolder richContentHolder;
    public Fragment contentFragment;

    public PostMessageActivity() {
        super(R.layout.activity_post_message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set when the
        // superclass restores any fragments.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        long conversationId;
        long userId;
        long recipientId;
        String title;
        PostMessageFragment fragment;

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // With no extras the activity neither finishes nor adds a fragment or back callback,
            // which leaves the layout empty.
            return;
        }

        // A value of -1 marks a missing id, and an empty string marks a missing username. For
        // example, a conversation id of 0 passes the check below, while -1 with no username makes
        // the activity finish.
        conversationId = extras.getLong("com.seldera.apps.android.extra:conversation_id", -1L);
        userId = extras.getLong("com.seldera.apps.android.extra:user_id", -1L);
        recipientId = extras.getLong("com.seldera.apps.android.extra:recipient_id", -1L);
        title = extras.getString("com.seldera.apps.android.extra:username", "");

        // Without a conversation or a username there is nobody to write to
        if (conversationId > -1L || !TextUtils.isEmpty(title)) {
            final FragmentManager fragmentManager = getSupportFragmentManager();

            if (savedInstanceState == null) {
                // When starting content is present it seeds the form's arguments; otherwise only
                // the plain arguments are built.
                RichContentHolder richContentHolder = this.richContentHolder;
                fragment = new PostMessageFragment();

                Bundle arguments;
                if (richContentHolder != null) {
                    arguments = MessageFragmentArguments.createArgumentsWithContent(4, richContentHolder);
                } else {
                    arguments = MessageFragmentArguments.createArguments(4);
                }

                // The ids and username are added on top of whichever bundle was built, so the
                // fragment receives them in both cases.
                arguments.putLong("arg:conversation_id", conversationId);
                arguments.putLong("arg:user_id", userId);
                arguments.putString("arg:username", title);
                arguments.putLong("arg:recipient_id", recipientId);

                fragment.setArguments(arguments);

                contentFragment = fragment;

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_post_message_fragment_container, contentFragment, "PostMessageFragment");
                transaction.commit();
            } else {
                // The lookup matches the tag used in the add call above. The manager has already
                // recreated the fragment, so only the reference is recovered.
                contentFragment = (PostMessageFragment) fragmentManager.findFragmentByTag("PostMessageFragment");
            }

            // When only a conversation id was given, the title is the empty default string.
            setTitle(title);

            getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 7));
        } else {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ((PostMessageFragment) contentFragment).handleUpNavigation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
