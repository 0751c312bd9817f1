/*
 * Click handler for conversation list rows, where mode picks the action. Both branches treat the
 * owner's listView as an InboxConversationsFragment and the clicked view's tag as a
 * ConversationHolder, then start an activity. Mode 0 opens the conversation; every other mode
 * opens a user profile.
 */
package app.ui.threads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.common.ProfileIntents;
import app.list.holder.ConversationHolder;
import app.settings.InboxConversationsFragment;

import com.pelnono.apps.android.app.activity.ConversationActivity;
import com.pelnono.apps.android.presentation.UserProfileActivity;

public final class PreviewClickListener implements View.OnClickListener {
    public final int mode;
    public final PreviewOwner previewOwner;

    public PreviewClickListener(PreviewOwner previewOwner, int mode) {
        this.mode = mode;
        this.previewOwner = previewOwner;
    }

    @Override
    public final void onClick(View view) {
        PreviewOwner owner = previewOwner;
        switch (mode) {
            case 0:
                // These casts throw ClassCastException if listView or the view tag has another
                // type. The row binding must therefore set a ConversationHolder as the tag before
                // clicks arrive.
                InboxConversationsFragment fragment = (InboxConversationsFragment) owner.listView;
                Object tag = view.getTag();
                ConversationHolder holder = (ConversationHolder) tag;

                long conversationId = holder.conversationId;
                int conversationReq = ConversationActivity.zeroValue;
                Activity activity = fragment.requireActivity();
                Intent conversationIntent = new Intent(activity, ConversationActivity.class);
                // The username extra is put explicitly as null, leaving the id as the only
                // identifier passed.
                conversationIntent.putExtra("com.seldera.apps.android.extra:conversation_id", conversationId);
                conversationIntent.putExtra("com.seldera.apps.android.extra:username", (String) null);
                // Started through the fragment, so the fragment's own onActivityResult receives
                // the result under this request code.
                fragment.startActivityForResult(conversationIntent, 30773, null);

                break;
            default:
                InboxConversationsFragment profileFragment = (InboxConversationsFragment) owner.listView;

                Object profileTagObj = view.getTag();
                ConversationHolder profileHolder = (ConversationHolder) profileTagObj;
                Activity profileActivity = profileFragment.requireActivity();
                // The holder's conversationId is the id handed to ProfileIntents. This branch
                // starts the activity from the host activity without expecting a result.
                long profileUserId = profileHolder.conversationId;
                int profileDefaultFlag = UserProfileActivity.DEFAULT_INT_VALUE;
                Intent profileIntent = ProfileIntents.createIntent(profileActivity, profileUserId, null, null, false);
                profileActivity.startActivity(profileIntent);
                break;
        }
    }
}
