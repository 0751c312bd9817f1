package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.session.ConversationsRepository;

/** Sends again a message that could not be sent ("arg:conversation_id", "arg:content"). */
public final class PostMessageAgainLoader extends Loader {

    public final ConversationsRepository messageRepository;
    public long conversationId;
    public String content;

    public PostMessageAgainLoader(@NonNull Context context, @Nullable Bundle bundle, ConversationsRepository messageRepository) {
        super(context, bundle);
        this.messageRepository = messageRepository;
    }

    /** Called from the base constructor, before the field initializers would run: the fields have none. */
    @Override
    public void restoreState(Bundle bundle) {
        conversationId = bundle.getLong("arg:conversation_id", -1L);
        content = bundle.getString("arg:content", "");
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        resultBundle.putInt("arg:status", messageRepository.sendMessage(conversationId, content, resultBundle));
        return resultBundle;
    }
}
