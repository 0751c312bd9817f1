package app.style;

import android.database.Cursor;
import android.widget.ImageView;

import coil.Coil;
import coil.request.ImageRequest;

/**
 * Shows the image of the badge the cursor stands on.
 */
public final class WindowStyler {

    private WindowStyler() {
    }

    /** A square image is cropped to fill its view; any other is fitted inside it. */
    public static void bindImage(ImageView imageView, boolean isSquare, Cursor cursor) {
        String url = cursor.getString(cursor.getColumnIndex("badges_uri_large_large"));
        imageView.setScaleType(isSquare ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        ImageRequest request = new ImageRequest.Builder(imageView.getContext())
                .data(url)
                .target(imageView)
                .build();
        Coil.imageLoader(imageView.getContext()).enqueue(request);
    }
}
