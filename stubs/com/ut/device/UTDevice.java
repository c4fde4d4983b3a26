/*
 * Stand-in for the outside device-id SDK's UTDevice, which can't be had here. It makes a random id
 * once, keeps it in the app's SharedPreferences and gives that same id on every later call.
 */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
	private static final String PREFS = "utdevice";
	private static final String KEY_UTDID = "utdid";

	public static synchronized String getUtdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String utdid = prefs.getString(KEY_UTDID, null);
		if (utdid == null) {
			utdid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_UTDID, utdid).commit();
		}
		return utdid;
	}
}
