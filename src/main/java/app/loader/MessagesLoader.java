package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.contacts.ContactRepository;
import app.session.AttachmentRepository;
import app.session.ConversationsRepository;

/**
 * Reads a conversation's messages from the server into the local cache, and with
 * "arg:mark_as_read" marks it read there. A conversation that is only named by the other member
 * ("arg:username", no "arg:conversation_id") has no messages yet: status 2.
 */
public final class MessagesLoader extends Loader {

    public final ConversationsRepository messageRepository;
    public long conversationId;
    public boolean markAsRead;

    public MessagesLoader(@NonNull Context context, @Nullable Bundle bundle, ConversationsRepository messageRepository,
            AttachmentRepository attachmentRepository, ContactRepository contactRepository) {
        super(context, bundle);
        this.messageRepository = messageRepository;
    }

    /** Called from the base constructor, before the field initializers would run: the fields have none. */
    @Override
    public void restoreState(Bundle bundle) {
        conversationId = bundle.getLong("arg:conversation_id", -1L);
        markAsRead = bundle.getBoolean("arg:mark_as_read", false);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        int status = 2;
        if (conversationId > -1L) {
            status = messageRepository.syncMessages(conversationId);
            if (status == 1 && markAsRead) {
                status = messageRepository.markRead(conversationId);
            }
            resultBundle.putLong("arg:conversation_id", conversationId);
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
