/*
 * Draws one metronome beat light as a custom view: a base image chosen by beat kind (tick, tock or
 * silent) and by size (big or small), with a glow image laid over it while the light is on. The
 * constructor reads kind, size and on/off state from the layout attributes and remembers kind and
 * size, so init can restore them later. All eight images are rendered once into static bitmaps
 * shared by every instance. Measuring is based on the big glow image, and the setters redraw only
 * when a value actually changes.
 */
package com.synotia.tempo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class LEDButton extends View
{
    /**
     * Beat kind, stored in mType; onDraw uses it to pick the tick, tock or off base image.
     */
    public static final int TYPE_TICK = 0x0;
    public static final int TYPE_TOCK = 0x1;
    public static final int TYPE_SILENT = 0x2;
    
    /**
     * Whether the glow is drawn over the base image.
     */
    public static final int STATE_OFF = 0x0;
    public static final int STATE_ON = 0x1;
    
    /**
     * Picks the big or small image set; any value other than SIZE_BIG draws the small one.
     */
    public static final int SIZE_SMALL = 0x0;
    public static final int SIZE_BIG = 0x1;
    
    /**
     * Static, so they are loaded on the first construction and shared by all instances of this
     * view.
     */
    private static Bitmap mTickBitmap;
    private static Bitmap mTockBitmap;
    private static Bitmap mOffBitmap;
    private static Bitmap mTickSmallBitmap;
    private static Bitmap mTockSmallBitmap;
    private static Bitmap mOffSmallBitmap;
    private static Bitmap mGlowBitmap;
    private static Bitmap mGlowSmallBitmap;
    
    private int mType;
    private int mState;
    private int mSize;
    
    /**
     * Kind and size as set by the constructor, restored by init.
     */
    private int mInitialType;
    private int mInitialSize;
    
    public LEDButton(Context context)
    {
        this(context, null);
    }

    public LEDButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * An AttributeSet must carry both "type" and "state" with no namespace, because a missing
     * value is null and the equals calls would then throw. A view made in code has no attributes
     * (null) and keeps the field defaults.
     */
    public LEDButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // Runs before any attribute is read, so the bitmaps exist before the first measure or
        // draw.
        initBitmaps(getContext());
        
        // An unknown type string matches no branch and leaves the defaults, TYPE_TICK with
        // SIZE_SMALL, since both constants are 0.
        String type = attrs == null ? "" : attrs.getAttributeValue(null, "type");
        if (type.equals("tick"))
        {
            mType = TYPE_TICK;
            mSize = SIZE_BIG;
        }
        else if (type.equals("tock"))
        {
            mType = TYPE_TOCK;
            mSize = SIZE_BIG;
        }
        else if (type.equals("off"))
        {
            mType = TYPE_SILENT;
            mSize = SIZE_BIG;
        }
        else if (type.equals("tickSmall"))
        {
            mType = TYPE_TICK;
            mSize = SIZE_SMALL;
        }
        else if (type.equals("tockSmall"))
        {
            mType = TYPE_TOCK;
            mSize = SIZE_SMALL;
        }
        else if (type.equals("offSmall"))
        {
            mType = TYPE_SILENT;
            mSize = SIZE_SMALL;
        }
        // Saved after parsing so init can undo later setType and setSize calls.
        mInitialType = mType;
        mInitialSize = mSize;
        
        // The XML state sets the starting glow; an unknown value leaves STATE_OFF.
        String state = attrs == null ? "" : attrs.getAttributeValue(null, "state");
        if (state.equals("off"))
            mState = STATE_OFF;
        else if (state.equals("on"))
            mState = STATE_ON;
    }
    
    /**
     * Each bitmap is created only while its static field is null, so later instances reuse the
     * first ones made; the resources come from the first context that reaches here.
     */
    private static void initBitmaps(Context context)
    {
        if (mGlowBitmap == null)
            mGlowBitmap = createBitmap(context, R.drawable.ledglow);
        if (mTickBitmap == null)
            mTickBitmap = createBitmap(context, R.drawable.ledtick);
        if (mTockBitmap == null)
            mTockBitmap = createBitmap(context, R.drawable.ledtock);
        if (mOffBitmap == null)
            mOffBitmap = createBitmap(context, R.drawable.ledoff);
        if (mTickSmallBitmap == null)
            mTickSmallBitmap = createBitmap(context, R.drawable.ledticksmall);
        if (mTockSmallBitmap == null)
            mTockSmallBitmap = createBitmap(context, R.drawable.ledtocksmall);
        if (mOffSmallBitmap == null)
            mOffSmallBitmap = createBitmap(context, R.drawable.ledoffsmall);
        if (mGlowSmallBitmap == null)
            mGlowSmallBitmap = createBitmap(context, R.drawable.ledglowsmall);
    }
    
    /**
     * Renders a drawable into a new ARGB_8888 bitmap at its intrinsic size, so onDraw can position
     * each image by its pixel width and height.
     */
    private static Bitmap createBitmap(Context context, int id)
    {
        Drawable drawable = context.getResources().getDrawable(id);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * Both dimensions follow the big glow image whatever mSize is, so a small light measures as
     * large as a big one unless the layout fixes its size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
    
    private int measureHeight(int measureSpec) 
    {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY uses the given size, AT_MOST caps the glow height at the limit, and UNSPECIFIED
        // takes the glow height; with a 90 px glow and AT_MOST 60 the result is 60.
        if (specMode == MeasureSpec.EXACTLY) 
        {
            // We were told how big to be
            result = specSize;
        } 
        else
        {
            // Use the glow bitmap height
            result = mGlowBitmap.getHeight();
            if (specMode == MeasureSpec.AT_MOST) 
            {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidth(int measureSpec) 
    {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Same rule as measureHeight, applied to the glow width; with a 90 px glow and AT_MOST 120
        // the result is 90.
        if (specMode == MeasureSpec.EXACTLY) 
        {
            // We were told how big to be
            result = specSize;
        } 
        else 
        {
            // Use the glow bitmap width
            result = mGlowBitmap.getWidth();
            if (specMode == MeasureSpec.AT_MOST) 
            {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Center image on canvas based on current layout
        Rect rec = new Rect();
        // Each image is centred in the view's drawing rect by integer halving: a 100 px wide view
        // and a 64 px bitmap give a left edge of 18, and a bitmap wider than the view gets a
        // negative offset and is clipped on both sides.
        getDrawingRect( rec );
        int screenW = rec.width();
        int screenH = rec.height();
        
        switch (mType)
        {
            case TYPE_TICK:
                if (mSize == SIZE_BIG)
                {
                    canvas.drawBitmap(mTickBitmap, (screenW - mTickBitmap.getWidth()) /2, (screenH - mTickBitmap.getHeight()) /2, null);
                    // The glow is drawn after the base image so it is painted on top.
                    if (mState == STATE_ON)
                        canvas.drawBitmap(mGlowBitmap, (screenW - mGlowBitmap.getWidth()) /2, (screenH - mGlowBitmap.getHeight()) /2, null);
                }
                else
                {
                    canvas.drawBitmap(mTickSmallBitmap, (screenW - mTickSmallBitmap.getWidth()) /2, (screenH - mTickSmallBitmap.getHeight()) /2, null);
                    if (mState == STATE_ON)
                        canvas.drawBitmap(mGlowSmallBitmap, (screenW - mGlowSmallBitmap.getWidth()) /2, (screenH - mGlowSmallBitmap.getHeight()) /2, null);
                }
                return;
                
            case TYPE_TOCK:
                if (mSize == SIZE_BIG)
                {
                    canvas.drawBitmap(mTockBitmap, (screenW - mTockBitmap.getWidth()) /2, (screenH - mTockBitmap.getHeight()) /2, null);
                    if (mState == STATE_ON)
                        canvas.drawBitmap(mGlowBitmap, (screenW - mGlowBitmap.getWidth()) /2, (screenH - mGlowBitmap.getHeight()) /2, null);
                }
                else
                {
                    canvas.drawBitmap(mTockSmallBitmap, (screenW - mTockSmallBitmap.getWidth()) /2, (screenH - mTockSmallBitmap.getHeight()) /2, null);
                    if (mState == STATE_ON)
                        canvas.drawBitmap(mGlowSmallBitmap, (screenW - mGlowSmallBitmap.getWidth()) /2, (screenH - mGlowSmallBitmap.getHeight()) /2, null);
                }
               return;
               
            case TYPE_SILENT:
                if (mSize == SIZE_BIG)
                {
                    canvas.drawBitmap(mOffBitmap, (screenW - mOffBitmap.getWidth()) /2, (screenH - mOffBitmap.getHeight()) /2, null);
                    if (mState == STATE_ON)
                        canvas.drawBitmap(mGlowBitmap, (screenW - mGlowBitmap.getWidth()) /2, (screenH - mGlowBitmap.getHeight()) /2, null);
                }
                else
                {
                    canvas.drawBitmap(mOffSmallBitmap, (screenW - mOffSmallBitmap.getWidth()) /2, (screenH - mOffSmallBitmap.getHeight()) /2, null);
                    if (mState == STATE_ON)
                        canvas.drawBitmap(mGlowSmallBitmap, (screenW - mGlowSmallBitmap.getWidth()) /2, (screenH - mGlowSmallBitmap.getHeight()) /2, null);
                }
                return;
                
            // A type other than the three constants draws nothing.
            default:
                return;
        }
    }
    
    /**
     * Package-private setters compare first, so repeated calls with the same value cause no
     * redraw.
     */
    void setType(int type)
    {
        if (mType != type)
        {
            mType = type;
            invalidate();
            // invalidate must run on the UI thread; postInvalidate queues a redraw through the
            // view's message loop and can be called from any thread.
            postInvalidate();
        }
    }
    
    /**
     * Only invalidates, so it must be called on the UI thread.
     */
    void setState(int state)
    {
        if (mState != state)
        {
            mState = state;
            invalidate();
        }
    }
    
    void setSize(int size)
    {
        if (mSize != size)
        {
            mSize = size;
            invalidate();
        }
    }
    
    public int getType()
    {
        return mType; 
    }
    
    /**
     * Restores kind and size from the layout and turns the glow off, even if the layout set the
     * state to on.
     */
    public void init()
    {
        setType(mInitialType);
        setState(STATE_OFF);
        setSize(mInitialSize);
    }
}
