/*
 * Handles both stages of a list row's context menu, choosing its behaviour by kind. Kind 0
 * receives the Menu before it is shown and makes edit and delete visible only for a premium user
 * whose selected thread update row allows editing. Kind 1 receives the chosen item's result Bundle
 * for a thread update and copies, edits or deletes it. Any other kind does the same for a
 * conversation message, deleting or resending it. Owner and holder are fixed at construction and
 * cast by each branch, so a kind must be paired with the owner and holder types its branch
 * expects.
 */
package app.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.PostThreadUpdateActivity;
import com.pelnono.richcontent.RichContentKey;

import app.analytics.AnalyticsScreens;
import app.util.SnackbarHelper;
import app.content.editor.BaseRecyclerFragment;
import app.feed.adapters.ThreadUpdatesAdapterModel;
import app.list.holder.MessageTextHolder;
import app.list.holder.ThreadUpdateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThreadMenuCallback implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invoke: 0 prepares the menu, 1 handles a thread update item, anything
     * else handles a conversation message item.
     */
    public final int kind;
    public final BaseRecyclerFragment<?, ?> owner;
    /**
     * Row the menu was opened for; its position or message id is read from it only when invoke
     * runs.
     */
    public final RecyclerView.ViewHolder selection;

    public ThreadMenuCallback(BaseRecyclerFragment<?, ?> owner, RecyclerView.ViewHolder selection, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object invoked, Object coroutine) {
        switch (kind) {
            case 0: { Menu menu = (Menu)invoked; Parcelable state = (Parcelable)coroutine;
                ThreadUpdatesFragment fragment = (ThreadUpdatesFragment)owner;
                boolean isPremiumUser = fragment.isPremiumUser;
                boolean canEdit = false;
                if (isPremiumUser) {
                    ThreadUpdatesAdapterModel adapter = (ThreadUpdatesAdapterModel)fragment.getAdapter();
                    // The holder's position moves the adapter cursor to the matching row before
                    // the permission column is read.
                    int position = ((ThreadUpdateHolder)selection).getPosition();
                    Cursor cursor = adapter.cursor;
                    // Read the edit permission of the selected row
                    if (cursor != null && cursor.moveToPosition(position) && 1 == cursor.getInt(cursor.getColumnIndex("updates_can_edit"))) {
                        canEdit = true;
                    }
                    // Both items follow one flag, so an update that cannot be edited cannot be
                    // deleted either; a null cursor or an unreachable position also hides them.
                    menu.findItem(R.id.menu_edit).setVisible(canEdit);
                    menu.findItem(R.id.menu_delete).setVisible(canEdit);
                } else {
                    menu.findItem(R.id.menu_edit).setVisible(false);
                    menu.findItem(R.id.menu_delete).setVisible(false);
                }
                return Unit.INSTANCE;
            }
            case 1: { String key = (String)invoked; Bundle result = (Bundle)coroutine;
                ThreadUpdatesFragment fragment = ((ThreadUpdatesFragment)owner);
                int position = ((ThreadUpdateHolder)selection).getPosition();
                // The chosen item id comes from the result Bundle; when the key is absent, -1
                // matches no menu id, so no branch runs.
                int menuId = result.getInt("result_key:item_id", -1);
                String content = null;
                if (menuId == R.id.menu_copy) {
                    ThreadUpdatesAdapterModel adapter = (ThreadUpdatesAdapterModel)fragment.getAdapter();
                    if (adapter.cursor != null && adapter.cursor.moveToPosition(position)) {
                        Cursor cursor = adapter.cursor;
                        content = cursor.getString(cursor.getColumnIndex("rich_content_content"));
                    }
                    // Nothing is copied or announced when the row cannot be reached or its content
                    // column is null or empty.
                    if (!TextUtils.isEmpty(content)) {
                        ClipboardManager manager = (ClipboardManager)fragment.requireActivity().getSystemService("clipboard");
                        if (manager != null) {
                            manager.setPrimaryClip(ClipData.newPlainText(fragment.getString(R.string.thread_clipboard_label_copied), content));
                            SnackbarHelper.show(fragment.requireActivity(), -1, R.string.snackbar_content_copied);
                        }
                    }
                }
                else if (menuId == R.id.menu_edit) {
                    ThreadUpdatesAdapterModel adapter = (ThreadUpdatesAdapterModel)fragment.getAdapter();
                    Cursor cursor = adapter.cursor;
                    // If the cursor cannot reach the row, the activity is launched with a null
                    // key; otherwise the key pairs the row's object id and object type.
                    PostThreadUpdateActivity.launch(fragment, cursor != null && cursor.moveToPosition(position) ? new RichContentKey(Long.valueOf(adapter.cursor.getLong(adapter.cursor.getColumnIndex("rich_content_object_id"))), adapter.cursor.getInt(adapter.cursor.getColumnIndex("rich_content_object_type"))) : null, fragment.threadId, fragment.threadTypeId);
                }
                else if (menuId == R.id.menu_delete) {
                    long updateId = ((ThreadUpdatesAdapterModel)fragment.getAdapter()).getUpdateId(position);
                    Bundle args = new Bundle(2);
                    args.putLong("arg:thread_id",fragment.threadId);
                    args.putLong("arg:thread_update_id",updateId);
                    args.putLong("arg:thread_type_id",fragment.threadTypeId);
                    // initLoader reuses an existing loader with this id and ignores new args, so
                    // ThreadUpdatesFragment destroys this loader when its result arrives to let
                    // the next delete start fresh.
                    LoaderManager.getInstance(fragment).initLoader(R.id.loader_delete_thread_update,args,fragment.loaderCallbacks);
                }
                return Unit.INSTANCE;
            }
            default: { String key = (String)invoked; Bundle result = (Bundle)coroutine;
                ConversationFragment fragment = (ConversationFragment)owner;
                int menuId = result.getInt("result_key:item_id", -1);
                LoaderManager.LoaderCallbacks<Object> callbacks = fragment.loaderCallbacks;
                MessageTextHolder holder = (MessageTextHolder)selection;
                if (menuId == R.id.menu_delete_unsent_message) {
                    long messageId = holder.messageId;
                    LoaderManager manager = LoaderManager.getInstance(fragment);
                    // A delete starts only when no loader with this id exists, so repeated taps
                    // while one is active are ignored.
                    if (manager.getLoader(R.id.loader_delete_buffer_message) == null) {
                        Bundle args = new Bundle();
                        args.putLong("arg:buffer_id",messageId);
                        manager.initLoader(R.id.loader_delete_buffer_message,args,callbacks);
                    }
                }
                else if (menuId == R.id.menu_retry_send_message) {
                    long messageId = holder.messageId;
                    LoaderManager manager = LoaderManager.getInstance(fragment);
                    if (manager.getLoader(R.id.loader_post_message_again) == null) {
                        // Like delete, a resend starts only when no loader with this id exists;
                        // the loader gets the buffer id plus recipient username, form id,
                        // recipient id and the fragment's screen.
                        Bundle args = AnalyticsScreens.longBundle(5,messageId,"arg:buffer_id");
                        args.putString("arg:username",fragment.getRecipientUsername());
                        args.putString("arg:form_id",fragment.getFormId());
                        args.putLong("arg:recipient_id",fragment.getRecipientId());
                        args.putParcelable("arg:ocular_context",fragment.requireScreen());
                        manager.initLoader(R.id.loader_post_message_again,args,callbacks);
                    }
                }
                // Unmatched item ids reach this return with no side effects.
                return Unit.INSTANCE;
            }
        }
    }
}
