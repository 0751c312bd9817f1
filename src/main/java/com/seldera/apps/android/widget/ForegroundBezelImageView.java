/*
 * Renders an image view through an offscreen bitmap, placing the image content over an optional
 * underlay drawable (clipped to the underlay's opaque area) and under an optional overlay
 * drawable. When the pressed state is on and desaturation was enabled at construction, the content
 * is drawn in grey. A separate foreground drawable is drawn directly on the view's canvas,
 * positioned by a gravity. setFrame sizes the underlay and overlay to the view. Layout, size and
 * foreground changes set a flag so that onDraw recomputes the foreground's bounds lazily on its
 * next pass.
 */
package com.seldera.apps.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.seldera.apps.android.R;

/**
 * An image view which has a configurable foreground that can be either over or underneath the view's
 * content and a configurable desaturation for when pressed.
 */
public class ForegroundBezelImageView
    extends AppCompatImageView
{

    /**
     * Read once in the constructor; pressedColorFilter is only built when this is true at that
     * moment.
     */
    private boolean desaturateWhenPressed = false;

    /**
     * View-local rectangle rebuilt on every setFrame; it stays null until the first frame, and
     * onDraw draws nothing until then.
     */
    private Rect bounds;

    private RectF boundsF;

    /**
     * Cleared when setFrame reports a changed frame; onDraw repaints the offscreen bitmap whenever
     * this is false or the size differs.
     */
    private boolean bitmapValid = false;

    /**
     * Both start at 0, so the first draw with a non-empty size always reallocates the bitmap.
     */
    private int bitmapWidth, bitmapHeight;

    /**
     * Starts as a 1x1 placeholder so that onDraw can recycle it unconditionally before creating
     * one of the view's size.
     */
    private Bitmap offscreenBitmap;

    /**
     * Reused by onDraw for the foreground's container and the gravity result, so no rectangles are
     * allocated per frame.
     */
    private final Rect contentRect = new Rect();
    private final Rect resolvedBounds = new Rect();

    /**
     * SRC_IN keeps layer pixels only where the destination already has alpha, so content drawn
     * into the layer is masked by whatever was drawn before the layer.
     */
    private Paint maskPaint;

    /**
     * Opaque black fill used as a full-coverage mask when there is no underlay.
     */
    private Paint clearPaint;

    private ColorMatrixColorFilter pressedColorFilter;

    /**
     * A {@link Drawable} to draw above our content.
     */
    private Drawable foreground;

    /**
     * Gravity used to place the foreground inside its container, from its intrinsic size.
     */
    private int foregroundGravity = Gravity.FILL;

    /**
     * When true the foreground's container is the whole view; when false it is the view minus its
     * padding.
     */
    protected boolean insidePadding = true;

    /**
     * Set by layout, size, gravity and foreground changes; consumed by onDraw, which recomputes
     * the foreground bounds only while it is set.
     */
    boolean boundsChanged = false;

    /**
     * A {@link Drawable} to draw below our content.
     */
    private Drawable underlay;

    /**
     * A {@link Drawable} to draw above our content.
     */
    private Drawable overlay;

    public ForegroundBezelImageView(Context context)
    {
        this(context, null);
    }

    public ForegroundBezelImageView(Context context,
                                    AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ForegroundBezelImageView(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index; foregroundGravity is read before setForeground is called,
        // so the FILL check inside setForeground sees the styled gravity.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForegroundBezelImageView, defStyleAttr, 0);
        underlay = a.getDrawable(3);
        if (underlay != null)
        {
            underlay.setCallback(this);
        }
        overlay = a.getDrawable(4);
        if (overlay != null)
        {
            overlay.setCallback(this);
        }
        desaturateWhenPressed = a.getBoolean(5, desaturateWhenPressed);
        foregroundGravity = a.getInt(1, foregroundGravity);
        final Drawable foreground = a.getDrawable(0);
        if (foreground != null)
        {
            setForeground(foreground);
        }
        insidePadding = a.getBoolean(2, true);
        a.recycle();

        clearPaint = new Paint();
        clearPaint.setColor(Color.BLACK);
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        offscreenBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (desaturateWhenPressed)
        {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            pressedColorFilter = new ColorMatrixColorFilter(cm);
        }
    }

    @Override
    protected boolean setFrame(int left,
                               int top,
                               int right,
                               int bottom)
    {
        boolean changed = super.setFrame(left, top, right, bottom);
        // Bounds are rebuilt even when the frame is unchanged, but only a real change invalidates
        // the offscreen bitmap.
        bounds = new Rect(0, 0, right - left, bottom - top);
        boundsF = new RectF(bounds);
        if (overlay != null)
        {
            overlay.setBounds(bounds);
        }
        if (underlay != null)
        {
            underlay.setBounds(bounds);
        }
        if (changed)
        {
            bitmapValid = false;
        }
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (bounds == null)
        {
            return;
        }
        final int bWidth = bounds.width(), bHeight = bounds.height();
        if (bWidth == 0 || bHeight == 0)
        {
            return;
        }
        if (!bitmapValid || bWidth != bitmapWidth || bHeight != bitmapHeight)
        {
            if (bWidth != bitmapWidth || bHeight != bitmapHeight)
            {
                // The old bitmap is recycled before the replacement is created; the first time,
                // this recycles the 1x1 placeholder.
                offscreenBitmap.recycle();
                offscreenBitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
                bitmapWidth = bWidth;
                bitmapHeight = bHeight;
            }
            else
            {
                // Same size, so the existing bitmap is just cleared to transparent instead of
                // being reallocated.
                offscreenBitmap.eraseColor(0);
            }
            Canvas c = new Canvas(offscreenBitmap);
            if (underlay != null)
            {
                final int saveCount = c.save();
                underlay.draw(c);
                // The filter is attached to the layer paint, so it applies when the layer is
                // composited, greying the content only while pressed.
                maskPaint.setColorFilter((desaturateWhenPressed && isPressed()) ? pressedColorFilter : null);
                c.saveLayer(boundsF, maskPaint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
                super.onDraw(c);
                // Restoring to the count taken before the underlay pops both the save and the
                // layer, compositing the content SRC_IN onto the underlay.
                c.restoreToCount(saveCount);
            }
            else if (desaturateWhenPressed && isPressed())
            {
                final int saveCount = c.save();
                // The black rectangle gives SRC_IN full coverage, so the content keeps its own
                // alpha and only the colour filter changes it; transparent content pixels stay
                // transparent because SRC_IN multiplies by the source alpha.
                c.drawRect(0, 0, bitmapWidth, bitmapHeight, clearPaint);
                maskPaint.setColorFilter(pressedColorFilter);
                c.saveLayer(boundsF, maskPaint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
                super.onDraw(c);
                c.restoreToCount(saveCount);
            }
            else
            {
                super.onDraw(c);
            }
            if (overlay != null)
            {
                // The overlay goes into the bitmap after the content, so it is covered by the same
                // redraw conditions.
                overlay.draw(c);
            }
        }
        // The foreground is drawn after the bitmap and straight onto the view canvas, so it is
        // never desaturated or masked.
        canvas.drawBitmap(offscreenBitmap, bounds.left, bounds.top, null);
        final Drawable foreground = this.foreground;
        if (foreground != null)
        {
            if (boundsChanged)
            {
                boundsChanged = false;
                final Rect selfBounds = contentRect;
                final Rect overlayBounds = resolvedBounds;
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();
                if (insidePadding)
                {
                    selfBounds.set(0, 0, w, h);
                }
                else
                {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                // Example: CENTER gravity with a 24x24 drawable in a 100x80 container gives bounds
                // (38, 28, 62, 52); FILL would give the whole container.
                Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }
            foreground.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed,
                            int left,
                            int top,
                            int right,
                            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // ORed so that a false layout pass does not clear a change still waiting for onDraw.
        boundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w,
                                 int h,
                                 int oldw,
                                 int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsChanged = true;
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (overlay != null && overlay.isStateful())
        {
            overlay.setState(getDrawableState());
        }
        if (underlay != null && underlay.isStateful())
        {
            underlay.setState(getDrawableState());
        }
        if (foreground != null && foreground.isStateful())
        {
            foreground.setState(getDrawableState());
        }

        if (isDuplicateParentStateEnabled())
        {
            // When the view mirrors its parent's state it may not receive the normal redraw, so
            // one is posted for the next animation frame.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable)
    {
        if (drawable == overlay || drawable == underlay)
        {
            // Overlay and underlay are painted into the offscreen bitmap, so the whole view is
            // invalidated rather than only the drawable's dirty area.
            invalidate();
        }
        else
        {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        if (who == overlay || who == underlay || who == foreground)
        {
            // Accepting all three drawables lets their invalidation and scheduling callbacks reach
            // this view.
            return true;
        }
        return super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState()
    {
        super.jumpDrawablesToCurrentState();
        if (foreground != null)
        {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    public int getForegroundGravity()
    {
        return foregroundGravity;
    }

    @Override
    public void setForegroundGravity(int foregroundGravity)
    {
        if (this.foregroundGravity != foregroundGravity)
        {
            // The comparison above uses the raw value; missing axes are then defaulted, e.g.
            // CENTER_VERTICAL alone becomes CENTER_VERTICAL | START.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0)
            {
                foregroundGravity |= Gravity.START;
            }

            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
            {
                foregroundGravity |= Gravity.TOP;
            }

            this.foregroundGravity = foregroundGravity;

            if (this.foregroundGravity == Gravity.FILL && foreground != null)
            {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }

            boundsChanged = true;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Supply a Drawable that is to be rendered on top of all of the content in the view.
     *
     * @param drawable
     *     The Drawable to be drawn on top of the content.
     */
    @Override
    public void setForeground(Drawable drawable)
    {
        if (foreground != drawable)
        {
            if (foreground != null)
            {
                // Detaching and unscheduling the old drawable stops it from invalidating or
                // animating this view after replacement.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }
            foreground = drawable;

            if (drawable != null)
            {
                // Drawing must be enabled, or onDraw, which renders the foreground, would be
                // skipped.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful())
                {
                    drawable.setState(getDrawableState());
                }
                if (foregroundGravity == Gravity.FILL)
                {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            }
            else
            {
                setWillNotDraw(false);
            }
            // Forces onDraw to place the new drawable with the current gravity and container.
            boundsChanged = true;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public Drawable getForeground()
    {
        return foreground;
    }

    @TargetApi(value = 21)
    @Override
    public void drawableHotspotChanged(float x,
                                       float y)
    {
        super.drawableHotspotChanged(x, y);
        if (foreground != null)
        {
            // Forwards the touch point so the foreground can position hotspot-dependent effects.
            foreground.setHotspot(x, y);
        }
    }
}
