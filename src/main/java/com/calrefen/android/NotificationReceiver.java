/*
 * Callback with a single method that receives each incoming Notification.
 */
package com.calrefen.android;

import com.calrefen.entities.Notification;

/**
 * 通知接收器，注册后由NetworkService把收到的通知交给它，不再显示系统通知。
 */
public interface NotificationReceiver {
	void onReceived(Notification notification);
}
