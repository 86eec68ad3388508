/*
 * Shows an animated loading screen on a transparent SurfaceView. init decodes the bitmaps and sets
 * the fixed layout values, and surfaceChanged turns them into screen rectangles scaled from the
 * background image's size. surfaceCreated starts a DrawThread that repaints about every 50 ms,
 * calling update to advance the progress bar and the logo pulse, then doDraw to paint the frame.
 * surfaceDestroyed clears the thread's flag to end its loop. A separate falling-star particle list
 * is filled by addParticle and refreshed by updateParticles.
 */
package org.velritor.nme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zentetia.nuts.R;

import java.util.ArrayList;
import java.util.Date;

public class SplashView extends SurfaceView implements SurfaceHolder.Callback 
{
	final String TAG = "SplashView";
	/**
	 * Target size of the particle list; updateParticles tops the list back up to this count after
	 * removing stars that have fallen off screen.
	 */
	final int MAX_COUNT = 20;

	public SplashView(Context context) {
		super(context);
		init();
	}
	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()) {
			init();
		}
	}

	public SplashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode()) {
			init();
		}
	}

	DrawThread drawThread;
	Paint paint;
	Bitmap starbmp;
	Bitmap background;
	Bitmap background_mask;
	Bitmap logo1;
	Bitmap logo2;
	Rect back_maskRect;
	Rect progressBarRect;
	Rect logoRect;
	Rect backRect; 	
	int starWidth;
	int starHeight;	
	int progressBarWidth;
	int progressBarHeight;
	int progressBarX;
	int progressBarY;
	/**
	 * Pulse factor for logo1, moved by logoAlphaDelta in update and multiplied by alpha in doDraw.
	 */
	float logoAlpha;
	float logoAlphaDelta;
	int logoX;
	int logoY;
	float scaleX;
	float scaleY;
	int width;
	int height;
	/**
	 * Makes a second init call do nothing except set this flag again.
	 */
	private boolean isInited = false;
	
	void init()
	{
		try {
			if(!isInited) {
				Log.e(TAG, "init");
				this.setZOrderOnTop(false);
				// Puts this surface above other media surfaces in the window, while
				// setZOrderOnTop(false) keeps it below the window itself.
				this.setZOrderMediaOverlay(true);
				getHolder().addCallback(this);
				// A transparent surface lets the CLEAR fill in doDraw show whatever lies
				// underneath.
				getHolder().setFormat(PixelFormat.TRANSPARENT);
				drawThread = new DrawThread(this,getHolder());
				TypedValue value = new TypedValue();
							
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inDither = true;

				getResources().openRawResource(R.drawable.star2, value);
				// Decoding at star2's own resource density means images from the same density
				// folder load without density scaling.
				opts.inTargetDensity = value.density;
				starbmp = BitmapFactory.decodeResource(getResources(),R.drawable.star2,opts);

				background = BitmapFactory.decodeResource(getResources(),R.drawable.nut_loading1, opts);
				background_mask = BitmapFactory.decodeResource(getResources(),R.drawable.nut_loading2, opts);
                logo1 = BitmapFactory.decodeResource(getResources(),R.drawable.logo1, opts);
                logo2 = BitmapFactory.decodeResource(getResources(),R.drawable.logo2, opts);
                				
				starWidth = starbmp.getWidth();
				starHeight = starbmp.getHeight();
				// These bar positions and sizes are in background-image pixels; surfaceChanged and
				// doDraw multiply them by scaleX and scaleY.
				progressBarX = 247;
				progressBarY = 905;
				progressBarWidth = 184;
				progressBarHeight = 13;
				paint = new Paint();
				// An opaque ARGB color, used as the progress bar fill.
				paint.setColor(0xffbd2b23);
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				
				logoAlpha = 0.5f;
				logoAlphaDelta = 0.05f;
				logoX = 0;
				logoY = 0;
				
			}
			isInited = true;
		} catch (Exception e) {
			Log.e(TAG, "" + Thread.currentThread().getStackTrace()[2].getLineNumber());
			this.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}
	
	ArrayList<Particle> particles = new ArrayList<Particle>();
	float progress = 0;
	void initParticles()
	{
		addParticle(MAX_COUNT, true);
	}
	
	/**
	 * Needs width and height from surfaceChanged. With isRandomY, new particles are spread over the
	 * whole height; otherwise they start one to two star heights above the top edge.
	 */
	void addParticle(int count, boolean isRandomY)
	{
		float size = 1.0f;
		for(int i=0;i<count;++i)
		{
			// x is spread evenly across the view width, and sx is zero, so each star falls
			// straight down.
			int x = (int)(Math.random() * width);
			int y;
			if(isRandomY) {
				y = - starHeight + (int)(Math.random() * height);
			}
			else {
				y = (int)(- starHeight * size - starHeight * Math.random());
			}
			float sx = 0;
			// The fall speed ranges from 2 up to 10 pixels per update when size is 1.
			float sy = (float)(2 + 8.0f * size * Math.random());
			Particle p = new Particle(size, x, y, sx, sy);
			particles.add(p);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		try {
			Log.e(TAG, "surfaceChanged");
			this.width = width;
			this.height = height;
			// The scales map background pixels to view pixels; for example, a 720-pixel-wide
			// background on a 1080-pixel view gives a scaleX of 1.5.
			scaleX = width / (float)background.getWidth();
			scaleY = height / (float)background.getHeight();
			backRect = new Rect(0,0,width,height);
			// The mask keeps its scaled height and sits on the bottom edge, stretched across the
			// full width.
			back_maskRect = new Rect(0, height - (int)(scaleY * background_mask.getHeight()),width, height);
			logoX = (int)(0 * scaleX);
			// The logo's design offset of 312 rows is scaled like the background, so with a scaleY
			// of 1.5 it starts 468 pixels down.
			logoY = (int)(312 * scaleY);
			logoRect = new Rect(logoX, logoY, logoX + (int)(logo1.getWidth() * scaleX), logoY + (int)(logo1.getHeight() * scaleY));
			
			// right is left unset here; doDraw recomputes it every frame from progress.
			progressBarRect = new Rect();
            progressBarRect.left = (int)(progressBarX * scaleX);
			progressBarRect.top = (int)(progressBarY * scaleY);
			progressBarRect.bottom = progressBarRect.top + (int)(progressBarHeight * scaleY);

		} catch (Exception e) {
			Log.e(TAG, "" + Thread.currentThread().getStackTrace()[2].getLineNumber());
			this.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		try {
			Log.e(TAG, "surfaceCreated");
			// surfaceDestroyed drops its thread, so a recreated surface gets a new one.
			if(drawThread == null) {
				drawThread = new DrawThread(this,holder);
			}
			// A Thread can only be started once, so start is skipped if it is already running.
			if(drawThread.isAlive() == false) {
				drawThread.start();
			}
		}
		catch (Exception e) {
			Log.e(TAG, "" + Thread.currentThread().getStackTrace()[2].getLineNumber());
			this.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		try {
			Log.e(TAG, "surfaceDestroyed");
			if(drawThread != null) {
				drawThread.flag = false;
			}
			drawThread = null;
		} catch (Exception e) {
			Log.e(TAG, "" + Thread.currentThread().getStackTrace()[2].getLineNumber());
			this.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}

	class DrawThread extends Thread {
		/**
		 * This is the minimum gap in milliseconds between frames, capping the rate at about 20
		 * frames a second; the loop spins in between rather than sleeping.
		 */
		static final int drawDelay = 50;
		int sleepSpan = 15;
		SplashView splashView;
		SurfaceHolder surfaceHolder;
		boolean flag;

		public DrawThread(SplashView sv, SurfaceHolder surfaceHolder) {
			this.splashView = sv;
			this.surfaceHolder = surfaceHolder;
			this.flag = true;
		}

		@Override
		public void run() {
			Log.e(TAG, "run" + Thread.currentThread().getStackTrace()[2].getLineNumber());
			Canvas c = null;

			long lastDraw = (new Date()).getTime();
			// flag is cleared from the UI thread by surfaceDestroyed, which ends this loop.
			while (this.flag) {
				try {
					long now = (new Date()).getTime();
					c = null;
					if(now - lastDraw >= drawDelay) {
						// lockCanvas can return null when the surface is not ready; doDraw returns
						// early in that case.
						c = this.surfaceHolder.lockCanvas(null);

						// update and draw run together while holding the holder's lock, so a frame
						// never mixes states.
						synchronized (this.surfaceHolder) {
							update();
							splashView.doDraw(c);
							lastDraw = now;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The canvas is posted only when it was actually locked, even if drawing threw
					// an exception.
					if (c != null) {
						this.surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
	
	public void updateParticles()
	{
		int count = particles.size();
		for(int i=0;i<count;++i){
			Particle particle = particles.get(i);
			particle.update();
			// A star is dropped once it is a full star height below the bottom edge.
			if(particle.y > height + starHeight * particle.size) {
				particles.remove(particle);
				count = particles.size();
			}
		}
		count = particles.size();
		// Replacements start above the top edge rather than at random heights, so new stars fall
		// into view.
		if(count < MAX_COUNT) {
			addParticle(MAX_COUNT - count, false);
		}
	}

    float alpha = 1;

	public void update()
	{
		// progress reaches 1 after 65 frames, about 3.3 s at 20 frames a second.
		progress += 0.0156;
		if(progress >= 1)
			progress = 1;
		// logoAlpha starts at 0.5 and climbs by 0.05 to 1.0 over 10 frames. It then falls by 0.1
		// until it is below 0.3, then climbs by 0.1 again, and so keeps pulsing.
		logoAlpha += logoAlphaDelta;
		if(logoAlpha < 0.3)
			logoAlphaDelta = 0.1f;
		if(logoAlpha > 0.95)
			logoAlphaDelta = -0.1f;
        if(progress == 1 && alpha <= 0)
            alpha = 0;
	}
	
	public void doDraw(Canvas canvas)
	{
		if(canvas == null)
			return;

		try {
			paint.setAlpha(0xff);
			// CLEAR wipes the previous frame to full transparency before repainting.
			canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
			paint.setAlpha((int)(alpha*255));
			// The paint alpha is scaled by alpha, which fades the background, mask and bar
			// together.
			canvas.drawBitmap(background, null, backRect, paint);
			//background_mask
			canvas.drawBitmap(background_mask, null, back_maskRect, paint);
			
			// Example: progress 0.5 at scaleX 1.5 gives a bar 184 × 0.5 × 1.5 = 138 pixels wide.
			progressBarRect.right = progressBarRect.left + (int)(progressBarWidth * progress * scaleX);
			canvas.drawRect(progressBarRect, paint);

			// logo2 is drawn fully opaque under logo1, so logo1's pulsing alpha blends the two.
			canvas.drawBitmap(logo2, null, logoRect, paint);

			paint.setAlpha((int)(logoAlpha * alpha * 255));
			canvas.drawBitmap(logo1, null, logoRect, paint);

			
		} catch (Exception ex) {
			Log.e(TAG, "doDraw" + Thread.currentThread().getStackTrace()[2].getLineNumber());
			this.setVisibility(View.INVISIBLE);
			ex.printStackTrace();
		}
	}

	class Particle
	{
		float size;
		float x;
		float y;
		float sx;
		float sy;
		public Particle(float size, float x, float y, float sx, float sy)
		{
			this.size = size;
			this.x = x;
			this.y = y;
			this.sx = sx;
			this.sy = sy;
		}

		/**
		 * Each call moves the star by its speed once, which is once per drawn frame when called
		 * from the draw loop.
		 */
		public void update() {
			x += sx;
			y += sy;
		}
	}
}
