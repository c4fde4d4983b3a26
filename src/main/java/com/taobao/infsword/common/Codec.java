/*
 * Static wrappers over android.util.Base64 with NO_WRAP; decode throws IllegalArgumentException
 * when the text is not valid Base64.
 */
package com.taobao.infsword.common;

import android.util.Base64;

/**
 * Text form of AesCrypto's seeded cipher text: Base64 without line breaks.
 */
public class Codec {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
