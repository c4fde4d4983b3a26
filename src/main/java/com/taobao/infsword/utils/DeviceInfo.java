/*
 * Reads device identifiers and never returns null: the device ID and subscriber ID from
 * TelephonyManager, and the UTDevice id. Each getter falls back to "" on a null value or on any
 * exception.
 */
package com.taobao.infsword.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.taobao.infsword.tools.Logger;
import com.ut.device.UTDevice;

public class DeviceInfo {

	public static String getImei(Context context) {
		String imei = "";
		
		try {
			
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission this throws SecurityException, which is caught and
			// gives "".
			imei = tm.getDeviceId();
			
			if(imei == null) { imei = "";}
			
			// Only the device ID is trimmed; getImsi returns the subscriber ID as given.
			imei = imei.trim();
		} catch (Exception e) {
			imei = "";
		}
		
		return imei;
	}
	
	public static String getImsi(Context context) {
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			
			if(imsi == null) {imsi = "";}
			
		} catch (Exception e) {
			imsi = "";
		}
		
		return imsi;
	}
	
	public static String getUtdid(Context context) {
		String utdid = null;
		try {
			utdid = UTDevice.getUtdid(context);
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		if (utdid == null) {
			utdid = "";
		}
		
		return utdid;
	}
}
