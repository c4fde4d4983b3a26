package com.taobao.infsword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {
	private static final String KEY = "0123456789abcdef";
	private static final String IV = "fedcba9876543210";

	@Test
	public void encryptsWithCallersKeyAndIv() {
		AesCrypto aes = AesCrypto.getInstance();
		String hex = aes.encrypt("secret text", KEY, IV);
		assertTrue(hex.matches("[0-9a-f]{32}"));
		assertEquals("secret text", aes.decrypt(hex, KEY, IV));
		assertEquals(hex, aes.decrypt(hex, "another key 1234", IV));
	}
}
