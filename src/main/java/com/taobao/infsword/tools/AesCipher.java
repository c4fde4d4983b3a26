/*
 * Both methods pass the password to AesCrypto's shared instance as the seed. Any exception is
 * logged by Logger.logException under the "infsword" tag, and then the empty fallback is returned.
 */
package com.taobao.infsword.tools;

import com.taobao.infsword.utils.AesCrypto;

/**
 * ConfigCipher's built-in cipher: AesCrypto's password-seeded scheme. Any failure gives "".
 */
public class AesCipher {
	public static String encryptAes(String plain, String password) {
		try {
			return AesCrypto.getInstance().encryptWithSeed(plain, password);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return "";
	}

	public static String decryptAes(String cipherText, String password) {
		try {
			return AesCrypto.getInstance().decryptWithSeed(cipherText, password);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return "";
	}
}
