/*
 * Static helpers around the Apache HTTP client. post sends a JSON object's top-level keys as a
 * URL-encoded form, readBody reads the reply as text, and toResult reduces a response to an
 * HttpResult. post returns null instead of throwing, so callers check for null before calling
 * getStatusCode2 or toResult, which do not check.
 */
package com.taobao.infsword.net;

import com.taobao.infsword.tools.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpUtils {
	
	public static HttpResponse post(String url, JSONObject postData) {
		HttpResponse response = null;
		Logger.debug("url:", url + "");
		// postData must not be null: this line runs before the try, so a null throws out of post.
		Logger.debug("postData", postData.toString());

		try {
			List formParams = new ArrayList();
			Iterator iter = postData.keys();
			while (iter.hasNext()) {
				String key = (String)iter.next();
				String value = postData.getString(key);
				formParams.add( new BasicNameValuePair(key, value) );
			}
			
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpParams params = httpclient.getParams();
			// Both the connect and the read timeout are 6000 ms; a slower server ends in an
			// exception, which is logged, and post then returns null.
			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 6000);
			
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity( new UrlEncodedFormEntity(formParams, "UTF-8") );
			response = httpclient.execute(httpPost);
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		return response;
	}

	public static String readBody(HttpResponse response) {
		String body = "";
		BufferedReader in = null;
		
		try {
			HttpEntity entity = response.getEntity();
			in = new BufferedReader(new InputStreamReader(entity
					.getContent()));
			String line = "";
			while ((line = in.readLine()) != null) {
				// Lines are joined without separators, so a reply of the three lines {, "code":0
				// and } becomes {"code":0}; the JSON parse downstream does not need them.
				body += line;
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			// Closing the reader closes the entity's stream and frees its connection.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}
		
		// On any failure, including a null response, this is whatever was read so far, or "" if
		// nothing was read.
		return body;
	}

	public static int getStatusCode2(HttpResponse response) {
		return response.getStatusLine().getStatusCode();
	}

	public static HttpResult toResult(HttpResponse response) {
		HttpResult result = new HttpResult();
		
		int statusCode = getStatusCode2(response);
		result.setStatusCode(statusCode);
		
		switch (statusCode) {
		// Only 200 counts as success; 201 or 204 give "fail".
		case HttpStatus.SC_OK:
			result.setMessage("success");
			break;
		default:
			result.setMessage("fail");
		}
		
		return result;
	}
}
