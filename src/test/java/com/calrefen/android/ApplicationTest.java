/*
 * Runs under Robolectric with the manifest's Application subclass and checks its static helpers:
 * the singleton instance, the data and storage folders, a device id kept in shared preferences,
 * network state, the top and launcher activity names, and toasts. Network and task state come from
 * Robolectric shadows, so each case sets the shadow first and then reads the helper.
 */
package com.calrefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/**
 * The app runs with com.calrefen.android.Application (the manifest's), and its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void appStartsWithThisApplicationWhichStartsNetworkService() {
		Application application = (Application) RuntimeEnvironment.getApplication();
		assertSame(application, Application.getInstance());
		// Starting the app by itself must already have requested NetworkService, which the shadow
		// records as a started service.
		assertEquals(NetworkService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void directoriesAndTheDeviceUuidKeptInPreferences() {
		File data = new File(Application.getAppDataDirectory());
		assertTrue(data.isDirectory());
		// Only the last two path parts are compared, since the rest of the absolute path depends
		// on the run environment.
		assertEquals("data" + File.separator + "cn.welnobex.trafficoperation", data.getParentFile().getName() + File.separator + data.getName());
		File storage = new File(Application.getAppStorageDirectory());
		assertTrue(storage.isDirectory());
		assertEquals("trafficoperation", storage.getName());

		String uuid = Application.getUUID();
		// The id is 32 lowercase hex digits; a second call gives the same value, which is also
		// stored in the device preferences under the key uuid.
		assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
		assertEquals(uuid, Application.getUUID());
		assertEquals(uuid, Application.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE).getString("uuid", null));
		// Replacing the stored id makes getUUID return a different one afterwards.
		Application.setUUID("");
		assertNotEquals(uuid, Application.getUUID());
	}

	@Test
	public void networkStateActivityNamesAndToast() {
		Application application = Application.getInstance();
		assertTrue(Application.isNetworkConnected());
		// Clearing the shadow's active network info is what turns isNetworkConnected to false.
		shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Application.isNetworkConnected());

		// no task of the app: no running activity; the main one is the launcher
		assertEquals(null, Application.getTopActivityName());
		assertEquals("cn.welnobex.trafficoperation.activity.MainActivity", Application.getMainActivityName());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(application, "cn.welnobex.trafficoperation.activity.MainActivity");
		task.topActivity = new ComponentName(application, "cn.welnobex.trafficoperation.activity.TimeSelectActivity");
		// With a task whose top differs from its base, getTopActivityName reports the top
		// activity, not the launcher.
		shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		assertEquals("cn.welnobex.trafficoperation.activity.TimeSelectActivity", Application.getTopActivityName());

		Application.showToast("hello", Toast.LENGTH_LONG);
		// Idling the main looper runs the pending work, so the toast is shown before its text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
