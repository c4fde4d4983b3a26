/*
 * Posts a form with a content field to a local ScanServer through HttpUtils. The reply is read
 * three ways: toResult's status and message, readBody's text, and getStatusCode2's raw code.
 */
package com.taobao.infsword.net;

import static org.junit.Assert.assertEquals;

import kgb.ScanServer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	@Test
	public void postsFormAndLabelsReply() throws Exception {
		ScanServer server = ScanServer.start(0);
		try {
			String url = "http://127.0.0.1:" + server.getPort() + "/scan";
			HttpResponse ok = HttpUtils.post(url, new JSONObject().put("content", "{\"apps\":[]}"));
			HttpResult okResult = HttpUtils.toResult(ok);
			assertEquals(HttpStatus.SC_OK, okResult.getStatusCode());
			assertEquals("success", okResult.getMessage());
			assertEquals("{\"code\":0,\"trojans\":[]}", HttpUtils.readBody(ok));

			// "[1]" is valid JSON but an array rather than an object, so the server answers 400
			// and toResult labels it "fail".
			HttpResponse bad = HttpUtils.post(url, new JSONObject().put("content", "[1]"));
			HttpResult badResult = HttpUtils.toResult(bad);
			assertEquals(HttpStatus.SC_BAD_REQUEST, HttpUtils.getStatusCode2(bad));
			assertEquals("fail", badResult.getMessage());
		} finally {
			server.stop();
		}
	}
}
