/*
 * Checks how ReportRequest.toJson lays out a report. Fields that were set appear under lower-case
 * keys, and an unset top-level string such as imsi is left out. App entries turn unset strings
 * into "", and a null app list becomes an empty array. An element that is not an AppInfo ends the
 * output at the apps key without throwing, keeping only the keys written before it.
 */
package com.taobao.infsword.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestTest {

	@Test
	public void buildsReportJson() throws Exception {
		AppInfo first = new AppInfo();
		first.setApkMd5("aa");
		first.setAppName("First");
		first.setPkgName("com.example.first");
		first.setCertMd5("cc");
		first.setAppVerCode("3");
		first.addJniSoMd5("so1");
		AppInfo second = new AppInfo();
		second.setPkgName("com.example.second");

		ReportRequest report = new ReportRequest();
		report.setType(2);
		report.setImei("imei");
		report.setUtdid("utdid");
		report.setApps(Arrays.asList(first, second));
		report.setUrls(new HashSet<>(Arrays.asList("http://a")));
		report.setTimes(Arrays.asList(5L));

		JSONObject json = report.toJson();
		assertEquals(2, json.getInt("type"));
		assertEquals("imei", json.getString("imei"));
		assertEquals("utdid", json.getString("utdid"));
		// imsi was never set, so its key is left out entirely, unlike unset fields inside an app
		// entry.
		assertFalse(json.has("imsi"));
		// appname is written only inside app entries, never at the top level.
		assertFalse(json.has("appname"));
		assertEquals("http://a", json.getJSONArray("urls").getString(0));
		assertEquals(5L, json.getJSONArray("times").getLong(0));

		JSONArray apps = json.getJSONArray("apps");
		assertEquals(2, apps.length());
		JSONObject app = apps.getJSONObject(0);
		assertEquals("aa", app.getString("apkmd5"));
		assertEquals("First", app.getString("appname"));
		assertEquals("com.example.first", app.getString("pkgname"));
		assertEquals("cc", app.getString("certmd5"));
		assertEquals("3", app.getString("appvercode"));
		assertEquals("so1", app.getJSONArray("jnisomd5").getString(0));
		// The second app set only its package name, and its unset apkmd5 comes out as "" rather
		// than missing.
		assertEquals("", apps.getJSONObject(1).getString("apkmd5"));
	}

	@Test
	public void nullAppsGiveEmptyArray() throws Exception {
		assertEquals(0, new ReportRequest().toJson().getJSONArray("apps").length());
	}

	@Test
	public void foreignElementLeavesAppsOutButKeepsEarlierKeys() {
		// A raw List lets a String sit among the AppInfo entries, which the generic type would
		// forbid.
		List apps = new ArrayList();
		apps.add(new AppInfo());
		apps.add("not an app");
		ReportRequest report = new ReportRequest();
		report.setImei("imei");
		report.setApps(apps);
		report.setTimes(Arrays.asList(1L));

		JSONObject json = report.toJson();
		assertTrue(json.has("imei"));
		// imei is written before apps and survives. apps fails on the String, and urls and times,
		// written after it, never appear even though times was set.
		assertFalse(json.has("apps"));
		assertFalse(json.has("urls"));
		assertFalse(json.has("times"));
	}
}
