/*
 * Sends UploadRequests through UploadClient to a ScanServer that is started on a free port before
 * each test and stopped after it. A report naming one flagged and one unflagged APK hash must come
 * back with SUCCESS_CODE and a single trojan entry. Content the server rejects, and a port with no
 * listener, must both give FAILURE_CODE rather than an exception.
 */
package com.taobao.infsword.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taobao.infsword.model.AppInfo;
import com.taobao.infsword.model.ReportRequest;
import com.taobao.infsword.model.UploadRequest;
import com.taobao.infsword.model.UploadResponse;
import com.taobao.infsword.utils.HashUtil;

import java.net.ServerSocket;
import java.util.Arrays;

import kgb.ScanServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadClientTest {
	private ScanServer server;
	private String url;

	@Before
	public void setUp() throws Exception {
		server = ScanServer.start(0);
		url = "http://127.0.0.1:" + server.getPort() + "/scan";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * ScanServer looks only at the posted content field, so the fixed app key, timestamp and sign
	 * here are never checked.
	 */
	private static UploadRequest request(String content) {
		UploadRequest request = new UploadRequest();
		request.setTimestamp(1000L);
		request.setAppKey("YOUR_APP_KEY");
		request.setSign(HashUtil.md5String("sign"));
		request.setContent(content);
		return request;
	}

	@Test
	public void readsVerdictForReport() throws Exception {
		String badHash = HashUtil.md5String("trojan sample");
		AppInfo bad = new AppInfo();
		bad.setApkMd5(badHash);
		AppInfo good = new AppInfo();
		good.setApkMd5(HashUtil.md5String("clean app"));
		ReportRequest report = new ReportRequest();
		report.setApps(Arrays.asList(good, bad));

		UploadResponse response = new UploadClient().sendRequest(url, request(report.toJson().toString()));
		assertEquals(UploadResponse.SUCCESS_CODE, response.getResultCode());
		JSONObject data = response.getData();
		// The returned data must not carry KEY_CODE; the outcome is checked through getResultCode
		// instead.
		assertFalse(data.has(UploadResponse.KEY_CODE));
		JSONArray trojans = data.getJSONArray(UploadResponse.KEY_TROJANS);
		assertEquals(1, trojans.length());
		JSONObject trojan = trojans.getJSONObject(0);
		assertEquals(badHash, trojan.getString(UploadResponse.KEY_HASH));
		// Type and risk level come from the server's trojan-list entry for the MD5 of "trojan
		// sample".
		assertEquals("Trojan.Sample", trojan.getString(UploadResponse.KEY_TROJAN_TYPE));
		assertEquals(3, trojan.getInt(UploadResponse.KEY_RISK_LEVEL));
	}

	@Test
	public void failsOnRejectedContentOrNoServer() throws Exception {
		UploadClient client = new UploadClient();
		// "not json" is not a JSON object, so the server answers HTTP 400, which UploadClient
		// turns into FAILURE_CODE.
		assertEquals(UploadResponse.FAILURE_CODE, client.sendRequest(url, request("not json")).getResultCode());

		int freePort;
		// Binding port 0 and closing the socket yields a port with, most likely, nothing
		// listening, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		String nowhere = "http://127.0.0.1:" + freePort + "/scan";
		assertEquals(UploadResponse.FAILURE_CODE, client.sendRequest(nowhere, request("{}")).getResultCode());
	}
}
