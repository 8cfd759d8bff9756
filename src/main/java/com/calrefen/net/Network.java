/*
 * Builds the running servers described under the network section of the configuration and offers
 * lookups of them, plus two connectivity checks. getServers reads each server element, creates a
 * socket server on its port by reflection, attaches the configured services, starts it and stores
 * it by name. getServer and getServer(name) both go through getServers, so the first lookup starts
 * every configured server. isNetworkConnected asks the Android application object when running
 * there, and otherwise pings an address through isReachable.
 */
package com.calrefen.net;

import com.calrefen.Config;
import com.calrefen.Result;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Node;

public class Network
{
	private static Map<String, Server> servers;
	/**
	 * Name of the server that getServer prefers, read from the network element's default attribute
	 * while loading.
	 */
	private static String defaultServerName;
	
	/**
	 * 获取服务器列表,从配置中加载全部服务器及其服务,服务的type除notification外作为类名加载
	 * 
	 * @return
	 */
	public static Map<String, Server> getServers()
	{
		// Loading happens only while the map is null. If the configuration has no network element
		// or no server element, the map stays null and each later call reads the configuration
		// again.
		if (servers == null)
		{
			Node networkNode = Config.selectSingleNode("/config/network");
			if (networkNode != null)
			{
				List<Node> serversNodes = (List<Node>) Config.selectNodes(networkNode, "server");
				if (serversNodes != null && serversNodes.size() > 0)
				{
					defaultServerName = Config.getString(networkNode, "@default");
					// Case-insensitive keys, so getServer(name) finds a server whatever the case
					// of the name asked for.
					servers = new CaseInsensitiveMap<String, Server>();
					for (Node serverNode : serversNodes)
					{
						String name = Config.getString(serverNode, "@name");
						if (StringUtils.isNullOrEmpty(name))
						{
							Logger.error("Can't find name in server config %s", serverNode.asXML());
							continue;
						}
						String type = Config.getString(serverNode, "@type");
						if (StringUtils.isNullOrEmpty(type))
						{
							type = Server.TYPE_SOCKET;
						}
						Server server = null;
						if (Server.TYPE_SOCKET.equalsIgnoreCase(type))
						{
							int port = Config.getInteger(serverNode, "@port");
							// Only ports 1025 to 65534 pass, so 80 or 65535 is logged and that
							// server skipped.
							if (port <= 1024 || port >= 65535)
							{
								Logger.error("Port is error in server config %s", serverNode.asXML());
								continue;
							}
							try
							{
								server = (Server) ClassUtils.createInstance(Class.forName("com.calrefen.net.SocketServer"), port);
							} catch (ClassNotFoundException e)
							{
								e.printStackTrace();
							}
						}
						// Any type other than socket leaves server null, so that entry is dropped
						// without a log.
						if (server != null)
						{
							List<Node> serviceNodes = (List<Node>) Config.selectNodes(serverNode, "service");
							if (serviceNodes != null && serviceNodes.size() > 0)
							{
								for (Node serviceNode : serviceNodes)
								{
									String serviceType = Config.getString(serviceNode, "@type");
									Service service = null;
									// The notification keyword maps to the bundled notification
									// service class. Every other type is used as a fully qualified
									// class name, and an unknown one is logged and skipped.
									if ("notification".equalsIgnoreCase(serviceType))
									{
										try
										{
											service = (Service) Config.getObject(serviceNode, Class.forName("com.calrefen.net.services.NotificationService"));
										} catch (ClassNotFoundException e)
										{
											e.printStackTrace();
										}
									} else
									{
										try
										{
											service = (Service) Config.getObject(serviceNode, Class.forName(serviceType));
										} catch (ClassNotFoundException e)
										{
											Logger.error("Can't found class %s", serviceType);
										}
									}
									// A service with no name is dropped, since the name is its key
									// in the server's service map; initConfig runs before the
									// service is attached.
									if (service != null && !StringUtils.isNullOrEmpty(service.getName()))
									{
										service.initConfig(serviceNode);
										server.addService(service.getName(), service);
									}
								}
							}
							// The server is started before it becomes visible in the map.
							server.start();
							servers.put(name, server);
						}
					}
				}
			}
		}
		return servers;
	}
	
	public static Server getServer()
	{
		Map<String, Server> servers = getServers();
		if (servers != null && servers.size() > 0)
		{
			if (StringUtils.isNullOrEmpty(defaultServerName) || !servers.containsKey(defaultServerName))
			{
				// With no usable default name, the first value in the map's iteration order is
				// returned.
				return servers.values().iterator().next();
			} else
			{
				return servers.get(defaultServerName);
			}
		}
		return null;
	}
	
	public static Server getServer(String name)
	{
		Map<String, Server> servers = getServers();
		if (servers != null && servers.size() > 0)
		{
			return servers.get(name);
		}
		return null;
	}
	
	/**
	 * Returns true only when one ping runs successfully and its output holds ttl= followed by
	 * digits, matched case-insensitively; for example output containing TTL=54 counts as
	 * reachable, while empty output or a failed Result gives false.
	 */
	public static boolean isReachable(String address)
	{
		// 地址会拼接进shell命令，只允许主机名和IP地址中出现的字符
		if (address == null || !address.matches("[\\w.:][\\w.:\\-]*"))
		{
			return false;
		}
		Result<?> result = null;
		// Windows ping sets the count with -n and other systems with -c; both send a single echo
		// request through a shell.
		if (com.calrefen.Runtime.isWindows())
		{
			result = com.calrefen.Runtime.run(new String[] { "cmd", "/c", "ping -n 1 " + address });
		} else
		{
			result = com.calrefen.Runtime.run(new String[] { "sh", "-c", "ping -c 1 " + address });
		}
		if (result.isSuccess())
		{
			if (!StringUtils.isNullOrEmpty((String) result.getReturnValue()))
			{
				Pattern p = Pattern.compile("ttl\\=\\d+", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
				Matcher m = p.matcher((String) result.getReturnValue());
				return m.find();
			}
			return false;
		}
		return false;
	}
	
	public static boolean isNetworkConnected()
	{
		// On Android the answer comes from the application's isNetworkConnected method, reached by
		// reflection; a missing instance means not connected.
		if (com.calrefen.Runtime.isAndroid())
		{
			Object object = ClassUtils.invoke("com.calrefen.android.Application", "getInstance", new Class<?>[] {}, true);
			if (object != null)
			{
				return new Boolean(true).equals(ClassUtils.invoke(object, "isNetworkConnected", new Class<?>[] {}));
			} else
			{
				return false;
			}
		}
		// Elsewhere the ping target can be overridden with the com.calrefen.net.ping system
		// property.
		return isReachable(System.getProperty("com.calrefen.net.ping", "8.8.8.8")); // 检测网络时ping的地址
	}
	
	public static void main(String[] args)
	{
		Logger.debug("isNetworkConnected:" + isNetworkConnected());
	}
}
