/*
 * Callback with a single method that receives each incoming Message.
 */
package com.calrefen.android;

import com.calrefen.net.Message;

/**
 * 消息接收器，注册后由NetworkService把收到的每条消息交给它。
 */
public interface MessageReceiver {
	void onReceived(Message message);
}
