/*
 * Sends text commands from the game to PlayHaven. registerSession sends an open request on the UI
 * thread. showPlacement sends a content request for the named placement. Both need the static
 * activity set first, which Moonshine.onCreate does.
 */
package com.altarel.moonshine;

import android.app.Activity;
import android.content.Context;

import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;
import com.playhaven.src.publishersdk.open.PHPublisherOpenRequest;

public class PlayhavenXBridge {
	public static Activity activity;
	public static Context sessionContext;
	
	/**
	 * Type is matched case-insensitively, and an unknown Type is ignored.
	 */
	static void Bridge(String Type, final String param1, String param2){
		if(Type.equalsIgnoreCase("registerSession")){
			registerSession();
		} else if(Type.equalsIgnoreCase("showPlacement")){
			showPlacement(param1);
		}
	}
	
	static void registerSession(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PHPublisherOpenRequest request = new PHPublisherOpenRequest(activity);
				request.send();
			}
		});
	}
	
	/**
	 * Unlike registerSession, this request is sent on the calling thread rather than posted to the
	 * UI thread.
	 */
	static void showPlacement(String placement){
		PHPublisherContentRequest request = new PHPublisherContentRequest(activity, placement);
		request.send();
	}
}
