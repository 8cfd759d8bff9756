/*
 * Exercises the socket messaging layer in three ways. The first is Message's length arithmetic
 * when one extra byte precedes a frame. The second is a round trip through SocketClient.send with
 * a reply required. The third is a push Server built from a temporary config.xml that delivers a
 * plain message, an addressed message and a notification to a registered client. Config's private
 * static filename is swapped by reflection only around Network.getServer and then restored. Each
 * SocketClient is stopped by clearing its private isRun field.
 */
package com.calrefen.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrefen.Config;
import com.calrefen.entities.Notification;
import com.calrefen.net.services.NotificationService;
import com.calrefen.utils.ByteUtils;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The push server from config.xml and a SocketClient talking to it (Network.isNetworkConnected
 * pings 127.0.0.1 here: com.calrefen.net.ping in surefire's settings).
 */
public class NetworkTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void keepAliveByteBeforeMessageOf257Bytes() throws Exception
	{// the length prefix {0,0,1,1} ends in a tag value
		// These assertions fix Message's framing for 229 content bytes: with the extra leading
		// byte, getLength over the buffer gives 262, and parse still returns exactly the 229
		// content bytes.
		byte[] data = ByteUtils.concat(new byte[] { 0 }, new Message(Message.TYPE_DEFAULT, new byte[229], false).getBytes());
		assertEquals(262, Message.getLength(data));
		assertEquals(229, Message.parse(data).getContent().length);
	}
	
	@Test
	public void sendWithRequiredReplyReturnsTheReply() throws Exception
	{
		// The server thread reads one chunk of up to 1024 bytes, waits, writes one reply and
		// swallows any error, so a failure only shows as a wrong or missing reply in the main
		// thread.
		final ServerSocket server = new ServerSocket(0);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{// answers 200 ms after the first bytes arrive
					Socket socket = server.accept();
					socket.getInputStream().read(new byte[1024]);
					Thread.sleep(200);
					socket.getOutputStream().write(new Message(Message.TYPE_DEFAULT, "pong", false).getBytes());
				} catch (Exception e)
				{
				}
			}
		}).start();
		SocketClient socketClient = new SocketClient("127.0.0.1", server.getLocalPort(), null, null);
		try
		{
			// The true flag asks for a reply, so send must block through the 200 ms delay and hand
			// back the server's Message.
			Object reply = socketClient.send(new Message(Message.TYPE_DEFAULT, "ping", true)).getReturnValue();
			assertEquals("pong", ((Message) reply).getContent("utf-8"));
		} finally
		{
			// Clearing isRun stops the client's loop, and the server socket is closed even when
			// the assertion fails.
			java.lang.reflect.Field isRun = SocketClient.class.getDeclaredField("isRun");
			isRun.setAccessible(true);
			isRun.set(socketClient, false);
			server.close();
		}
	}
	
	@Test
	public void serverFromConfigPushesMessagesAndNotificationsToRegisteredClient() throws Exception
	{
		// A free port is found by binding port 0 and releasing it, so the generated config can
		// name it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		File config = folder.newFile("config.xml");
		Files.write(config.toPath(), String.format("<config><network><server name=\"push\" port=\"%d\">"
				+ "<service type=\"notification\" name=\"notice\"/></server></network></config>", port).getBytes(StandardCharsets.UTF_8));
		// The project's value is saved before filename points at the temporary file and is
		// restored in finally, so later tests keep the project config even if getServer throws.
		java.lang.reflect.Field filename = Config.class.getDeclaredField("filename");
		filename.setAccessible(true);
		Object projectConfig = filename.get(null);
		filename.set(null, config.getPath());
		Server server;
		try
		{
			server = Network.getServer("push");
		} finally
		{
			filename.set(null, projectConfig);
		}
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		Client client = new Client();
		client.setType("test");
		client.setUuid("uuid-1");
		SocketClient socketClient = new SocketClient("127.0.0.1", port, client, new SocketDelegate()
		{
			public void connected(Socket socket)
			{
			}
			
			public void received(Socket socket, Message message)
			{
				received.add(message);
			}
			
			public void received(Socket socket, byte[] bytes)
			{
				received.add(bytes);
			}
			
			public void closed(Socket socket)
			{
			}
		});
		try
		{
			// The first message received must be of TYPE_CLIENT. Polling isOnLine up to 100 times,
			// 50 ms apart (5 s at most), then waits until uuid-1 is registered before anything is
			// pushed.
			assertEquals(Message.TYPE_CLIENT, ((Message) received.poll(30, TimeUnit.SECONDS)).getType());
			for (int i = 0; i < 100 && !server.isOnLine("uuid-1"); i++)
			{
				Thread.sleep(50);
			}
			assertEquals("test", server.getClients().get("uuid-1").getType());
			synchronized (socketClient)
			{// the client reads nothing meanwhile, so the three messages arrive in one read
				// The first message names no uuid, the second names uuid-1, and the notification
				// goes through the service named notice in the config; each send must report
				// success.
				assertTrue(server.send(new Message(Message.TYPE_DEFAULT, "first", false)).isSuccess());
				assertTrue(server.send(new Message(Message.TYPE_DEFAULT, "uuid-1", "second".getBytes("utf-8"), false)).isSuccess());
				NotificationService service = (NotificationService) server.getService("notice");
				assertTrue(service.send(new Notification("uuid-1", "Title", "Body")).isSuccess());
				Thread.sleep(300);
			}
			// The single read must be split back into three messages in send order. The last has
			// the Notification class's simple name as its type and a Notification as its content.
			assertEquals("first", ((Message) received.poll(30, TimeUnit.SECONDS)).getContent("utf-8"));
			assertEquals("second", ((Message) received.poll(30, TimeUnit.SECONDS)).getContent("utf-8"));
			Message message = (Message) received.poll(30, TimeUnit.SECONDS);
			assertTrue(Notification.class.getSimpleName().equalsIgnoreCase(message.getType()));
			assertEquals("Body", message.getContent(Notification.class).getContent());
			// A message addressed to a uuid that never registered must fail.
			assertEquals(false, server.send(new Message(Message.TYPE_DEFAULT, "uuid-2", "x".getBytes("utf-8"), false)).isSuccess());
		} finally
		{
			// The client loop and the server are stopped even if an assertion failed.
			java.lang.reflect.Field isRun = SocketClient.class.getDeclaredField("isRun");
			isRun.setAccessible(true);
			isRun.set(socketClient, false);
			server.stop();
		}
	}
}
