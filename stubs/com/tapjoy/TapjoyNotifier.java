package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's callback for a points balance request.
 */
public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
