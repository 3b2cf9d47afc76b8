// Stand-in for PlayHaven's open request: it logs what it sends.
package com.playhaven.src.publishersdk.open;

import android.content.Context;
import android.util.Log;

public class PHPublisherOpenRequest {
	public PHPublisherOpenRequest(Context context) {}
	public void send() { Log.i("PlayHaven", "open request"); }
}
