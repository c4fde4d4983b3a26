/*
 * Sets Robolectric's TelephonyManager shadow to fixed device and subscriber ids. DeviceInfo must
 * return them, trimmed, only when the phone-state permission is granted, and "" without it.
 * getUtdid must give a non-empty id that stays the same across calls.
 */
package com.taobao.infsword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private Application app;
	private TelephonyManager tm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The spaces around the device id check that getImei trims them.
		shadowOf(tm).setDeviceId(" 356938035643809 ");
		shadowOf(tm).setSubscriberId("460001234567890");
	}

	@Test
	public void readsIdsWithPermission() {
		shadowOf(tm).setReadPhoneStatePermission(true);
		assertEquals("356938035643809", DeviceInfo.getImei(app));
		assertEquals("460001234567890", DeviceInfo.getImsi(app));

		String utdid = DeviceInfo.getUtdid(app);
		assertFalse(utdid.isEmpty());
		// A second call must return the very same id, not a fresh one.
		assertEquals(utdid, DeviceInfo.getUtdid(app));
	}

	@Test
	public void givesEmptyIdsWithoutPermission() {
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("", DeviceInfo.getImei(app));
		assertEquals("", DeviceInfo.getImsi(app));
	}
}
