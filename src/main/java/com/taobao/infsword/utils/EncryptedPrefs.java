/*
 * Stores a JSONObject in SharedPreferences as encrypted text and reads it back. saveJson
 * serializes and encrypts through ConfigCipher, and loadJson decrypts and reparses. Both use
 * private mode and take the file name and the key from the caller.
 */
package com.taobao.infsword.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.infsword.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedPrefs {
	public static void saveJson(JSONObject configJsonObj, String prefsName,
			String configKey, Context context) {
		// A null object writes nothing and leaves any stored value in place.
		if (configJsonObj != null) {
			String encryptedJson = encryptJson(configJsonObj, context);
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(configKey, encryptedJson);
			// commit writes synchronously, so the value is on disk when saveJson returns.
			editor.commit();
		}
	}

	public static JSONObject loadJson(String prefsName, String configKey,
			Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		String encryptedJson = sharedPreferences.getString(configKey, null);
		if (encryptedJson != null) {
			return decryptJson(encryptedJson, context);
		}
		return null;
	}

	public static String encryptJson(JSONObject jsonObj, Context context) {
		String json = jsonObj.toString();
		return ConfigCipher.encryptWithJni(json, context);
	}

	public static JSONObject decryptJson(String encryptJson, Context context) {
		String jsonStr = ConfigCipher.decryptWithJni(encryptJson, context);
		try {
			// An empty string from decryptWithJni makes the parse throw JSONException, so it ends
			// as null, the same as a missing key.
			return jsonStr == null ? null : new JSONObject(jsonStr);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		
		return null;
	}
}
