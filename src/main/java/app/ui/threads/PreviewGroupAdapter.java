package app.ui.threads;

import android.database.Cursor;
import android.view.ViewGroup;

import app.list.holder.FollowingUserHolder;

/** Makes a member row and binds it from the cursor's row at a position. */
public abstract class PreviewGroupAdapter {

    public abstract FollowingUserHolder createHolder(ViewGroup parent);

    public abstract void bindGroup(Cursor cursor, FollowingUserHolder holder, int position);
}
