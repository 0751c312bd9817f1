package app.resources;

import com.seldera.apps.android.R;

/**
 * The picture shown in place of a thread's image, by thread type (3 discussion, 4 feedback).
 */
public final class PlaceholderResources {

    private PlaceholderResources() {
    }

    public static int getPlaceholder(long threadType) {
        if (threadType == 3L) {
            return R.drawable.thread_placeholder;
        }
        if (threadType == 4L) {
            return R.drawable.thread_placeholder_gray;
        }
        return R.drawable.thread_image_placeholder;
    }
}
