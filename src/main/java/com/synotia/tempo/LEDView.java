/*
 * Draws a panel of four beat lights on a SurfaceView and moves a glow between them as the
 * metronome advances. The surface callbacks drive setup: surfaceCreated decodes the light images,
 * surfaceChanged stores the size, lays out the lights and scales the background, and
 * surfaceDestroyed recycles the bitmaps. updateAnimation then sets which light glows and paints a
 * frame straight to the surface, and paint skips any bitmap already recycled.
 */
package com.synotia.tempo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LEDView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Centre x and y of each light, one row per light.
	 */
	private int[][] mLightsPos;
	private Bitmap mLightTick;
	private Bitmap mLightGlow;
	private Bitmap mLightTock;
	private Bitmap mBackground;
	private int mWidth;
	private int mHeight;
	private int mNumLights;
	private SurfaceHolder mSurfaceHolder;
	private int mGlowIndex;
	/**
	 * Half the glow and tick image sizes, subtracted from a light's centre to get the top-left
	 * draw position.
	 */
	private int mLightGlowWidth2;
	private int mLightGlowHeight2;
	private int mLightWidth2;
	private int mLightHeight2;
	
	public LEDView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
        mWidth = width;
        mHeight = height;
        initLEDs();
        // Recreate a background bitmap each time the surface changes
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.ledpanel);
        // Stretches the panel image to the surface size, so its aspect ratio follows the surface.
        mBackground = Bitmap.createScaledBitmap(src, mWidth, mHeight, true);
        // At the same size the scaled bitmap is src itself, which is kept.
        if (mBackground != src) src.recycle();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
	    // Decoding happens under the holder monitor, the same one doPaint takes, so no frame is
	    // drawn while these bitmaps are being replaced.
	    synchronized (holder)
	    {
	        // Create bitmaps
	        mLightTick = BitmapFactory.decodeResource(getResources(), R.drawable.ledtick);
	        mLightTock = BitmapFactory.decodeResource(getResources(), R.drawable.ledtock);
	        mLightGlow = BitmapFactory.decodeResource(getResources(), R.drawable.ledglow);
	        
	        // Cache half widths for positioning calculations
	        mLightGlowWidth2 = mLightGlow.getWidth()/2;
	        mLightGlowHeight2 = mLightGlow.getHeight()/2;
	        mLightWidth2 = mLightTick.getWidth()/2;
	        mLightHeight2 = mLightTick.getHeight()/2;
	    }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
        synchronized (holder)
        {
            // Explicitly free all bitmap memory
            if (mBackground != null)
            {
	        	mBackground.recycle();
            }
            if (mLightTick != null)
            {
                mLightTick.recycle();
            }
            if (mLightTock != null)
            {
                mLightTock.recycle();
            }
            if (mLightGlow != null)
            {
            	mLightGlow.recycle();
            }
        }
	}
	
	private void initLEDs()
	{
	    mNumLights = 4;
	    mLightsPos = new int[mNumLights][2];
	    
        // Each light sits in the middle of an equal quarter of the width: at 400 px wide, 400/4*i
        // + 400/8 gives x = 50, 150, 250 and 350, all at half the height.
        for (int i = 0; i < mNumLights; ++i)
        {
        	// Set LED positions
        	mLightsPos[i][0] = mWidth/mNumLights*i + mWidth/(mNumLights*2);
            mLightsPos[i][1] = mHeight/2;
         }
        
        // Initialize LED animation
        mGlowIndex = 0;
	}
	
	/**
	 * lockCanvas can return null when the surface is not ready; paint then draws nothing, and the
	 * finally block posts the canvas only if one was locked, even when paint throws.
	 */
	private void doPaint()
    {
		Canvas c = null;
		try 
	        {
            synchronized (mSurfaceHolder)
            {
            	c = mSurfaceHolder.lockCanvas();
            	paint(c);
            }
        }
        finally
        {
            if (c != null)
            {
            	mSurfaceHolder.unlockCanvasAndPost(c);
            }
        }
    }
	
	private void paint(Canvas c)
	{
		if (c != null)
		{
            // The checks for bitmaps recycled by surfaceDestroyed keep a late frame from drawing
            // freed memory.
            if (!mBackground.isRecycled())
        	{
        		c.drawBitmap(mBackground, 0, 0, null);
        	}
            if (!mLightTick.isRecycled())
            {
            	// Light 0 uses the tick image and the other three use the tock image; both are
            	// placed with the tick image's half sizes.
            	c.drawBitmap(mLightTick, mLightsPos[0][0] - mLightWidth2, mLightsPos[0][1] - mLightHeight2, null);
            }
            if (!mLightTock.isRecycled())
            {
	            // Draw the remaining beats
	            for (int i = 1; i < mNumLights; ++i)
	            {
	            	c.drawBitmap(mLightTock, mLightsPos[i][0] - mLightWidth2, mLightsPos[i][1] - mLightHeight2, null);
	            }
            }
    		// Draw the current glow
            if (!mLightGlow.isRecycled())
            {
    		    c.drawBitmap(mLightGlow, mLightsPos[mGlowIndex][0] - mLightGlowWidth2, mLightsPos[mGlowIndex][1] - mLightGlowHeight2, null);
            }
		}
	}
	
	/**
	 * curFrame must be 0 to 3, since it indexes mLightsPos, and surfaceCreated and surfaceChanged
	 * must have run first.
	 */
	public void updateAnimation(int curFrame)
    {
        // Update position of glow animation
        mGlowIndex = curFrame;
        
        // Draw animation
        doPaint();
    }
}
