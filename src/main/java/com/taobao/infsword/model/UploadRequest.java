/*
 * Carries a timestamp, signature, app key and content string for one upload, and toJson lays them
 * out as the flat object that UploadClient sends, where HttpUtils.post turns each key into one
 * form field.
 */
package com.taobao.infsword.model;

import com.taobao.infsword.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest {
 
	private long timestamp;
	private String sign;
	private String appKey;
	private String content;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The timestamp goes under the short key "t"; put drops a null string field, so that
			// form field is not sent.
			jsonObj.put("t", timestamp);
			jsonObj.put("sign", sign);
			jsonObj.put("appkey", appKey);
			jsonObj.put("content", content);
		} catch (JSONException e) {
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return jsonObj;
	}
}
