/*
 * Sends text commands from the game to the Kiip SDK on the UI thread. Any reward pop-up is shown
 * through the Moonshine activity, and reward quantities are credited as coins. Both actions cast
 * the static activity to Moonshine, so it must be that activity.
 */
package com.altarel.moonshine;

import android.app.Activity;
import android.content.Context;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

public class KiipXBridge {
	public static Activity activity;
	public static Context sessionContext;
	
	/**
	 * Type is matched case-insensitively, and an unknown Type is ignored.
	 */
	static void Bridge(String Type, final String param1, String param2){
		if(Type.equalsIgnoreCase("registerSession")){
			registerSession();
		} else if(Type.equalsIgnoreCase("saveMoment")){
			saveMoment(param1);
		}
	}
	
	static void registerSession(){
		// The cast throws ClassCastException if activity is not a Moonshine.
		final Moonshine moonshine = (Moonshine)activity;
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a new Kiip instance and replaces the shared one that Moonshine.onCreate
				// set, then starts a session on it.
				Kiip kiip = Kiip.init(activity.getApplication(), "YOUR_KIIP_APP_KEY", "YOUR_KIIP_APP_SECRET");
				Kiip.setInstance(kiip);
				Kiip.getInstance().startSession(new Kiip.Callback() {
					@Override
					public void onFinished(Kiip k, Poptart poptart) {
						moonshine.onPoptart(poptart);
					}
					@Override
					public void onFailed(Kiip kiip, Exception e) {
					}
				});

				Kiip.OnContentListener listener = new Kiip.OnContentListener() {
					@Override
					public void onContent(Kiip kiip, String achievement, int quantity,
							String transaction, String signature) {
						// The reward's quantity goes to the native game as coins.
						moonshine.addCoins(quantity);
					}
				};
				Kiip.getInstance().setOnContentListener(listener);
			}
		});
	}
	
	static void saveMoment(final String moment){
		final Moonshine moonshine = (Moonshine)activity;
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Relies on an instance already registered with Kiip.setInstance, which
				// Moonshine.onCreate does.
				Kiip.getInstance().saveMoment(moment, new Kiip.Callback() {

					@Override
					public void onFinished(Kiip k, Poptart reward) {
						moonshine.onPoptart(reward);
					}

					@Override
					public void onFailed(Kiip k, Exception error) {
					}
				});
			}
		});
	}
}
