/*
 * Sends boot and connectivity broadcasts to the app and uses the Robolectric shadow to check
 * whether the manifest's receiver started NetworkService. Each broadcast is followed by idling the
 * main looper, so delivery has run before the check.
 */
package com.calrefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The manifest's receiver starts NetworkService on boot and when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverTest {

	@Test
	public void startsNetworkServiceOnBootAndWhenTheNetworkComesBack() {
		android.app.Application application = RuntimeEnvironment.getApplication();
		ShadowApplication shadow = shadowOf(application);
		// Services recorded at app start are cleared, so the next started service can only come
		// from the broadcasts below.
		shadow.clearStartedServices();
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(NetworkService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		// The connectivity action, while a network is active, starts the service again.
		application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(NetworkService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		// no network: nothing is started
		shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getNextStartedService gives null when nothing was recorded after the last one taken.
		assertNull(shadow.getNextStartedService());
	}
}
