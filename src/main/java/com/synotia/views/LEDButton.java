/*
 * Round indicator drawn for one beat. The accent type picks a ledColor circle with a check mark
 * (ACCENT), a plain ledColor circle (NO_ACCENT) or a ledOffColor circle (SILENT); size and the
 * primary flag pick the radius. Bitmaps rasterized once and shared by all instances supply the
 * radii and, when highlighted, the glow drawn on top. Type and size come from the layout's type
 * attribute and can be changed later through setters. Colors are read from ThemeColors on every
 * draw.
 */
package com.synotia.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.synotia.ThemeColors;
import com.synotia.playback.v2.data.Song;
import com.synotia.tempo.R;

public class LEDButton extends View {

    public enum LedStyle {
        TYPE_TICK, TYPE_TOCK, TYPE_SILENT
    }

    private Song.BeatAccent type, initialType;
    /**
     * size 1 selects the full LED; onDraw gives any other value the small radius, while drawGlow
     * draws only for 0 and 1.
     */
    private int size, initialSize;
    private boolean primary;
    private boolean highlighted;

    /**
     * Static caches filled by loadBitmaps from the first context that builds a view. They are kept
     * for the process, and each is loaded only while it is null.
     */
    static private Bitmap glowBitmap;
    static private Bitmap scaledGlowBitmap;
    static private Bitmap tickBitmap;
    static private Bitmap tockBitmap;
    static private Bitmap offBitmap;

    static private Bitmap glowSmallBitmap;
    static private Bitmap tickSmallBitmap;
    static private Bitmap tockSmallBitmap;
    static private Bitmap offSmallBitmap;

    private Rect bounds = new Rect();

    private Paint paint;
    private Paint silentPaint;

    private ColorFilter colorFilter;

    /**
     * onDraw recomputes these from the drawing rect on every pass. drawGlow reads width and
     * height, so its values are only current after onDraw has set them.
     */
    private int radius, centerX, centerY, width, height;


    public LEDButton(Context context) {
        this(context, null, 0);
    }

    public LEDButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static void loadBitmaps(Context context) {
        if (glowBitmap == null) {
            glowBitmap = loadBitmap(context, R.drawable.ledglow);
        }
        if (tickBitmap == null) {
            tickBitmap = loadBitmap(context, R.drawable.ledtick);
        }
        if (tockBitmap == null) {
            tockBitmap = loadBitmap(context, R.drawable.ledtock);
        }
        if (offBitmap == null) {
            offBitmap = loadBitmap(context, R.drawable.ledoff);
        }
        if (tickSmallBitmap == null) {
            tickSmallBitmap = loadBitmap(context, R.drawable.ledticksmall);
        }
        if (tockSmallBitmap == null) {
            tockSmallBitmap = loadBitmap(context, R.drawable.ledtocksmall);
        }
        if (offSmallBitmap == null) {
            offSmallBitmap = loadBitmap(context, R.drawable.ledoffsmall);
        }
        if (glowSmallBitmap == null) {
            glowSmallBitmap = loadBitmap(context, R.drawable.ledglowsmall);
        }
        // The scaled glow is glowBitmap at 70% in each direction, truncated to int; for example 99
        // x 99 gives 69 x 69. glowBitmap is loaded by the first check, so it exists here.
        if (scaledGlowBitmap == null) {
            scaledGlowBitmap = loadBitmap(context, R.drawable.ledglow);
            int scaledWidth = (int) (glowBitmap.getWidth() * 0.7f);
            int scaledHeight = (int) (glowBitmap.getHeight() * 0.7f);
            scaledGlowBitmap = Bitmap.createScaledBitmap(glowBitmap, scaledWidth, scaledHeight, false);
        }
    }

    /**
     * The constructor that is used by the xml layout inflater
     *
     * @param context Context The context from which the view is obtained.
     * @param attrs AttributeSet The attribute set of the view
     */
    public LEDButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The shared bitmaps are loaded before anything measures or draws, since both read them.
        loadBitmaps(getContext());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ThemeColors.ledColor.get());
        silentPaint = new Paint();
        silentPaint.setAntiAlias(true);
        silentPaint.setColor(ThemeColors.ledOffColor.get());
        // The "type" attribute is read without a namespace and must be present in a layout, or
        // equals throws NullPointerException; a view made in code has no attributes and is a full
        // size "tock". Any unlisted value leaves type null and size 0, and onDraw then throws when
        // it switches on the null type.
        final String type = attrs == null ? "tock" : attrs.getAttributeValue(null, "type");
        if (type.equals("tick")) {
            this.type = Song.BeatAccent.ACCENT;
            this.size = 1;
        }
        else if (type.equals("tock")) {
            this.type = Song.BeatAccent.NO_ACCENT;
            this.size = 1;
        }
        else if (type.equals("off")) {
            this.type = Song.BeatAccent.SILENT;
            this.size = 1;
        }
        else if (type.equals("tickSmall")) {
            this.type = Song.BeatAccent.ACCENT;
            this.size = 0;
        }
        else if (type.equals("tockSmall")) {
            this.type = Song.BeatAccent.NO_ACCENT;
            this.size = 0;
        }
        else if (type.equals("offSmall")) {
            this.type = Song.BeatAccent.SILENT;
            this.size = 0;
        }
        initialType = this.type;
        initialSize = this.size;

        // primary is true unless the attribute is exactly "false", so an absent attribute, or a
        // view made in code, gives a primary LED.
        String highlightedValue = attrs == null ? null : attrs.getAttributeValue(null, "primary");
        if (highlightedValue == null || !highlightedValue.equals("false")) {
            primary = true;
        } else {
            primary = false;
        }
        highlighted = false;
        setDrawingCacheEnabled(false);
    }

    public boolean isPrimary() {
        return primary;
    }

    public int getSize() {
        return size;
    }

    public Song.BeatAccent getType() {
        return type;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. onDraw uses only the
     * bitmap's height, and drawGlow draws its pixels. The drawable needs a positive intrinsic
     * size, because createBitmap rejects zero or negative dimensions.
     */
    private static Bitmap loadBitmap(Context context, int drawableId) {
        Resources res = context.getResources();
        Drawable d = res.getDrawable(drawableId);
        int intrinsicWidth = d.getIntrinsicWidth();
        int intrinsicHeight = d.getIntrinsicHeight();
        Bitmap b = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        d.draw(canvas);
        return b;
    }

    /**
     * Determines the width of this view
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        // The natural width is the full glow bitmap's width. EXACTLY takes the spec size, and
        // AT_MOST takes the smaller of the two: a 120 px glow with a 90 px limit gives 90.
        // UNSPECIFIED keeps 120.
        int result = glowBitmap.getWidth();
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Take the smaller value (our size or specified size)
            result = Math.min(result, specSize);
        }

        return result;
    }

    /**
     * Determines the height of this view
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Same rule as measureWidth, using the glow bitmap's height.
        int result = glowBitmap.getHeight();

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Take the smaller value (our size or specified size)
            result = Math.min(result, specSize);
        }
        return result;
    }

    private void drawGlow(Canvas canvas) {
        // Multiplies the glow's pixels by ledColor, with an add value of 1. The filter stays on
        // paint after this method, which is why onDraw clears it at the start of the next pass.
        colorFilter = new LightingColorFilter(ThemeColors.ledColor.get(), 1);
        paint.setColorFilter(colorFilter);
        // select appropriate icon
        switch (size) {
            // Each glow is centred, offset by half the leftover space: a 60 px glow in a 100 px
            // wide view starts at x 20. A glow wider than the view gets a negative offset, and its
            // edges are cut off.
            case 0:
                canvas.drawBitmap(
                        glowSmallBitmap,
                        (width - glowSmallBitmap.getWidth()) / 2,
                        (height - glowSmallBitmap.getHeight()) / 2,
                        paint);
                break;
            case 1:
                if (primary) {
                    canvas.drawBitmap(
                            glowBitmap,
                            (width - glowBitmap.getWidth()) / 2,
                            (height - glowBitmap.getHeight()) / 2,
                            paint);
                }
                else {
                    canvas.drawBitmap(
                            scaledGlowBitmap,
                            (width - scaledGlowBitmap.getWidth()) / 2,
                            (height - scaledGlowBitmap.getHeight()) / 2,
                            paint);
                }
        }
    }

    /**
     * Render this view.
     * @param canvas Canvas The canvas on which the shape will be rendered.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset because the previous pass may have left the glow filter and the tick color on
        // paint.
        paint.setColorFilter(null);
        paint.setColor(ThemeColors.ledColor.get());
        silentPaint.setColor(ThemeColors.ledOffColor.get());
        getDrawingRect(bounds);

        width = bounds.width();
        height = bounds.height();
        centerX = width / 2;
        centerY = height / 2;

        // select appropriate icon
        switch (type) {
            case ACCENT:
                if (size == 1) {
                    radius = tickBitmap.getHeight() / 2;
                    if (!primary) {
                        radius = (int) (tickBitmap.getHeight() * 0.7f / 2.0f);
                    }
                }
                else {
                    radius = tickSmallBitmap.getHeight() / 2;
                }
                if (radius > centerX) {
                    radius = centerX;
                }
                if (radius > centerY) {
                    radius = centerY;
                }
                canvas.drawCircle(centerX, centerY, radius, paint);
                // The check mark is drawn in tickColor on top of the ledColor circle drawn just
                // above.
                paint.setColor(ThemeColors.tickColor.get());
                // The check mark scales with the radius r. The first stroke is r/12 lines from (cx
                // - 0.3r, cy - 0.3r + i) to (cx + 0.5r - 2i, cy), and the tip is r/6 lines. With r
                // = 36 the offsets are 10.8 and 18, giving 3 and 6 lines. Below r = 12 the first
                // stroke has no lines, and below r = 6 the tip has none. The local height here
                // counts lines and shadows the field.
                float tickTLOffset = radius * 0.3f;
                float tickTROffset = radius * 0.5f;
                int height = radius / 12;
                int tip = radius / 6;
                for (int i = 0; i < height; i++) {
                    canvas.drawLine(
                            centerX - tickTLOffset, centerY - tickTLOffset + i, centerX + tickTROffset - i * 2, centerY,
                            paint);
                }
                for (int i = 0; i < tip; i++) {
                    canvas.drawLine(
                            centerX - tickTLOffset, centerY + tickTLOffset - i, centerX + tickTROffset - i * 2, centerY - i / 4,
                            paint);
                }
                break;
            case NO_ACCENT:
                if (size == 1) {
                    radius = tockBitmap.getHeight() / 2;
                    if (!primary) {
                        radius = (int) (tockBitmap.getHeight() * 0.7f / 2.0f);
                    }
                }
                else {
                    radius = tockSmallBitmap.getHeight() / 2;
                }
                if (radius > centerX) {
                    radius = centerX;
                }
                if (radius > centerY) {
                    radius = centerY;
                }
                canvas.drawCircle(centerX, centerY, radius, paint);
                break;
            case SILENT:
                if (size == 1) {
                    radius = offBitmap.getHeight() / 2;
                    if (!primary) {
                        radius = (int) (offBitmap.getHeight() * 0.7f / 2.0f);
                    }
                }
                else {
                    radius = offSmallBitmap.getHeight() / 2;
                }
                if (radius > centerX) {
                    radius = centerX;
                }
                if (radius > centerY) {
                    radius = centerY;
                }
                // Silent beats use silentPaint, so they take ledOffColor and never get the glow
                // filter set on paint.
                canvas.drawCircle(centerX, centerY, radius, silentPaint);
                break;
        }
        // The glow is drawn after the circle, so it lies over it.
        if (highlighted) {
            drawGlow(canvas);
        }
    }

    /**
     * Figure out the space to render this view
     * @param widthMeasureSpec A measureSpec packed into an int
     * @param heightMeasureSpec A measureSpec packed into an int
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setHighlighted(boolean value) {
        // Each setter compares first and invalidates only on a real change, so repeating the same
        // value causes no redraw.
        if (highlighted != value) {
            highlighted = value;
            invalidate();
        }
    }

    public void setPrimary(boolean isPrimary) {
        if (primary != isPrimary) {
            primary = isPrimary;
            invalidate();
        }
    }

    public void setSize(int size) {
        if (this.size != size) {
            this.size = size;
            invalidate();
        }
    }

    public void setType(Song.BeatAccent type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
            postInvalidate();
        }
    }
}
