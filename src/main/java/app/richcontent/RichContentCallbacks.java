package app.richcontent;

import android.net.Uri;

import app.smileys.SmileyHolder;

/** What a rich content editor asks of its form: its smileys, an image picked, a change made. */
public interface RichContentCallbacks {
    void onImageSelected(Uri image);

    SmileyHolder getSmileyManagerHolder();

    SmileyHolder getSmileyManager();

    void onContentChanged();
}
