/*
 * Keeps a socket connection to the server named in the config and fans incoming messages out to
 * listeners. Each start command runs connectServer on a new thread; the method is synchronized, so
 * overlapping starts cannot build two clients. Every message goes to the registered message
 * receivers; messages of Notification type then go to the registered notification receivers, or,
 * when none are registered, become a system notification that opens this app's top or launcher
 * activity. The receiver lists are static, so callers can register before the service exists.
 */
package com.calrefen.android;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.calrefen.Config;
import com.calrefen.entities.Notification;
import com.calrefen.log.Logger;
import com.calrefen.net.Client;
import com.calrefen.net.Message;
import com.calrefen.net.SocketClient;
import com.calrefen.net.SocketDelegate;
import com.calrefen.utils.StringUtils;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Node;

public class NetworkService extends Service {
	/**
	 * Set in both onCreate and onStartCommand; null until the system creates the service.
	 */
	public static NetworkService instance;
	
	public static final String EXTRA_NOTIFICATION = "notification";
	
	public static NetworkService getInstance(){
		return instance;
	}
	
	private static List<NotificationReceiver> notificationReceivers = new ArrayList<NotificationReceiver>();
	private static List<MessageReceiver> messageReceivers = new ArrayList<MessageReceiver>();
	private SocketClient socketClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * On first success the client is kept; when the server node, address or port is missing it
	 * returns without one, so a later start command tries again.
	 */
	public synchronized void connectServer(){
		if(socketClient == null){
			Node node = Config.selectSingleNode("/config/server");
			if(node == null) return;
			String ip = Config.getString(node, "@address");
			Integer port = Config.getInteger(node, "@port");
			if(ip == null || port == null) return;
			
			// The double-brace block fills a Client with type "android", a "brand model" name and
			// the persisted device UUID.
			socketClient = new SocketClient(ip, port, new Client(){{
				setType("android");
				setName(String.format("%s %s", Build.BRAND, Build.MODEL));
				setUuid(Application.getUUID());
			}}, new SocketDelegate(){
				@Override
				public void connected(Socket socket) {
					Logger.debug("Notification server connected");
				}

				@Override
				public void received(Socket socket, Message message) {
					// Message receivers get every message, whatever its type, before the
					// notification check.
					if(NetworkService.messageReceivers.size() > 0){
						for(MessageReceiver messageReceiver : NetworkService.messageReceivers){
							Logger.debug("收到消息通知，并发送给通知接收器了。");
							messageReceiver.onReceived(message);
						}
					}
					// The type must equal "Notification", ignoring case.
					if(Notification.class.getSimpleName().equalsIgnoreCase(message.getType())){
						Notification notification = message.getContent(Notification.class);
						if(notification != null){
							// Registered notification receivers take the notification instead of
							// the notification bar; the system notification appears only when none
							// are registered.
							if(NetworkService.notificationReceivers.size() > 0){
								for(NotificationReceiver notificationReceiver : NetworkService.notificationReceivers){
									Logger.debug("收到消息通知，并发送给通知接收器了。");
									notificationReceiver.onReceived(notification);
								}
							}
							else{
								String activityName = Application.getTopActivityName();
								// Falls back to the launcher activity when none of this app's
								// tasks is running.
								if(StringUtils.isNullOrEmpty(activityName)) activityName = Application.getMainActivityName();
								if(!StringUtils.isNullOrEmpty(activityName)){
									Intent onclickIntent = null;
									try{
										onclickIntent = new Intent(Application.getInstance().getApplicationContext(), Class.forName(activityName));
									}
									catch(ClassNotFoundException e){
										e.printStackTrace();
									}
									Bundle bundle = new Bundle();
									bundle.putSerializable(EXTRA_NOTIFICATION, notification);
									onclickIntent.putExtras(bundle);
									onclickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					                // NEW_TASK is needed to start an activity from outside an
					                // activity context; SINGLE_TOP lets an instance already on top
					                // receive it instead of a new one.
					                onclickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					                PendingIntent pendingIntent = PendingIntent.getActivity(Application.getInstance().getApplicationContext(), 0, onclickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					                Application.getInstance().showNotification(notification, pendingIntent);
					                Logger.debug("收到消息通知，显示在通知栏。");
								}
							}
						}
					}
				}
				
				@Override
				public void received(Socket socket, byte[] bytes) {
					Logger.debug("收到数据，长度为" + bytes.length);
					Application.showToast("收到数据，长度为" + bytes.length, 2);
				}
				
				@Override
				public void closed(Socket socket) {
					Logger.debug("服务器关闭了");
				}
			});
		}
		else{
			socketClient.getSocket();
		}
	}

	public static void registerNotificationReceiver(NotificationReceiver notificationReceiver){
		notificationReceivers.add(notificationReceiver);
	}
	
	public static void registerMessageReceiver(MessageReceiver messageReceiver){
		messageReceivers.add(messageReceiver);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NetworkService.instance = this;
		// A separate thread is used because onStartCommand runs on the main thread, where socket
		// I/O is not allowed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectServer();
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		NetworkService.instance = this;
		super.onCreate();
	}

	public SocketClient getSocketClient() {
		return socketClient;
	}

}
