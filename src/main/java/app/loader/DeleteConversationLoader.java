package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.app.PepperApplication;

import app.base.Loader;

/** Deletes the conversation "arg:conversation_id" from the member's inbox, on the server and in the cache. */
public final class DeleteConversationLoader extends Loader {

    public long conversationId;

    public DeleteConversationLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    /** Called from the base constructor, before the field initializers would run: the fields have none. */
    @Override
    public void restoreState(Bundle bundle) {
        conversationId = bundle.getLong("arg:conversation_id", -1L);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        resultBundle.putInt("arg:status", PepperApplication.component.conversationsRepository.get().delete(conversationId));
        return resultBundle;
    }
}
