/*
 * Holds what is known about one installed app (hash strings, names, version code and a list of
 * native library hashes) and turns it into a JSON object. ReportRequest.toJson calls toJson for
 * each entry of its apps list and drops any entry for which it returns null. Setters do no
 * checking; the only rules apply when the object is serialized.
 */
package com.taobao.infsword.model;

import com.taobao.infsword.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

	private String apkMd5;
	private String appName;
	private String pkgName;
	private String certMd5;
	private String appVerCode;
	private long time;

	/**
	 * Starts empty, so addJniSoMd5 works on a new object; setJniSoMd5s swaps in the caller's list
	 * itself, and later adds go into that same list.
	 */
	private List jniSoMd5s = new ArrayList();

	public List getJniSoMd5s() {
		return jniSoMd5s;
	}

	public void setJniSoMd5s(List jniSoMd5s) {
		this.jniSoMd5s = jniSoMd5s;
	}

	public void addJniSoMd5(String md5) {
		jniSoMd5s.add(md5);
	}

	public String getApkMd5() {
		return apkMd5;
	}

	public void setApkMd5(String apkMd5) {
		this.apkMd5 = apkMd5;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setCertMd5(String certMd5) {
		this.certMd5 = certMd5;
	}

	public String getCertMd5() {
		return certMd5;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setAppVerCode(String verCode) {
		appVerCode = verCode;
	}

	public String getAppVerCode() {
		return appVerCode;
	}

	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Null strings become "", so all five string keys are always present; time is not
			// written.
			jsonObj.put("apkmd5", apkMd5 == null ? "" : apkMd5);
			jsonObj.put("appname", appName == null ? "" : appName);
			jsonObj.put("pkgname", pkgName == null ? "" : pkgName);
			jsonObj.put("certmd5", certMd5 == null ? "" : certMd5);
			jsonObj.put("appvercode", appVerCode == null ? "" : appVerCode);

			JSONArray nativeMd5List = new JSONArray(jniSoMd5s);
			jsonObj.put("jnisomd5", nativeMd5List);
			return jsonObj;
		} catch (JSONException e) {
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return null;
	}
}
