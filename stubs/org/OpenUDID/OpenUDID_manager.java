// Stand-in for the OpenUDID library: one random device id, made on the first sync and kept in SharedPreferences.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		if (!prefs.contains("openudid")) prefs.edit().putString("openudid", UUID.randomUUID().toString()).commit();
	}
}
