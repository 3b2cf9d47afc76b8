/*
 * A single public static Activity field, with no methods or setup.
 */
package com.altarel.moonshine;

import android.app.Activity;

public class UrlXBridge {
	public static Activity activity;
}
