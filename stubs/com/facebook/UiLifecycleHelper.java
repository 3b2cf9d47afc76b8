// Stand-in for Facebook's lifecycle helper: it follows the activity and does nothing.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {}
	public void onCreate(Bundle savedInstanceState) {}
	public void onResume() {}
	public void onPause() {}
	public void onSaveInstanceState(Bundle outState) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
