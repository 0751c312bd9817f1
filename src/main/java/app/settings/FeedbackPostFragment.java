/*
 * Feedback variant of the thread editor. It gives PostThreadFragment its layout, analytics screen
 * name, feedback content URI and a projection and adds no behaviour of its own. The projection has
 * only the title and rich-content columns that the base bindThread reads, with no group columns.
 */
package app.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldera.apps.android.R;

import app.startup.ThreadUris;
import app.ui.threads.AnalyticsScreen;
import app.util.AnalyticsScreens;

public class FeedbackPostFragment extends PostThreadFragment {

    @Override
    public final AnalyticsScreen getAnalyticsContext() {
        return AnalyticsScreens.create("screen_name", "feedback_post");
    }

    @Override
    public final String[] getProjection() {
        return new String[]{"threads_id", "threads_title", "rich_content_object_id", "rich_content_object_type",
                "rich_content_content", "rich_content_tags_info"};
    }

    @Override
    public final Uri getContentUri() {
        return ThreadUris.FEEDBACK_THREADS;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_feedback_thread, container, false);
    }
}
