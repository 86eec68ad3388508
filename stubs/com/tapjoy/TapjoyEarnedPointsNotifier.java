package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's callback for points earned from a completed offer.
 */
public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
