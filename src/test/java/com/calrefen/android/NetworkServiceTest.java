/*
 * Runs an in-process push server and a NotificationService on a free local port, and points Config
 * at a copy of the app's config.xml that uses that port. It then starts NetworkService under
 * Robolectric and watches what the service hands on. Messages reach the registered MessageReceiver
 * through a shared blocking queue. Notifications become system notifications until a
 * NotificationReceiver is registered, which then gets them instead. The static Config filename is
 * swapped by reflection and put back in finally, along with stopping the client loop and the
 * server.
 */
package com.calrefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrefen.Config;
import com.calrefen.entities.Notification;
import com.calrefen.net.Message;
import com.calrefen.net.SocketClient;
import com.calrefen.net.SocketServer;
import com.calrefen.net.services.NotificationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * NetworkService against a push server on 127.0.0.1, named by the app's config.xml (its port
 * rewritten to the server's); Network.isNetworkConnected pings 127.0.0.1 in the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void registersAndHandsOnMessagesAndNotifications() throws Exception {
		// Port 0 lets the system choose a free port, which is read and released so the server can
		// bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		SocketServer server = new SocketServer(port);
		server.start();
		NotificationService notifications = new NotificationService();
		notifications.setServer(server);
		File config = folder.newFile("config.xml");
		String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8);
		// replaceFirst rewrites only the first port attribute, so the service connects to this
		// server.
		Files.write(config.toPath(), xml.replaceFirst("port=\"\\d+\"", "port=\"" + port + "\"").getBytes(StandardCharsets.UTF_8));
		java.lang.reflect.Field filename = Config.class.getDeclaredField("filename");
		filename.setAccessible(true);
		// The project's config path is kept so finally can restore it for later tests.
		Object projectConfig = filename.get(null);
		filename.set(null, config.getPath());
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		// Registered before the service starts, so the receiver is in place for the very first
		// message.
		NetworkService.registerMessageReceiver(new MessageReceiver() {
			public void onReceived(Message message) {
				received.add(message);
			}
		});
		String uuid = Application.getUUID();
		// The service connects asynchronously, so the loop below waits up to 600 × 50 ms = 30 s
		// for the server to list the device id as online.
		NetworkService service = Robolectric.buildService(NetworkService.class).create().startCommand(0, 1).get();
		try {
			for (int i = 0; i < 600 && !server.isOnLine(uuid); i++) {
				Thread.sleep(50);
			}
			// The client is known to the server under the device uuid, with the type android.
			assertEquals("android", server.getClients().get(uuid).getType());
			// every message reaches the message receiver, the server's request for the client first
			assertEquals(Message.TYPE_CLIENT, ((Message) received.poll(30, TimeUnit.SECONDS)).getType());

			assertTrue(server.send(new Message(Message.TYPE_DEFAULT, "hello", false)).isSuccess());
			assertEquals("hello", ((Message) received.poll(30, TimeUnit.SECONDS)).getContent("utf-8"));

			// no notification receiver: a system notification that opens the main activity with it
			assertTrue(notifications.send(new Notification(uuid, "Title", "Body")).isSuccess());
			assertEquals(Message.TYPE_NOTIFICATION, ((Message) received.poll(30, TimeUnit.SECONDS)).getType());
			ShadowNotificationManager manager = shadowOf((NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
			// The shown notification can lag the message, so the shadow manager is polled for up
			// to 30 s.
			for (int i = 0; i < 600 && manager.size() == 0; i++) {
				Thread.sleep(50);
			}
			android.app.Notification shown = manager.getAllNotifications().get(0);
			assertEquals("Title", shadowOf(shown).getContentTitle());
			assertEquals("Body", shadowOf(shown).getContentText());
			// The content intent targets the main activity and carries the Notification object
			// under EXTRA_NOTIFICATION.
			Intent intent = shadowOf(shown.contentIntent).getSavedIntent();
			assertEquals("cn.welnobex.trafficoperation.activity.MainActivity", intent.getComponent().getClassName());
			assertEquals("Body", ((Notification) intent.getSerializableExtra(NetworkService.EXTRA_NOTIFICATION)).getContent());

			// a notification receiver takes notifications over
			NetworkService.registerNotificationReceiver(new NotificationReceiver() {
				public void onReceived(Notification notification) {
					received.add(notification);
				}
			});
			assertTrue(notifications.send(new Notification(uuid, "Second", "Body 2")).isSuccess());
			// The message still reaches the message receiver first, then the Notification reaches
			// the new receiver; a size of 1 shows that no second system notification was made.
			assertEquals(Message.TYPE_NOTIFICATION, ((Message) received.poll(30, TimeUnit.SECONDS)).getType());
			assertEquals("Second", ((Notification) received.poll(30, TimeUnit.SECONDS)).getTitle());
			assertEquals(1, manager.size());
		} finally {
			filename.set(null, projectConfig);
			// Turning off the socket client's private isRun flag, reached by reflection, is how
			// the test halts the client before the server stops.
			SocketClient socketClient = service.getSocketClient();
			java.lang.reflect.Field isRun = SocketClient.class.getDeclaredField("isRun");
			isRun.setAccessible(true);
			isRun.set(socketClient, false);
			server.stop();
		}
	}
}
