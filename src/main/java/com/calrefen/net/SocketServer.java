/*
 * Accepts TCP connections on one port, keeping each socket in connections, first with no client
 * and then with the identity it sends. start runs one accept thread plus a reader thread per
 * socket; readers split the byte stream into messages and register identities, and send picks its
 * targets among registered sockets. stop closes the listener and every socket, which ends all
 * these threads.
 */
package com.calrefen.net;

import com.calrefen.Result;
import com.calrefen.log.Logger;
import com.calrefen.utils.ByteUtils;
import com.calrefen.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 以socket实现的服务器：在端口上监听，向每个新连接发送"client"消息索取其身份信息，并按客户端uuid登记
 */
public class SocketServer extends Server
{
	private int port;
	private ServerSocket serverSocket;
	/**
	 * 全部连接及其登记的客户端，未登记的连接对应null
	 */
	private Map<Socket, Client> connections = Collections.synchronizedMap(new LinkedHashMap<Socket, Client>());
	
	public SocketServer(int port)
	{
		this.port = port;
	}
	
	/**
	 * 已登记的客户端，以uuid为键
	 */
	@Override
	public Map<String, Client> getClients()
	{
		// A fresh map on each call; if two sockets register the same uuid, the later one in
		// connection order wins.
		Map<String, Client> clients = new LinkedHashMap<String, Client>();
		synchronized (connections)
		{
			for (Client client : connections.values())
			{
				if (client != null)
				{
					clients.put(client.getUuid(), client);
				}
			}
		}
		return clients;
	}
	
	@Override
	public void start()
	{
		try
		{
			serverSocket = new ServerSocket(port);
		} catch (IOException e)
		{
			// start only logs and returns, leaving serverSocket null and no thread started.
			Logger.error("Socket server can't listen on port %d, %s", port, e.getMessage());
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Once stop closes the listener, accept throws, the error is logged, and this
				// check ends the loop.
				while (!serverSocket.isClosed())
				{
					try
					{
						final Socket socket = serverSocket.accept();
						// Entered with a null client so stop can close it before it identifies
						// itself.
						connections.put(socket, null);
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								serve(socket);
							}
						}).start();
					} catch (IOException e)
					{
						Logger.debug("Socket server accept error : %s", e.getMessage());
					}
				}
			}
		}).start();
	}
	
	/**
	 * 索取客户端身份信息，然后逐条读取该连接发来的消息，直到连接关闭
	 */
	private void serve(Socket socket)
	{
		send(socket, new Message(Message.TYPE_CLIENT, null));
		try
		{
			InputStream inputStream = socket.getInputStream();
			byte[] buffer = new byte[1024];
			byte[] data = null;
			int count;
			// read returns -1 at end of stream; bytes accumulate in data because one message can
			// span several reads.
			while ((count = inputStream.read(buffer)) > 0)
			{
				data = ByteUtils.concat(data, ByteUtils.slice(buffer, 0, count));
				int length;
				// Cuts off messages while Message.getLength reports a positive length; the
				// remainder waits for more bytes. For example, 1500 buffered bytes and a 600-byte
				// message leave 900.
				while ((length = Message.getLength(data)) > 0)
				{
					Message message = Message.parse(ByteUtils.slice(data, 0, length));
					data = ByteUtils.slice(data, length, data.length - length);
					// A message that fails to parse still has its bytes dropped.
					if (message != null)
					{
						received(socket, message);
					}
				}
			}
		} catch (IOException e)
		{
			Logger.debug("Socket server receive error : %s", e.getMessage());
		}
		connections.remove(socket);
		try
		{
			socket.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void received(Socket socket, Message message)
	{
		if (Message.TYPE_CLIENT.equalsIgnoreCase(message.getType()))
		{// 客户端身份信息
			Client client = message.getContent(Client.class);
			// Without a non-empty uuid the connection stays unregistered.
			if (client != null && !StringUtils.isNullOrEmpty(client.getUuid()))
			{
				connections.put(socket, client);
				Logger.debug("Client %s %s registered", client.getName(), client.getUuid());
			}
		} else
		{
			Logger.debug("Socket server received message %s from %s", message.getType(), message.getSender());
		}
	}
	
	/**
	 * 发送给消息的接收者(客户端uuid)，没有接收者时发送给全部已登记的客户端
	 */
	@Override
	public Result<?> send(Message message)
	{
		// Targets are gathered under the lock and written to after it, so a slow socket does not
		// hold connections.
		List<Socket> sockets = new ArrayList<Socket>();
		synchronized (connections)
		{
			for (Entry<Socket, Client> entry : connections.entrySet())
			{
				Client client = entry.getValue();
				// An empty receiver matches every registered client.
				if (client != null && (StringUtils.isNullOrEmpty(message.getReceiver()) || message.getReceiver().equals(client.getUuid())))
				{
					sockets.add(entry.getKey());
				}
			}
		}
		if (sockets.isEmpty())
		{
			return new Result<Object>(false, String.format("Client %s is not online", message.getReceiver()));
		}
		// Keeps sending after a failure and returns the first failing result.
		Result<?> failure = null;
		for (Socket socket : sockets)
		{
			Result<?> result = send(socket, message);
			if (!result.isSuccess() && failure == null)
			{
				failure = result;
			}
		}
		return failure != null ? failure : new Result<Object>(true);
	}
	
	private Result<?> send(Socket socket, Message message)
	{
		try
		{
			byte[] bytes = message.getBytes();
			// The per-socket lock keeps two senders from interleaving their message bytes.
			synchronized (socket)
			{
				OutputStream outputStream = socket.getOutputStream();
				outputStream.write(bytes);
				outputStream.flush();
			}
			return new Result<Object>(true);
		} catch (IOException e)
		{
			Logger.error("Socket server send failure, %s", e.getMessage());
			return new Result<Object>(false, e.getMessage());
		}
	}
	
	@Override
	public void stop()
	{
		try
		{
			if (serverSocket != null)
			{
				serverSocket.close();
			}
			// Closing a socket makes its reader's read throw, so serve removes it; that removal
			// waits for this lock.
			synchronized (connections)
			{
				for (Socket socket : connections.keySet())
				{
					socket.close();
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
