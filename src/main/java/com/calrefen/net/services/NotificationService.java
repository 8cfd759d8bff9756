/*
 * Wraps a notification in a notification-type message addressed to its receiver, sends it through
 * the owning server, which must be set first, and records sent or failure status on the
 * notification from the result.
 */
package com.calrefen.net.services;

import com.calrefen.Result;
import com.calrefen.entities.Notification;
import com.calrefen.net.Message;
import com.calrefen.net.Service;

/**
 * 通知服务：把通知以"notification"类型的消息发送给其接收者(客户端uuid)，没有接收者时发送给全部客户端
 */
public class NotificationService extends Service
{
	public Result<?> send(Notification notification)
	{
		Result<?> result = getServer().send(new Message(Message.TYPE_NOTIFICATION, notification.getReceiver(), notification, false));
		notification.setStatus(result.isSuccess() ? Notification.STATUS_SENDED : Notification.STATUS_FAILURE);
		return result;
	}
}
