/*
 * Routes Tapjoy commands by name and turns the player's Tapjoy points into game coins. Bridge
 * either starts the Tapjoy session, which must come first because every later call uses the shared
 * instance it creates, or opens the offer wall and raises offerWallOpen. checkTapjoyRewards reads
 * the balance and spends all of it. Only once the spend succeeds does it credit that same amount
 * through activity.addCoins.
 */
package com.altarel.moonshine;

import android.content.Context;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class TapjoyXBridge {
	public static Moonshine activity;
	public static Context sessionContext;
	public static boolean offerWallOpen;

	static void Bridge(String Type, String param1, String param2){
		if(Type.equalsIgnoreCase("registerSession")){
			TapjoyConnect.requestTapjoyConnect(sessionContext, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		} else if(Type.equalsIgnoreCase("showOffers")){
			offerWallOpen = true;
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		}
	}

	static void checkTapjoyRewards(){
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				if(pointTotal > 0){
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, new TapjoySpendPointsNotifier() {
						@Override
						public void getSpendPointsResponse(String currencyName, int balance) {
							activity.addCoins(pointTotal);
						}
						@Override
						public void getSpendPointsResponseFailed(String error) {
						}
					});
				}
			}
			@Override
			public void getUpdatePointsFailed(String error) {
			}
		});
	}
}
