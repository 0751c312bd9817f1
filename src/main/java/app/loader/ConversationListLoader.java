package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.contacts.ContactRepository;
import app.session.ConversationsRepository;

/**
 * Reads the member's latest conversations from the server into the local cache that the inbox
 * lists. The status under "arg:status": 1 read, 2 the inbox is empty, 10 sign-in needed, 0 failed.
 */
public final class ConversationListLoader extends Loader {

    public final ConversationsRepository conversationsRepository;
    public final ContactRepository syncRepository;

    public ConversationListLoader(@NonNull Context context, @Nullable Bundle bundle,
            ConversationsRepository conversationsRepository, ContactRepository syncRepository) {
        super(context, bundle);
        this.conversationsRepository = conversationsRepository;
        this.syncRepository = syncRepository;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        resultBundle.putInt("arg:status", syncRepository.sync(context));
        return resultBundle;
    }
}
