package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.session.ConversationsRepository;

/**
 * Reads again the conversations of a window of the inbox ("arg:after" to "arg:not_after" in list
 * order). The server's inbox is read as one page, so the window comes with the whole first page.
 */
public final class ConversationPartialLoader extends Loader {

    public final ConversationsRepository conversationsRepository;

    public ConversationPartialLoader(@NonNull Context context, @Nullable Bundle bundle,
            ConversationsRepository conversationsRepository) {
        super(context, bundle);
        this.conversationsRepository = conversationsRepository;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        resultBundle.putInt("arg:status", conversationsRepository.sync(context));
        return resultBundle;
    }
}
