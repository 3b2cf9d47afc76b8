/*
 * Holds one shared static Activity reference and defines no methods.
 */
package com.altarel.moonshine;

import android.app.Activity;

public class FacebookXBridge {
	public static Activity activity;
}
