/*
 * Checks AesCrypto's two schemes. The caller's key and IV give lowercase hex. The built-in seed
 * gives Base64 text that fails loudly when altered and round-trips with or without the "Crypto"
 * provider installed.
 */
package com.taobao.infsword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import crypto.CryptoProvider;

import java.security.Security;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {
	private static final String KEY = "0123456789abcdef";
	private static final String IV = "fedcba9876543210";

	@BeforeClass
	public static void installPlatformProvider() {
		Security.addProvider(new CryptoProvider());
	}

	@Test
	public void encryptsWithCallersKeyAndIv() {
		AesCrypto aes = AesCrypto.getInstance();
		String hex = aes.encrypt("secret text", KEY, IV);
		// The 11 bytes of "secret text" fill one 16-byte block, which prints as 32 hex digits.
		assertTrue(hex.matches("[0-9a-f]{32}"));
		assertEquals("secret text", aes.decrypt(hex, KEY, IV));
		// With the wrong key, decrypt hands back its input unchanged instead of throwing.
		assertEquals(hex, aes.decrypt(hex, "another key 1234", IV));
	}

	@Test
	public void encryptsWithBuiltInSeed() throws Exception {
		AesCrypto aes = AesCrypto.getInstance();
		String cipherText = aes.encryptDefault("settings text");
		assertNotEquals("settings text", cipherText);
		assertEquals("settings text", aes.decryptDefault(cipherText));

		// java.util.Base64's basic decoder accepts the text, so encryptDefault gives plain Base64
		// with no line breaks.
		byte[] bytes = Base64.getDecoder().decode(cipherText);
		// Flipping one bit of the last byte must make decryptDefault throw rather than return
		// changed text.
		bytes[bytes.length - 1] ^= 1;
		String changed = Base64.getEncoder().encodeToString(bytes);
		assertThrows(Exception.class, () -> aes.decryptDefault(changed));
	}

	@Test
	public void encryptsWithBuiltInSeedWithoutCryptoProvider() throws Exception {
		// Takes the "Crypto" provider out for this test only; finally puts it back so later tests
		// in the same JVM still find it.
		Security.removeProvider("Crypto");
		try {
			AesCrypto aes = AesCrypto.getInstance();
			assertEquals("settings text", aes.decryptDefault(aes.encryptDefault("settings text")));
		} finally {
			Security.addProvider(new CryptoProvider());
		}
	}
}
