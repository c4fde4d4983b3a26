/*
 * Computes MD5 hashes as 32 lowercase hex characters for strings, byte arrays, files and app
 * signature arrays. The string, byte and file methods share one static MessageDigest and lock on
 * it, because digest() both finishes and resets it and updates from two threads would mix.
 * signaturesMd5 makes its own digest instead. md5FileSafe wraps md5File with a size limit and
 * returns "" rather than throwing.
 */
package com.taobao.infsword.utils;

import android.content.pm.Signature;

import com.taobao.infsword.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Stays null if MD5 is unavailable; the synchronized blocks then throw NullPointerException.
	 */
	protected static MessageDigest digester = null;
	static{
		try {
			digester = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsae) {
			Logger.error("md5 init", HashUtil.class.getName()+ "init fail,MessageDigest not support MD5Util。");
		}
	}

	/**
	 * md5 a string.
	 */
	public static String md5String(String str){
		return md5Bytes(str.getBytes());
	}
	
	/**
	 * md5 a file.
	 */
	public static String md5File(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		byte[] buff = new byte[1024];
		int readLength = 0;
		
		synchronized (digester) {
			try {
				// read returns -1 at end of file; the loop stops there and feeds in only the bytes
				// actually read.
				while ((readLength = in.read(buff)) > 0)
					digester.update(buff, 0, readLength);
			} catch (IOException e) {
				// A failed read leaves no bytes behind for the next caller.
				digester.reset();
				throw e;
			} finally {
				in.close();
			}
			return digestToHex(digester.digest());
		}
	}

	/**
	 * md5 bytes to string，return 32 chars。
	 */
	public static String md5Bytes(byte[] bytes) {
		synchronized (digester) {
			digester.update(bytes);
			// digest() resets the digester, so the next caller starts from empty input.
			return digestToHex(digester.digest());
		}
	}

	private static String digestToHex(byte[] bytes) {
		return bytesToHexRange(bytes, 0, bytes.length);
	}

	private static String bytesToHexRange(byte[] bytes, int start, int length) {
		StringBuffer hex = new StringBuffer(2 * length);
		int last = start + length;
		for (int i = start; i < last; i++)
			appendHexByte(bytes[i], hex);

		return hex.toString();
	}

	private static void appendHexByte(byte b, StringBuffer hex) {
		// For byte 0xAF (-81 as a byte), the high nibble 0xA0 >> 4 = 10 gives 'a' and the low
		// nibble 15 gives 'f'; masking first keeps the sign bits out of the index.
		char c1 = HEX_DIGITS[((b & 0xf0) >> 4)];
		char c2 = HEX_DIGITS[(b & 0xf)];

		hex.append(c1);
		hex.append(c2);
	}

	/**
	 * 仅支持文件大小在100M以下
	 */
	public static String md5FileSafe(File file) {
		String hash = "";

		// The limit is 100*1024*1024 = 104857600 bytes; a file of exactly that size is still
		// hashed.
		if (file.exists() && file.length() <= 100*1024*1024) {
			try {
				String md5 = HashUtil.md5File(file);
				if(md5!=null){
					hash = md5;
				}
			} catch (IOException e) {
				Logger.error("AppScanner", "file@" + file.getAbsolutePath()
						+ " failed md5");
				Logger.logException(e);
			}
		} else {
			String message = file.exists() ? "file#"+file.getName()+"#exceeds max file size : "
					+ file.length()
					: file.getName() + " not exists!";
			Logger.error("failed md5", message);
		}

		return hash;
	}
	
	/** 
     * 二进制转十六进制字符串 
     */  
	public static String toHexString(byte[] bytes){  
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(int i=0;i<bytes.length;i++){
			sb.append(HEX_DIGITS[(bytes[i] & 0xf0)>>>4]);
			sb.append(HEX_DIGITS[(bytes[i] & 0x0f)]);
		}
		return sb.toString();
	}
	
	/**
	 * 计算签名的md5
	 */
	public static String signaturesMd5(Signature[] signatures) 
	{
		try {
			MessageDigest md5=MessageDigest.getInstance("MD5");
			if (null != signatures) {
				for (Signature sig : signatures) 
					md5.update(sig.toByteArray());
			}
			// A null array hashes no bytes, giving the MD5 of empty input; any exception gives "".
			return toHexString(md5.digest());
		} catch (Exception e) {
			return "";
		}
	}
}
