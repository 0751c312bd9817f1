package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.session.ConversationsRepository;

/**
 * Sends "arg:content" into the conversation "arg:conversation_id", or, without one, starts a
 * conversation with "arg:recipient_id"; "arg:conversation_id" names it in the result.
 */
public final class PostMessageLoader extends Loader {

    public final ConversationsRepository messageRepository;
    public long conversationId;
    public long recipientId;
    public String content;

    public PostMessageLoader(@NonNull Context context, @Nullable Bundle bundle, ConversationsRepository messageRepository) {
        super(context, bundle);
        this.messageRepository = messageRepository;
    }

    /** Called from the base constructor, before the field initializers would run: the fields have none. */
    @Override
    public void restoreState(Bundle bundle) {
        conversationId = bundle.getLong("arg:conversation_id", -1L);
        recipientId = bundle.getLong("arg:recipient_id", -1L);
        content = bundle.getString("arg:content", "");
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        int status = conversationId > -1L
                ? messageRepository.sendMessage(conversationId, content, resultBundle)
                : messageRepository.startConversation(recipientId, content, resultBundle);
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
