package app.buffer;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.startup.AppContentUris;

/** Takes a message that could not be sent (messageId) out of the local cache; status 1. */
public final class DeleteBufferMessageLoader extends Loader {

    public long messageId = -1L;

    public DeleteBufferMessageLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        context.getContentResolver().delete(AppContentUris.MESSAGES, "messages_id = ?", new String[] {String.valueOf(messageId)});
        resultBundle.putInt("arg:status", 1);
        return resultBundle;
    }
}
