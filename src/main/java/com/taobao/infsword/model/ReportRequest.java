/*
 * Gathers one report and flattens it into a single JSONObject: an integer type, device and account
 * identifiers, a list of AppInfo objects, a set of URLs and a list of times. Plain setters fill
 * the fields in any order before toJson is called. toJson nests each app's own JSON and copies the
 * URL and time collections into JSON arrays. Nothing is validated when fields are set.
 */
package com.taobao.infsword.model;

import com.taobao.infsword.tools.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest {

	private int type;
	private String appName;
	private String imsi;
	private String imei;
	private String senderTbAccount;
	private String receiverTbAccount;
	private String utdid;
	private String umid;
	private String kgbVersion;
	private String os;
	private String appId;
	/**
	 * Every element must be an AppInfo, because toJson casts each one.
	 */
	private List apps;
	private Set urls;
	private List times;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setOs(String osVersion) {
		os = osVersion;
	}

	public String getOs() {
		return os;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImei() {
		return this.imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImsi() {
		return this.imsi;
	}

	public void setSenderTbAccount(String senderTbAccount) {
		this.senderTbAccount = senderTbAccount;
	}

	public String getSenderTbAccount() {
		return senderTbAccount;
	}

	public void setReceiverTbAccount(String receiverTbAccount) {
		this.receiverTbAccount = receiverTbAccount;
	}

	public String getReceiverTbAccount() {
		return receiverTbAccount;
	}

	public void setUtdid(String utdid) {
		this.utdid = utdid;
	}

	public String getUtdid() {
		return utdid;
	}

	public void setUmid(String umid) {
		this.umid = umid;
	}

	public String getUmid() {
		return umid;
	}

	public void setKgbVersion(String kgbVersion) {
		this.kgbVersion = kgbVersion;
	}

	public String getKgbVersion() {
		return kgbVersion;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public List getApps() {
		return apps;
	}

	public void setApps(List apps) {
		this.apps = apps;
	}

	public Set getUrls() {
		return urls;
	}

	public void setUrls(Set urls) {
		this.urls = urls;
	}

	public List getTimes() {
		return times;
	}

	public void setTimes(List times) {
		this.times = times;
	}

	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			// org.json's put removes a key when the value is null, so any unset string field is
			// left out of the output rather than written as empty, unlike AppInfo.toJson.
			jsonObj.put("type", type);
			jsonObj.put("appname", appName);
			jsonObj.put("appid", appId);
			jsonObj.put("os", os);
			jsonObj.put("imei", imei);
			jsonObj.put("imsi", imsi);
			jsonObj.put("sendertbaccount", senderTbAccount);
			jsonObj.put("receivertbaccount", receiverTbAccount);
			jsonObj.put("utdid", utdid);
			jsonObj.put("umid", umid);
			jsonObj.put("kgbversion", kgbVersion);

			JSONArray appJsonArr = new JSONArray();
			if (apps != null) {
				// An app whose toJson returns null is skipped, so the array can be shorter than
				// apps; a null apps list gives an empty array.
				for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
					AppInfo appInfo = (AppInfo) iterator.next();
					JSONObject appJsonObj = appInfo.toJson();
					if (appJsonObj != null) {
						appJsonArr.put(appJsonObj);
					}
				}
			}
			jsonObj.put("apps", appJsonArr);
			jsonObj.put("urls", new JSONArray(urls));
			jsonObj.put("times", new JSONArray(times));
		} catch (JSONException e) {
			// On failure the object built so far is returned, not null. For example, a non-AppInfo
			// element stops the loop with a ClassCastException, and then apps, urls and times are
			// all missing.
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return jsonObj;
	}
}
