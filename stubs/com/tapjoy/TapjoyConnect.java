package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK's connection, an ad service that is not rebuilt here. It keeps the
 * points balance, which only completed offers raise; no run here completes one, and only a test
 * calls offerCompleted. It opens no offer wall and sends nothing, but keeps what it was told.
 */
public class TapjoyConnect {
	static TapjoyConnect instance = null;

	public String currencyName = "Stars";
	public int pointTotal = 0;
	public int offersShown = 0;
	public boolean displayAdAutoRefresh = true;
	public boolean shutDown = false;
	// For tests only: when set, spend requests fail with this error, as on a network error.
	public String spendError = null;
	TapjoyEarnedPointsNotifier earnedPointsNotifier = null;

	public static void requestTapjoyConnect(Context context, String appID, String secretKey, Hashtable<String, String> flags) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/**
	 * For tests only: credits points as if the player had completed an offer.
	 */
	public static void offerCompleted(int points) {
		instance.pointTotal += points;
		if(instance.earnedPointsNotifier != null) {
			instance.earnedPointsNotifier.earnedTapPoints(points);
		}
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(currencyName, pointTotal);
	}

	public void spendTapPoints(int points, TapjoySpendPointsNotifier notifier) {
		if(spendError != null) {
			notifier.getSpendPointsResponseFailed(spendError);
			return;
		}
		if(points > pointTotal) {
			notifier.getSpendPointsResponseFailed("Balance too low: " + pointTotal + " " + currencyName);
			return;
		}
		pointTotal -= points;
		notifier.getSpendPointsResponse(currencyName, pointTotal);
	}

	public void showOffers() {
		offersShown++;
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
		displayAdAutoRefresh = enable;
	}

	public void sendShutDownEvent() {
		shutDown = true;
	}
}
