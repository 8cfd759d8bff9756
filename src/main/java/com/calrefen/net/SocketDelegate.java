package com.calrefen.net;

import java.net.Socket;

/**
 * SocketClient的事件回调
 */
public interface SocketDelegate
{
	/**
	 * 连接服务器成功
	 */
	void connected(Socket socket);
	
	/**
	 * 收到一条消息
	 */
	void received(Socket socket, Message message);
	
	/**
	 * 收到无法解析为消息的数据
	 */
	void received(Socket socket, byte[] bytes);
	
	/**
	 * 连接已关闭
	 */
	void closed(Socket socket);
}
