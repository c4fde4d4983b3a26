/*
 * Holds the outcome of one upload: UploadClient sets resultCode from the server's "code" key, or
 * to FAILURE_CODE on any failure, and stores the rest of the reply in data.
 */
package com.taobao.infsword.model;

import org.json.JSONObject;

public class UploadResponse {

	/**
	 * Defaults to 0, the same value as SUCCESS_CODE, until it is set.
	 */
	private int resultCode;
	private JSONObject data;

	public static final int FAILURE_CODE = -1;
	public static final int SUCCESS_CODE = 0;

	public static final String KEY_CODE = "code";
	public static final String KEY_TROJANS = "trojans";
	public static final String KEY_HASH = "hash";
	public static final String KEY_TROJAN_TYPE = "trojantype";
	public static final String KEY_RISK_LEVEL = "risklevel";

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

}
