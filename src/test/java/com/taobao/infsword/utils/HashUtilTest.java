/*
 * Checks HashUtil's MD5 helpers against each other: strings, file contents and signature arrays
 * must give the same hex form, and md5FileSafe gives "" for a missing file.
 */
package com.taobao.infsword.utils;

import static org.junit.Assert.assertEquals;

import android.content.pm.Signature;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void hashesStringsFilesAndSignatures() throws Exception {
		// The MD5 of "hello", as lowercase hex with no separators.
		assertEquals("5d41402abc4b2a76b9719d911017c592", HashUtil.md5String("hello"));

		File file = tmp.newFile("app.apk");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("apk body".getBytes());
		}
		assertEquals(HashUtil.md5String("apk body"), HashUtil.md5File(file));
		assertEquals(HashUtil.md5String("apk body"), HashUtil.md5FileSafe(file));
		assertEquals("", HashUtil.md5FileSafe(new File(tmp.getRoot(), "missing.apk")));

		Signature[] signatures = { new Signature(new byte[] { 1, 2 }), new Signature(new byte[] { (byte) 0xa7 }) };
		// Signatures are hashed as their bytes joined in array order, so {1,2} then {0xa7} must
		// match the MD5 of {1,2,0xa7}.
		assertEquals(HashUtil.md5Bytes(new byte[] { 1, 2, (byte) 0xa7 }), HashUtil.signaturesMd5(signatures));
	}
}
