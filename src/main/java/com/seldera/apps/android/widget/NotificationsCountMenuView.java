package com.seldera.apps.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.seldera.apps.android.R;

/**
 * A menu view which allows to set a count displayed as a badge over a
 * notification icon.
 */
public class NotificationsCountMenuView extends FrameLayout
{

    /**
     * Default number of count
     */
    public static final int NO_COUNT = 0;

    private final NotificationsCountView mNotificationsCountView;

    public NotificationsCountMenuView(Context context)
    {
        this(context, null);
    }

    public NotificationsCountMenuView(Context context,
                                      AttributeSet attrs)
    {

        this(context, attrs, 0);
    }

    public NotificationsCountMenuView(Context context,
                                      AttributeSet attrs,
                                      int defStyle)
    {

        super(context, attrs, defStyle);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this FrameLayout adds the layout's children here. This must happen before
        // the findViewById below.
        inflater.inflate(R.layout.view_notifications_count_menu, this, true);

        // The inflated layout must contain a NotificationsCountView with id count.
        mNotificationsCountView = (NotificationsCountView) findViewById(R.id.count);

        // The theme's selectableItemBackground becomes the FrameLayout foreground, giving touch
        // feedback over the icon.
        final TypedArray typedArray = getContext().obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
        final Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        this.setForeground(drawable);
    }

    /**
     * Sets the number of count to display in the badge.
     * 
     * @param notificationNumber
     *            the number of count to show
     * @return true if the count changed
     */
    public boolean setCount(final int notificationNumber)
    {

        final NotificationsCountView countView = this.mNotificationsCountView;
        // An unchanged count skips the redraw, and the return value reports whether anything
        // changed.
        if (countView.count != notificationNumber)
        {
            countView.count = notificationNumber;
            // The badge can only be redrawn once the buffer exists.
            if (countView.buffer != null)
            {
                countView.drawBadge();
                countView.invalidate();
            }
            return true;
        }
        return false;
    }
}
