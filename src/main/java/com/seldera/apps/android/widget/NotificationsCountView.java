package com.seldera.apps.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.seldera.apps.android.R;

/**
 * A View that draws a notification icon and optionally a count badge.
 * By default no count is drawn until a non-zero count is set.
 */
public class NotificationsCountView extends View
{

    private final Rect badgeRect;

    int count = 0;

    /**
     * The {@link android.graphics.Bitmap} whose content will be cached for
     * faster draw.
     */
    Bitmap buffer;

    /**
     * The {@link Canvas} used to draw stuff in the underlying bitmap.
     */
    private Canvas bufferCanvas;

    /**
     * Clears the buffer before the badge is drawn.
     */
    private Paint clearPaint;

    private final Paint badgePaint;

    private final Paint circlePaint;

    private Bitmap icon;

    private float iconX;

    private float iconY;

    /**
     * Number of pixels to shift icon to make room for count badge.
     */
    private int iconShift;

    public NotificationsCountView(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr)
    {

        super(context, attrs, defStyleAttr);
        final Resources res = getResources();

        // This is 3dp truncated to whole pixels. For example, density 2.625 gives 7.
        iconShift = (int) (3 * res.getDisplayMetrics().density);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This is actually a fully transparent black so that the text will be cut out
        // with SRC_OUT
        badgePaint.setColor(0x00000000);
        // Outline of text.
        badgePaint.setStrokeWidth(1.3f);
        badgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        badgePaint.setTextSize(res.getDimensionPixelSize(R.dimen.notifications_count_text_size));

        badgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The icon is decoded once and reused for every badge redraw.
        icon = BitmapFactory.decodeResource(res, R.drawable.ic_notification);

        badgeRect = new Rect();
    }

    public NotificationsCountView(Context context)
    {

        this(context, null);
    }

    public NotificationsCountView(Context context,
                                  AttributeSet attrs)
    {

        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w,
                                 int h,
                                 int oldw,
                                 int oldh)
    {

        // The buffer and its canvas exist only after the first size change. setCount checks buffer
        // for this reason.
        if (w != oldw || h != oldh)
        {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);

            // This centres the icon. For example, a 48px buffer with a 24px icon gives 12.
            iconX = (bufferCanvas.getWidth() - icon.getWidth()) / 2f;
            iconY = (bufferCanvas.getHeight() - icon.getHeight()) / 2f;

            // The badge fills the upper-right quarter. For example, 48x48 gives left 24, top 12,
            // right 36 and bottom 24.
            badgeRect.left = w / 2;
            badgeRect.top = h / 4;
            badgeRect.right = w - (w / 4);
            badgeRect.bottom = h / 2;

            drawBadge();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        canvas.drawBitmap(buffer, 0, 0, null);
    }

    final void drawBadge()
    {

        // The reused buffer is fully cleared before each redraw.
        bufferCanvas.drawRect(0, 0, bufferCanvas.getWidth(), bufferCanvas.getHeight(), clearPaint);
        if (count == NotificationsCountMenuView.NO_COUNT)
        {
            bufferCanvas.drawBitmap(icon, iconX, iconY, null);
        }
        else
        {
            // Counts from 1 to 9 show as digits, and 10 or more show as "+".
            final String notificationText = count < 10 ? String.valueOf(count) : "+";

            // The icon moves left by iconShift to leave room for the badge.
            bufferCanvas.drawBitmap(icon, iconX - iconShift, iconY, null);

            final float centerX, centerY;
            final int h, w;

            centerX = badgeRect.exactCenterX();
            centerY = badgeRect.exactCenterY();
            h = badgeRect.width();
            w = badgeRect.width();

            // Clear previous circle to a transparent one.
            bufferCanvas.drawCircle(centerX, centerY, h * .6f, badgePaint);
            // Draw a white circle as background.
            bufferCanvas.drawCircle(centerX, centerY, w * .5f, circlePaint);
            // X is offset by half the text width. Y uses the midpoint of ascent and descent, and
            // since ascent is negative this centres the glyphs vertically. The transparent SRC_OUT
            // paint cuts the text out of the white circle.
            bufferCanvas.drawText(notificationText,
                                  centerX - badgePaint.measureText(notificationText) * 0.5f,
                                  centerY - (badgePaint.descent() + badgePaint.ascent()) * 0.5f,
                                  badgePaint);
        }
    }

}
