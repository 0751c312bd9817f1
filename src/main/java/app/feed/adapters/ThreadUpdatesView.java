package app.feed.adapters;

import app.list.holder.ThreadUpdateHolder;

/** The screen of a thread's updates list, told when a row's menu is asked for. */
public interface ThreadUpdatesView {
    void showContextMenu(ThreadUpdateHolder holder);
}
