/*
 * Sends an UploadRequest to a URL and turns the HTTP reply into an UploadResponse. The request is
 * flattened with toJson and posted by HttpUtils.post, and on status 200 the body is parsed as
 * JSON. Every other outcome ends as FAILURE_CODE, each path sets the code, and no exception leaves
 * sendRequest.
 */
package com.taobao.infsword.net;

import com.taobao.infsword.tools.Logger;
import com.taobao.infsword.model.UploadRequest;
import com.taobao.infsword.model.UploadResponse;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadClient {
	public UploadResponse sendRequest(String url, UploadRequest uploadRequest) {
		return sendRequest(url, uploadRequest.toJson());
	}

	private UploadResponse sendRequest(String url, JSONObject postMsg) {
		UploadResponse result = new UploadResponse();
		
		try {
			HttpResponse response = HttpUtils.post(url, postMsg);

			if(response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				Logger.debug("kgb status code", statusCode + "");
				
				if (statusCode == HttpStatus.SC_OK) {
					String body = HttpUtils.readBody(response);
					// An empty body, which readBody returns when reading fails, makes this throw
					// JSONException, so the result becomes FAILURE_CODE.
					JSONObject responseJsonObj = new JSONObject(body);
					
					result.setResultCode(responseJsonObj.getInt(UploadResponse.KEY_CODE));
					// For a body {"code":0,"trojans":[...]} the result gets code 0 and data
					// {"trojans":[...]}; data never keeps the code key.
					responseJsonObj.remove(UploadResponse.KEY_CODE);
					result.setData(responseJsonObj);
				}else {
					result.setResultCode(UploadResponse.FAILURE_CODE);
				}
			}else {
				result.setResultCode(UploadResponse.FAILURE_CODE);
				Logger.debug("kgb response", "null");
			}
		} catch (JSONException e) {
			Logger.logException(e);
			result.setResultCode(UploadResponse.FAILURE_CODE);
		} catch (Exception e) {
			Logger.logException(e);
			result.setResultCode(UploadResponse.FAILURE_CODE);
		}
		
		return result;
	}
}
