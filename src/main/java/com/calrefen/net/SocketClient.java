/*
 * Keeps one TCP connection to a server, reconnecting on demand, and turns the incoming byte stream
 * into Messages for a delegate. A background thread started by the constructor calls receive in a
 * loop. receive, getSocket and write share the socket, the buffer of unprocessed bytes and the
 * last-activity time, and all run under this object's lock. send writes under the same lock and,
 * when a reply is required, reads it there itself, so the background thread cannot take it. Idle
 * connections are probed with single 0 bytes, which the message framing skips.
 */
package com.calrefen.net;

import com.calrefen.Result;
import com.calrefen.log.Logger;
import com.calrefen.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient
{
	private String serverAddress;
	private int serverPort;
	private SocketDelegate delegate;
	private Client client;
	
	public Client getClient()
	{
		return client;
	}
	
	public void setClient(Client client)
	{
		// Registration is sent only when a different non-null client is set; setting the same
		// instance again sends nothing.
		if (client != null && client != this.client)
		{
			this.client = client;
			sendClient();// 发送注册客户端消息
		}
	}
	
	/**
	 * Milliseconds without traffic before getSocket probes the connection, and also the longest
	 * time send waits for a reply; the default is 60000.
	 */
	private long checkAliveInterval = 60000;
	
	public long getCheckAliveInterval()
	{
		return checkAliveInterval;
	}
	
	public void setCheckAliveInterval(long checkAliveInterval)
	{
		this.checkAliveInterval = checkAliveInterval;
	}
	
	/**
	 * Updated on every write and on every receive that got bytes. It starts at 0, so the first
	 * getSocket after connecting already sends a probe byte.
	 */
	private long lastCheckAliveTime;
	private Socket socket;
	private byte[] received; // 已收到、尚未处理的数据
	
	public synchronized Socket getSocket()
	{
		// A socket closed elsewhere, for example after a failed send, is dropped here so that a
		// new one is opened below.
		if (socket != null && (socket.isClosed() || !socket.isConnected()))
		{
			socket = null;
		}
		if (socket != null && lastCheckAliveTime + getCheckAliveInterval() < System.currentTimeMillis())
		{// 超过检测间隔时发送一个字节检测连接是否仍然有效
			try
			{
				write(new byte[] { 0 });
			} catch (IOException e)
			{
				e.printStackTrace();
				try
				{
					socket.close();
				} catch (IOException e1)
				{
					e1.printStackTrace();
				}
				socket = null;
			}
		}
		if (socket == null && Network.isNetworkConnected())
		{
			try
			{
				socket = new Socket(serverAddress, serverPort);
				// Leftover bytes belong to the old stream and would break the framing on the new
				// one.
				received = null;
				if (delegate != null)
				{
					delegate.connected(socket);
				}
			} catch (UnknownHostException e)
			{
				Logger.info("Open socket failure, Can't connect to %s:%d,%s", serverAddress, serverPort, e.getMessage());
			} catch (IOException e)
			{
				Logger.info("Open socket failure, Can't connect to %s:%d,%s", serverAddress, serverPort, e.getMessage());
			}
		}
		return socket;
	}
	
	private boolean isRun = true;// 是否允许收取数据
	
	/**
	 * 连接服务器并在后台线程中监听服务器消息
	 * 
	 * @param serverAddress
	 * @param serverPort
	 * @param client
	 * @param delegate
	 */
	public SocketClient(String serverAddress, int serverPort, Client client, SocketDelegate delegate)
	{
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.client = client;
		this.delegate = delegate;
		// Each received unit goes to the delegate, either as a parsed Message or as the raw bytes
		// of a segment that did not parse. When receive fails with no open socket, the loop waits
		// one second before trying, and so reconnecting, again; otherwise it polls again at once.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (isRun)
				{
					Result<?> result = receive();
					if (result.isSuccess())
					{
						Object returnValue = result.getReturnValue();
						Message message = returnValue instanceof Message ? (Message) returnValue : null;
						if (message != null)
						{
							SocketClient.this.delegate.received(socket, message);
						} else
						{
							SocketClient.this.delegate.received(socket, (byte[]) result.getReturnValue());
						}
					} else if (socket == null || socket.isClosed())
					{
						try
						{
							Thread.sleep(1000);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	
	private synchronized Result<?> receive()
	{
		Result<?> result = null;
		try
		{
			// This local shadows the field only inside the try; the catch below closes and clears
			// the field.
			Socket socket = getSocket();
			if (socket == null)
			{
				return new Result<Object>(false, "The network is unavailable");// 没网络
			}
			InputStream inputStream = socket.getInputStream();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads only what has already arrived, without blocking. The bytes are kept until a
			// whole message is there, and each call hands on the first one.
			while (inputStream.available() > 0)
			{// 从流中收取数据
				int count = inputStream.read(buffer);
				if (count > 0)
				{
					stream.write(buffer, 0, count);
				} else
				{
					break;
				}
			}
			if (stream.size() > 0)
			{
				lastCheckAliveTime = System.currentTimeMillis();
				received = ByteUtils.concat(received, stream.toByteArray());
			}
			// getLength gives 0 while the first message is incomplete, so the bytes stay buffered.
			// With two keep-alive zeros followed by a message whose length prefix is 20, it gives
			// 2 + 4 + 20 = 26, and anything after that stays for the next call.
			int length = Message.getLength(received);
			if (length > 0)
			{// 每次取出一条消息，其余留待下次
				byte[] data = ByteUtils.slice(received, 0, length);
				received = ByteUtils.slice(received, length, received.length - length);
				// A segment of only zero bytes is a keep-alive and produces no result, so the call
				// reports failure.
				if (!ByteUtils.isBlank(data))
				{
					Message message = Message.parse(data);
					if (message != null && Message.TYPE_CLIENT.equalsIgnoreCase(message.getType()))
					{// 服务器请求客户端身份信息，重新发送
						if (client != null)
						{
							sendClient();
						}
					}
					// Bytes that do not parse as a message are still handed on as the raw segment.
					result = new Result<Object>(true, "success", message != null ? message : (Object) data);
				}
			}
			try
			{
				stream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		} catch (IOException e)
		{
			Logger.debug("Socket receive error : %s", e.getMessage());
			try
			{
				socket.close();
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
			socket = null;
			result = new Result<Object>(false, e.getMessage());
		}
		if (result == null)
		{
			// Having no complete message yet is reported as a failed Result.
			result = new Result<Object>(false);
		}
		return result;
	}
	
	public Result<?> send(Message message)// 收到后是否要求回复 仅Message类中一个属性
	{
		try
		{
			// The reply flag travels inside the framed message and is also used here to decide
			// whether to wait.
			return send(message.getBytes(), message.isRequiredReply());
		} catch (IOException e)
		{
			return new Result<Object>(false, e.getMessage());
		}
	}
	
	public void sendClient()
	{
		if (client != null)
		{
			// The client object is sent as the JSON content of a client-type message, which does
			// not ask for a reply.
			Result<?> result = send(new Message(Message.TYPE_CLIENT, this.client));
			Logger.debug("发送身份信息%s", result.isSuccess() ? "成功" : "失败");
		}
	}
	
	/**
	 * 将消息发送给服务器
	 * 
	 * @param bytes
	 * @return
	 */
	public Result<?> send(byte[] bytes, boolean requiredReply)
	{
		if (bytes != null && bytes.length != 0)
		{
			// Getting the socket may itself reconnect or write a probe byte.
			Socket socket = getSocket();
			if (socket == null)
			{
				return new Result<Object>(false, "Can't send message, The network is unavailable");// 没网络
			}
			try
			{
				// The reply is read straight after writing, on the same thread, under the same
				// lock as the background receive, waiting at most one check-alive interval.
				synchronized (this)
				{
					write(bytes);
					if (requiredReply)
					{
						long deadline = System.currentTimeMillis() + getCheckAliveInterval();
						Result<?> result = receive();
						// Stops early when the connection is replaced or closed. Whatever message
						// or raw segment arrives first is returned as the reply, without being
						// matched to the request.
						while (!result.isSuccess() && socket == this.socket && !socket.isClosed() && System.currentTimeMillis() < deadline)
						{
							result = receive();
						}
						if (!result.isSuccess())
						{
							return result;
						}
						@SuppressWarnings("unchecked")
						Result<Object> r2 = new Result<Object>(true, "success", result.getReturnValue());
						return r2;
					} else
					{
						return new Result<Object>(true);
					}
				}
			} catch (IOException e)
			{
				Logger.error("Socket send failure, %s", e.getMessage());
				try
				{
					// The field is not cleared here; the next getSocket sees the closed socket and
					// reconnects.
					socket.close();
				} catch (IOException e1)
				{
					e1.printStackTrace();
				}
				return new Result<Object>(false, e.getMessage());
			}
		} else
		{
			return new Result<Object>(false, "Can't send empty message");
		}
	}
	
	/**
	 * Writes to the field, so callers must have obtained a socket first. The time stamp means a
	 * probe is sent only after a full idle interval.
	 */
	private synchronized void write(byte[] bytes) throws IOException
	{
		OutputStream outputStream = socket.getOutputStream();
		outputStream.write(bytes);
		outputStream.flush();
		lastCheckAliveTime = System.currentTimeMillis();
	}
}
