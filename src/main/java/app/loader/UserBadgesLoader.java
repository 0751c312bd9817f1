package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.session.BadgeRepository;

/**
 * Reads the badges of the member "arg:user_id" from the server into the local cache, where the
 * badges page's query lists them.
 */
public final class UserBadgesLoader extends Loader {

    public final BadgeRepository badgeSource;
    /** Set by restoreState, which the base constructor calls. */
    public long userId;

    public UserBadgesLoader(@NonNull Context context, @Nullable Bundle bundle, BadgeRepository badgeSource) {
        super(context, bundle);
        this.badgeSource = badgeSource;
    }

    @Override
    public Object loadInBackground() {
        resultBundle.putInt("arg:status", badgeSource.syncBadges(userId, resultBundle));
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        userId = bundle.getLong("arg:user_id", -1L);
    }
}
