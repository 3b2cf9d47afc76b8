// Stand-in for Facebook's settings: publishing the install logs the app id.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class Settings {
	public static void publishInstallAsync(Context context, String applicationId) { Log.i("Facebook", "install published for " + applicationId); }
}
