// Stand-in for Tapjoy's offer-wall SDK: a points balance from 0 that only a test's own call credits.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	private static TapjoyConnect instance;
	private int points;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) { instance = new TapjoyConnect(); }
	public static TapjoyConnect getTapjoyConnectInstance() { return instance; }
	public void showOffers() { Log.i("Tapjoy", "offer wall shown"); }
	public void creditPoints(int amount) { points += amount; }
	/**
	 * Answers at once from a local count; the real SDK asks Tapjoy's server first.
	 */
	public void getTapPoints(TapjoyNotifier notifier) { notifier.getUpdatePoints("points", points); }

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) notifier.getSpendPointsResponseFailed("not enough points");
		else notifier.getSpendPointsResponse("points", points -= amount);
	}
}
