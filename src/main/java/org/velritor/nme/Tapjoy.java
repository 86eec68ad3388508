package org.velritor.nme;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Hashtable;

public class Tapjoy implements TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyEarnedPointsNotifier{
	static Tapjoy     tapjoy = null;
	Activity mActivity = null;
	
	String  currency_name;
	int     point_total;
	// points reported to the game whose spend has not succeeded yet
	int     unspent_points = 0;
	boolean earnedPoints = false;

	public Tapjoy(final Activity inActivity, String appid, String key) {
		// store a reference to the Activity
		mActivity = inActivity;
		// Static access returns null until a Tapjoy is built; the last constructed one wins.
		tapjoy = this;

		// Tapjoy SDK logging stays disabled.
		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("enable_logging", "false");

		// Connect with the Tapjoy server.
		TapjoyConnect.requestTapjoyConnect(inActivity.getApplicationContext(), appid, key, connectFlags);

		// Register for TapPoint earning notifications 
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
	}
	public static Tapjoy getInstanse(){
		return tapjoy;
	}
	public void getTapPoints() {
		// get Tap Points
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}

	public void spendTapPoints(int points) {
		// Spend Tap Points
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(points, this);
	}

	boolean hasShowOffers = false;
	public void showOffers() {
		// Opens Tap Offers
		hasShowOffers = true;
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	protected void onDestroy() {
		// tell Tapjoy the session is shutting down
		TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
	}

	protected void onResume() {

	}

	protected void onPause() {
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
	}

	// TapjoyNotifier implementation
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i("EASY_APP", "currencyName: " + currencyName);
		Log.i("EASY_APP", "pointTotal: " + pointTotal);
		
		currency_name = currencyName;
		point_total   = pointTotal - unspent_points;
		
		// Points not yet reported to the game are reported as event 3, shown in a dialog, then the
		// balance is spent in full. Example: a balance of 5 sends event 3 with 5, then spends 5; if
		// that spend fails, a later balance of 8 sends event 3 with 3, then spends 8.
		if(point_total > 0){
			final String displayText = "You've just earned " + point_total +" Stars!";

			// report the points to the game and display the alert, then spend them
			final int point = point_total;
			// The dialog must be built and shown on the UI thread.
			mActivity.runOnUiThread(new Runnable(){
				public void run(){
					NME.onCustomEvent(3, point);
					
					AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
							.setTitle("Earned Stars")
							.setIcon(android.R.drawable.stat_sys_warning)
							.setMessage(displayText)
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok, null)
							.create();
							alertDialog.show();					
				}
			});
			
			unspent_points = pointTotal;
			spendTapPoints(pointTotal);
		}
	}

	@Override
	public void earnedTapPoints(int amount) {
		earnedPoints = true;
		final String displayText = "You've just earned " + amount +" Stars!";
		Log.i("EASY_APP", displayText);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Log.i("EASY_APP", "getTapPoints error: " + error);
		mHandler.post(mUpdateResults);
	}

	// TapjoySpendPointsNotifier implementation
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		Log.i("EASY_APP", "currencyName: " + currencyName);
		Log.i("EASY_APP", "pointTotal: " + pointTotal);

		unspent_points = 0;
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		Log.i("EASY_APP", "spendTapPoints error: " + error);
		mHandler.post(mUpdateResults);
	}

	/**
	 * Handler() binds to the Looper of the constructing thread, so the constructor must run on a
	 * thread that has one.
	 */
	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {

		}
	};
}
