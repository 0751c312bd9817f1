package app.cache;

import app.image.ImageRequest;

/** The preview image requests that a list's rows start from, one a slot, made on first use. */
public final class PreviewImageCache {

    public final Object[] images;

    public PreviewImageCache(int size) {
        images = new ImageRequest[size];
    }
}
