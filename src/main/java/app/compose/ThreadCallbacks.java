package app.compose;

import app.bridge.LoaderRegistry;

/** What a thread form's editor tells its form: mentions typed, text entered, an action's result. */
public interface ThreadCallbacks {
    void onMentionQueried(String query);

    void onTextEntered(String text);

    void onActionResult(int what, int optionsId, String a, String b);

    LoaderRegistry getLoaderRegistry();
}
