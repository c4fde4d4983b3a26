/*
 * Runs a whole scan end to end under Robolectric against a local ScanServer. It writes two fake
 * APK files and one shared native library into the app's files folder, then hashes them into
 * AppInfo entries. Those entries and the device ids go into a ReportRequest, whose JSON is signed
 * and posted through UploadClient. The server's verdict is kept with EncryptedPrefs. The server is
 * stopped in finally whatever fails, and nothing is asserted: results only go to standard output.
 */
package com.taobao.infsword;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;

import com.taobao.infsword.model.AppInfo;
import com.taobao.infsword.model.ReportRequest;
import com.taobao.infsword.model.UploadRequest;
import com.taobao.infsword.model.UploadResponse;
import com.taobao.infsword.net.UploadClient;
import com.taobao.infsword.utils.ConfigCipher;
import com.taobao.infsword.utils.DeviceInfo;
import com.taobao.infsword.utils.EncryptedPrefs;
import com.taobao.infsword.utils.HashUtil;

import crypto.CryptoProvider;

import java.io.File;
import java.nio.file.Files;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import kgb.ScanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example: a whole scan as an app would run it. Run it with
 * mvn -B -q test -Dtest=ScanExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

	@Test
	public void scan() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Port 0 lets the server pick a free port, which getPort reads back for the upload URL
		// below.
		ScanServer server = ScanServer.start(0);
		// ConfigCipher and EncryptedPrefs both run below, and their own tests install this same
		// "Crypto" provider before using them.
		Security.addProvider(new CryptoProvider());
		try {
			File dir = context.getFilesDir();
			// One shared file plays the native library, so every app reports the same MD5 as its
			// only JNI .so hash.
			File so = new File(dir, "libnative.so");
			Files.write(so.toPath(), "native code".getBytes());
			// Each row is package name, app name and file body. The flashlight body is the text
			// whose MD5 UploadClientTest expects the server to flag as a trojan.
			String[][] apks = { { "com.example.notes", "Notes", "clean app" },
					{ "com.example.flashlight", "Flashlight", "trojan sample" } };

			List<AppInfo> apps = new ArrayList<>();
			for (String[] apk : apks) {
				File file = new File(dir, apk[0] + ".apk");
				Files.write(file.toPath(), apk[2].getBytes());
				AppInfo app = new AppInfo();
				app.setApkMd5(HashUtil.md5FileSafe(file));
				// The certificate hash comes from a Signature built from the package name's bytes,
				// so each app gets a different certMd5.
				app.setCertMd5(HashUtil.signaturesMd5(new Signature[] { new Signature(apk[0].getBytes()) }));
				app.addJniSoMd5(HashUtil.md5FileSafe(so));
				app.setPkgName(apk[0]);
				app.setAppName(apk[1]);
				app.setAppVerCode("1");
				apps.add(app);
			}

			ReportRequest report = new ReportRequest();
			report.setApps(apps);
			report.setImei(DeviceInfo.getImei(context));
			report.setImsi(DeviceInfo.getImsi(context));
			report.setUtdid(DeviceInfo.getUtdid(context));
			report.setOs(Build.VERSION.RELEASE);
			String content = report.toJson().toString();
			System.out.println("report: " + content);

			UploadRequest request = new UploadRequest();
			request.setTimestamp(System.currentTimeMillis());
			request.setAppKey(ConfigCipher.getAppKey(context));
			request.setContent(content);
			// The sign is the MD5 of app key, timestamp and content joined as text: for key K,
			// timestamp 1000 and content C it hashes the string "K1000C".
			request.setSign(HashUtil.md5String(request.getAppKey() + request.getTimestamp() + request.getContent()));
			UploadResponse response = new UploadClient().sendRequest(
					"http://127.0.0.1:" + server.getPort() + "/scan", request);
			System.out.println("result code: " + response.getResultCode());
			// optJSONArray gives null, printed as "null", when the data holds no trojan list.
			System.out.println("trojans: " + response.getData().optJSONArray(UploadResponse.KEY_TROJANS));

			// The verdict is stored encrypted under key "verdict" in the "scan" preferences file,
			// then read straight back.
			EncryptedPrefs.saveJson(response.getData(), "scan", "verdict", context);
			System.out.println("kept verdict: " + EncryptedPrefs.loadJson("scan", "verdict", context));
		} finally {
			server.stop();
		}
	}
}
