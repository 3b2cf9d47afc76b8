// Stand-in for PlayHaven's content request: it logs what it sends.
package com.playhaven.src.publishersdk.content;

import android.content.Context;
import android.util.Log;

public class PHPublisherContentRequest {
	private final String placement;

	public PHPublisherContentRequest(Context context, String placement) { this.placement = placement; }
	public void send() { Log.i("PlayHaven", "content request for placement " + placement); }
}
