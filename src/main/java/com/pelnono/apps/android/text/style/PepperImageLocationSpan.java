package com.pelnono.apps.android.text.style;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.DrawableRes;

import com.pelnono.apps.android.api.object.PepperImage;

/**
 * An image of rich text at its place: the image (its address, size and caption), the text it
 * stands for between start and end, and the size it is shown at. It shows the drawable that the
 * text's view hands it (its placeholder: images are not fetched), and writes itself back as HTML.
 */
public abstract class PepperImageLocationSpan extends DynamicDrawableSpan implements Parcelable {

    protected final PepperImage image;
    public final String text;
    public final int start;
    public final int end;
    public final int width;
    public final int height;
    private Drawable drawable;

    protected PepperImageLocationSpan(PepperImage image, String text, int start, int end, int width, int height) {
        this.image = image;
        this.text = text;
        this.start = start;
        this.end = end;
        this.width = width;
        this.height = height;
    }

    protected PepperImageLocationSpan(Parcel in) {
        this(in.readParcelable(PepperImage.class.getClassLoader()), in.readString(), in.readInt(), in.readInt(),
                in.readInt(), in.readInt());
    }

    /** Writes the image as the HTML of its editor, in place of builder's content. */
    public abstract void toHtml(StringBuilder builder);

    @DrawableRes
    public abstract int getErrorDrawable();

    @DrawableRes
    public abstract int getPlaceholderDrawable();

    /** Shows drawable at the span's size. */
    public final void setDrawable(Drawable drawable) {
        drawable.setBounds(0, 0, width, height);
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            setDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(image, flags);
        parcel.writeString(text);
        parcel.writeInt(start);
        parcel.writeInt(end);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }
}
