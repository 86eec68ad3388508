package org.velritor.nme;

import android.app.Activity;
import android.os.Bundle;

import com.zentetia.nuts.R;

/**
 * Shows the splash screen and hands the activity's lifecycle to the Tapjoy bridge once the game
 * has made one.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Tapjoy.getInstanse() != null) {
			Tapjoy.getInstanse().onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(Tapjoy.getInstanse() != null) {
			Tapjoy.getInstanse().onPause();
		}
	}

	@Override
	protected void onDestroy() {
		if(Tapjoy.getInstanse() != null) {
			Tapjoy.getInstanse().onDestroy();
		}
		super.onDestroy();
	}
}
