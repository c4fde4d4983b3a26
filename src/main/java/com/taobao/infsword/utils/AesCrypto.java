/*
 * Offers two separate AES schemes through one shared instance. encrypt and decrypt use
 * AES/CBC/PKCS5Padding with the caller's key and IV bytes and carry the ciphertext as lowercase
 * hex; on any failure they return their input string unchanged. encryptWithSeed and
 * decryptWithSeed derive a 128-bit key from a seed string, choose the derivation by API level and
 * provider, and pass the ciphertext through Codec. The Default pair runs the seeded scheme with
 * the fixed defaultKey seed.
 */
package com.taobao.infsword.utils;

import android.os.Build;

import com.taobao.infsword.common.Codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	public static String encryptTag = "encrypt";
	public static String decryptTag = "decrypt";
	private static String defaultKey = "YOUR_SEED_KEY";

	static AesCrypto instance = null;

	private AesCrypto() {
	}

	/**
	 * Created on the first call; the object keeps no per-call state, so one instance serves all
	 * callers.
	 */
	public static AesCrypto getInstance() {
		if (instance == null) {
			instance = new AesCrypto();
		}

		return instance;
	}

	public String encrypt(String str, String key, String iv) {
		String result = str;
		try {
			// key and iv come from getBytes, so the key must encode to 16, 24 or 32 bytes and the
			// iv to 16. Otherwise init throws, the exception is printed and str itself is
			// returned.
			result = bytesToHex(aesEncrypt(str.getBytes(), key.getBytes(),
					iv.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String decrypt(String str, String key, String iv) {
		String result = str;
		try {
			// aesDecrypt returns null on failure, and new String(null) then throws, so a bad key,
			// bad padding or odd-length hex also ends with str returned as given.
			result = new String(aesDecrypt(hexToBytes(str), key.getBytes(),
					iv.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private byte[] aesEncrypt(byte[] content, byte[] key, byte[] iv)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));

		return cipher.doFinal(content);
	}

	private byte[] aesDecrypt(byte[] encrypted, byte[] key, byte[] iv) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));

			return cipher.doFinal(encrypted);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return null;
	}

	private byte[] hexToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		int len = hex.length();
		// Odd length, for example "abc", gives null; non-hex pairs make parseInt throw
		// NumberFormatException to the caller.
		if ((len % 2) != 0) {
			return null;
		}

		byte[] bin = new byte[len / 2];
		for (int i = 0; i != len / 2; ++i) {
			// Each pair is read in base 16 and narrowed to a byte: "0a" gives 10, and "ff" gives
			// 255, stored as -1.
			bin[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bin;
	}

	private String bytesToHex(byte[] input) {
		String hex = "";
		String digits = "";
		for (int i = 0; i < input.length; i++) {
			// Masking with 0xff turns a negative byte into 0..255, and one-digit results get a
			// leading zero: byte -1 gives "ff" and byte 10 gives "0a".
			digits = Integer.toHexString(input[i] & 0xff);
			if (digits.length() == 1) {
				hex += "0" + digits;
			} else {
				hex += digits;
			}
		}
		hex = hex.toLowerCase();
		return hex;
	}

	/**
	 * The same seed must always yield the same 128-bit key so that decryptWithSeed can rebuild it.
	 * This holds only if the PRNG output depends on the seed alone, or if no PRNG is used.
	 */
	public String encryptWithSeed(String plain, String seed)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// decryptWithSeed repeats this key derivation line for line; a change to one must be made
		// to the other, or the same seed gives a different key and decryption fails.
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		int sdkVersion = Build.VERSION.SDK_INT;

		byte[] raw = null;

		// From API 17 the default SecureRandom no longer gives a seed-determined stream, so
		// SHA1PRNG from the "Crypto" provider is requested and seeded before first use. Where the
		// platform has dropped that provider (API 28 on), no PRNG is seed-determined, so the key is
		// the first 128 bits of the seed's SHA-256.
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Security.getProvider("Crypto") == null) {
			// SHA-256 gives 32 bytes; copyOf keeps the first 16, the same 128-bit size that
			// kgen.init uses on the other branches.
			raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes()), 16);
		} else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			sr.setSeed(seed.getBytes());
		} else {
			sr = new SecureRandom(seed.getBytes());
		}

		if (raw == null) {
			kgen.init(128, sr);
			SecretKey skey = kgen.generateKey();
			raw = skey.getEncoded();
		}

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		// Only the algorithm is named, so mode and padding are the provider's defaults;
		// decryptWithSeed must request the same "AES" transformation to read this output.
		Cipher cipher = Cipher.getInstance("AES");
		byte[] byteContent = plain.getBytes("utf-8");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] result = cipher.doFinal(byteContent);
		
		return Codec.encode(result);
	}

	public String encryptDefault(String str) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Uses the class-wide defaultKey as the seed; decryptDefault passes the same seed.
		return encryptWithSeed(str, defaultKey);
	}

	public String decryptDefault(String str) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return decryptWithSeed(str, defaultKey);
	}

	public String decryptWithSeed(String cipherText, String seed)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		// cipherText must be in the form that Codec.encode produced in encryptWithSeed.
		byte[] data = Codec.decode(cipherText);

		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		int sdkVersion = Build.VERSION.SDK_INT;

		byte[] raw = null;

		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Security.getProvider("Crypto") == null) {
			raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes()), 16);
		} else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			sr.setSeed(seed.getBytes());
		} else {
			sr = new SecureRandom(seed.getBytes());
		}

		if (raw == null) {
			kgen.init(128, sr);
			SecretKey skey = kgen.generateKey();
			raw = skey.getEncoded();
		}

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] result = cipher.doFinal(data);

		return new String(result);
	}
}
