package com.seldera.apps.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A custom {@link AppCompatTextView} that can draw a white dot centered horizontally
 * below the baseline of the text present in the view. The dot position is
 * recalculated upon View size change.
 */
public class IndicatorTextView extends AppCompatTextView
{

    /**
     * Baseline offset in pixels.
     */
    private float baselineOffset;

    /**
     * Dot radius in pixels.
     */
    private float dotRadius;

    /**
     * Draw the dot if true.
     */
    public boolean showDot = false;

    /**
     * The X coordinates of the dot.
     */
    private float dotX;

    /**
     * The Y coordinate of the dot. If the view is resized this value needs
     * to be recalculated using the new baseline.
     */
    private float dotY;

    /**
     * The {@link Paint} object used for the dot.
     */
    private Paint dotPaint;

    public IndicatorTextView(Context context) {

        super(context);
        initPaint();
    }

    public IndicatorTextView(Context context,
                             AttributeSet attrs) {

        super(context, attrs);
        initPaint();
    }

    public IndicatorTextView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {

        final Resources res = getResources();
        final float density = res.getDisplayMetrics().density;
        // Both sizes are 2dp in pixels. For example, density 3 gives 6px.
        baselineOffset = 2f * density;
        dotRadius = 2f * density;
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // The dot is drawn after the text, so it sits above it.
        if (showDot) {
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w,
                                 int h,
                                 int oldw,
                                 int oldh) {

        final int baseline = getBaseline();
        dotX = getWidth() / 2f;
        // The dot sits midway in the space below the baseline, reduced by the offset. For example,
        // baseline 40, height 60 and offset 6 give 40 + (60 - 40 - 6) / 2 = 47.
        dotY = baseline + (getHeight() - baseline - baselineOffset) / 2;
    }
}
