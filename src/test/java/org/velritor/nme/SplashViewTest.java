/*
 * Drives a SplashView inside a Robolectric-built MainActivity and checks it both by its fields and
 * by the pixels it paints into a bitmap. Each test starts from launch(), which sets up the
 * activity so that its layout's view exists. The tests then call the view's surface callbacks,
 * update and doDraw directly, in the order a surface would call them, rather than waiting on its
 * draw thread.
 */
package org.velritor.nme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.View;

import com.zentetia.nuts.MainActivity;
import com.zentetia.nuts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {
	/**
	 * Expected opaque colors of each drawn layer, compared exactly against bitmap pixels.
	 */
	static final int BACKGROUND = 0xff1e3a5f;
	static final int MASK = 0xff6b4226;
	static final int LOGO1 = 0xffffd700;
	static final int LOGO2 = 0xff2e8b57;
	static final int BAR = 0xffbd2b23;

	/**
	 * Returns the view the activity's layout inflated, so its images are loaded as they are on a
	 * real start.
	 */
	SplashView launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity.findViewById(R.id.splashView);
	}

	@Test
	public void startShowsTheSplashScreen() {
		SplashView view = launch();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertNotNull(view.starbmp);
		assertNotNull(view.background);
		assertNotNull(view.background_mask);
		assertNotNull(view.logo1);
		assertNotNull(view.logo2);
	}

	@Test
	public void updateAdvancesProgressAndDrawDrawsEachLayer() {
		SplashView view = launch();
		// Half the background's 640 x 960, so every placement is scaled by 0.5.
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 320, 480);
		view.update();
		// A single update step raises progress by 0.0156.
		assertEquals(0.0156f, view.progress, 1e-6f);
		float lowest = view.logoAlpha, highest = view.logoAlpha;
		// These 64 steps make 65 in all, and 65 x 0.0156 = 1.014, so progress equal to exactly 1
		// shows it is capped; along the way the logo alpha must swing both above 0.95 and below
		// 0.3.
		for(int i = 0; i < 64; ++i) {
			view.update();
			lowest = Math.min(lowest, view.logoAlpha);
			highest = Math.max(highest, view.logoAlpha);
		}
		assertEquals(1f, view.progress, 0f);
		assertTrue(highest > 0.95f && lowest < 0.3f);

		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		view.doDraw(new Canvas(bitmap));
		assertEquals(BACKGROUND, bitmap.getPixel(10, 10));
		assertEquals(MASK, bitmap.getPixel(10, 470));
		// The bar: left 247 x 0.5, top 905 x 0.5, 184 x 0.5 wide at full progress.
		assertEquals(MASK, bitmap.getPixel(122, 455));
		// The bar spans 123.5 to 215.5, so 124 and 213 fall inside it and 122 and 217 land on the
		// mask.
		assertEquals(BAR, bitmap.getPixel(124, 455));
		assertEquals(BAR, bitmap.getPixel(213, 455));
		assertEquals(MASK, bitmap.getPixel(217, 455));
		// The logos: y 312 x 0.5, logo1 blended over logo2.
		int logo = bitmap.getPixel(10, 200);
		// A blended pixel must match neither logo on its own nor the background.
		assertNotEquals(LOGO1, logo);
		assertNotEquals(LOGO2, logo);
		assertNotEquals(BACKGROUND, logo);
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void drawWithoutCanvasDoesNothingAndDrawBeforeSurfaceChangedHides() {
		// A fresh view that never gets surfaceChanged, unlike the inflated one.
		SplashView view = new SplashView(launch().getContext());
		view.doDraw(null);
		assertEquals(View.VISIBLE, view.getVisibility());
		// With a canvas but no surface size, the view hides itself instead of drawing.
		view.doDraw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(View.INVISIBLE, view.getVisibility());
	}

	@Test
	public void surfaceCreatedStartsTheDrawThreadAndSurfaceDestroyedEndsIt() {
		SplashView view = launch();
		// Kept before the callbacks because surfaceDestroyed clears the field; a state other than
		// NEW shows surfaceCreated started it.
		SplashView.DrawThread thread = view.drawThread;
		view.surfaceCreated(view.getHolder());
		assertNotEquals(Thread.State.NEW, thread.getState());
		view.surfaceDestroyed(view.getHolder());
		assertFalse(thread.flag);
		assertNull(view.drawThread);
	}
}
