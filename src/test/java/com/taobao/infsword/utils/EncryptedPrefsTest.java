/*
 * Saves a JSON object with EncryptedPrefs, then reads the same SharedPreferences file directly to
 * check that the stored text is not the plain JSON, while loadJson gives it back whole.
 */
package com.taobao.infsword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.CryptoProvider;

import java.security.Security;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPrefsTest {
	@BeforeClass
	public static void installPlatformProvider() {
		Security.addProvider(new CryptoProvider());
	}

	@Test
	public void keepsJsonEncrypted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject config = new JSONObject().put("interval", 30).put("server", "scan");
		EncryptedPrefs.saveJson(config, "scan_prefs", "config", context);

		// Opening "scan_prefs" in private mode reaches the same file saveJson wrote, so the raw
		// stored string can be compared.
		SharedPreferences prefs = context.getSharedPreferences("scan_prefs", Context.MODE_PRIVATE);
		String stored = prefs.getString("config", null);
		assertNotEquals(config.toString(), stored);
		assertEquals(config.toString(), EncryptedPrefs.loadJson("scan_prefs", "config", context).toString());

		// A key never saved gives null, not an empty object.
		assertNull(EncryptedPrefs.loadJson("scan_prefs", "never_saved", context));
		EncryptedPrefs.saveJson(null, "scan_prefs", "config", context);
		// Saving null leaves the earlier stored value untouched instead of clearing it.
		assertEquals(stored, prefs.getString("config", null));
	}
}
