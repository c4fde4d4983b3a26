/*
 * Encrypts and decrypts configuration strings and looks up an app key. Each call first goes
 * through a securityjni library reached only by reflection. When that library's classes or methods
 * can't be loaded or invoked, it falls back to AesCipher with a fixed password, or to a fixed key.
 * The reflective objects are built afresh on each call; nothing is cached.
 */
package com.taobao.infsword.utils;

import android.content.Context;
import android.content.ContextWrapper;

import com.taobao.infsword.tools.AesCipher;
import com.taobao.infsword.tools.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ConfigCipher {
	public static String encryptWithJni(String plainData, Context context) {
		Logger.debug("orgData", plainData);
		
		try {
			// Any exception here falls through to AesCipher: a missing class, a missing Put
			// method, a context that is not a ContextWrapper, or a failure inside Put. A null
			// returned by Put is returned as it is.
			Class cls = Class.forName("com.taobao.securityjni.UtilWX");
			Class dataContextCls = Class.forName("com.taobao.securityjni.tools.DataContext");
			Constructor ctor = cls.getConstructor(ContextWrapper.class);
			Constructor dataCtor = dataContextCls.getConstructor(int.class, Object.class);
			Method putDataMethod = cls.getMethod("Put", String.class,
					dataContextCls);
			Object utilObj = ctor.newInstance(context);
			Object dataObject = dataCtor.newInstance(0, null);
			
			return (String) putDataMethod.invoke(utilObj, plainData,
					dataObject);
		} catch (Exception e) {
			// fall back to the built-in cipher below
		}
		
		String encryptResult = "";
		// Null or "" input skips AesCipher and returns "".
		if ( plainData != null && !"".equals(plainData) ) {
			encryptResult = AesCipher.encryptAes(plainData,
					"YOUR_AES_PASSWORD");
		}

		return encryptResult;
	}

	public static String decryptWithJni(String encryptedData, Context context) {
		try {
			Class cls = Class.forName("com.taobao.securityjni.UtilWX");
			Class dataContextCls = Class.forName("com.taobao.securityjni.tools.DataContext");
			Constructor ctor = cls.getConstructor(ContextWrapper.class);
			Constructor dataCtor = dataContextCls.getConstructor(int.class, Object.class);
			Method getDataMethod = cls.getMethod("Get", String.class,
					dataContextCls);
			Object utilObj = ctor.newInstance(context);
			Object dataObject = dataCtor.newInstance(0, null);
			// Mirrors encryptWithJni, calling Get instead of Put, with the same fallback and the
			// same "" for null or empty input.
			return (String) getDataMethod.invoke(utilObj, encryptedData,
					dataObject);
		} catch (Exception e) {
			// fall back to the built-in cipher below
		}
		
		String decryptResult = "";
		if (encryptedData != null && !"".equals(encryptedData) ) {
			decryptResult = AesCipher.decryptAes(encryptedData,
					"YOUR_AES_PASSWORD");
		}

		return decryptResult;
	}
	
	public static String getAppKey(Context context) {
		String appKey = "";
		try {
			Class cls = Class.forName("com.taobao.securityjni.StaticDataStore");
			Constructor ctor = cls.getConstructor(ContextWrapper.class);
			Method getAppKeyMethod = cls.getMethod("getAppKey");
			
			Object storeObj = ctor.newInstance(context);
			appKey = (String) getAppKeyMethod.invoke(storeObj);
			Logger.debug("appkey", appKey);
		} catch (Exception e) {
			// Any failure to load or call getAppKey yields the fixed fallback key instead of an
			// exception.
			appKey = "YOUR_APP_KEY";
		}
		
		return appKey;
	}	
}
