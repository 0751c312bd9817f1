package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.base.Loader;
import app.cache.CacheKeys;
import app.data.DataSourceFactory;

/**
 * Reads the page "arg:page" of the members who liked the additional info
 * "arg:thread_additional_info_id" of the thread "arg:thread_id" from the server into the local
 * cache, under the key that ThreadAdditionalInfoLikersFragment queries.
 */
public final class AdditionalInfoLikersLoader extends Loader {

    public final DataSourceFactory source;
    /** Set by restoreState, which the base constructor calls. */
    public long threadId;
    public long additionalInfoId;
    public int page;

    public AdditionalInfoLikersLoader(Context context, @Nullable Bundle bundle, DataSourceFactory source) {
        super(context, bundle);
        this.source = source;
    }

    @Override
    public Object loadInBackground() {
        String key = CacheKeys.prefix(3L) + "threadId" + threadId + "additionalInfoId" + additionalInfoId;
        resultBundle.putInt("arg:status", source.syncAdditionalInfoLikers(threadId, additionalInfoId, key, page, resultBundle));
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        threadId = bundle.getLong("arg:thread_id", -1L);
        additionalInfoId = bundle.getLong("arg:thread_additional_info_id", -1L);
        page = bundle.getInt("arg:page", 1);
    }
}
