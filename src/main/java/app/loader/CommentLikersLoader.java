package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.base.Loader;
import app.cache.CacheKeys;
import app.comments.CommentLikersSource;

/**
 * Reads the page "arg:page" of the members who liked the comment "arg:comment_id" from the server
 * into the local cache, under the key that CommentLikersFragment queries.
 */
public final class CommentLikersLoader extends Loader {

    public final CommentLikersSource source;
    /** Set by restoreState, which the base constructor calls. */
    public long commentId;
    public int page;

    public CommentLikersLoader(Context context, @Nullable Bundle bundle, CommentLikersSource source) {
        super(context, bundle);
        this.source = source;
    }

    @Override
    public Object loadInBackground() {
        String key = CacheKeys.prefix(2L) + "commentId" + commentId;
        resultBundle.putInt("arg:status", source.syncCommentLikers(commentId, key, page, resultBundle));
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        commentId = bundle.getLong("arg:comment_id", -1L);
        page = bundle.getInt("arg:page", 1);
    }
}
