/*
 * Round-trips a JSON settings text through ConfigCipher's built-in cipher with the "Crypto"
 * provider installed. It also checks that empty input gives "" both ways and that getAppKey reads
 * "YOUR_APP_KEY" here.
 */
package com.taobao.infsword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import crypto.CryptoProvider;

import java.security.Security;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigCipherTest {
	@BeforeClass
	public static void installPlatformProvider() {
		Security.addProvider(new CryptoProvider());
	}

	@Test
	public void encryptsSettingsWithBuiltInCipher() {
		Context context = RuntimeEnvironment.getApplication();
		String cipherText = ConfigCipher.encryptWithJni("{\"a\":1}", context);
		assertNotEquals("", cipherText);
		assertNotEquals("{\"a\":1}", cipherText);
		assertEquals("{\"a\":1}", ConfigCipher.decryptWithJni(cipherText, context));
		// Empty text in gives empty text out in both directions, rather than cipher text or an
		// error.
		assertEquals("", ConfigCipher.encryptWithJni("", context));
		assertEquals("", ConfigCipher.decryptWithJni("", context));
		assertEquals("YOUR_APP_KEY", ConfigCipher.getAppKey(context));
	}
}
