package org.velritor.nme;

import android.util.Log;

/**
 * Stand-in for the bridge to the native game engine, which is not part of this project: it logs
 * each event that the Java side sends to the game.
 */
public class NME {
	public static void onCustomEvent(int event, int value) {
		Log.i("NME", "onCustomEvent " + event + " " + value);
	}
}
