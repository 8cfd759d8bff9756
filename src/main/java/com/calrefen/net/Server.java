/*
 * Abstract base for a server that owns a name, a set of named services and the clients connected
 * to it; subclasses supply the client map, sending, start and stop. Services are attached through
 * addService, which gives each one a back reference to this server before storing it.
 */
package com.calrefen.net;

import com.calrefen.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public abstract class Server
{
	public static final String TYPE_SOCKET="socket";//使用socket实现
	private String name;
	/**
	 * Created lazily by getServices as a case-insensitive map, so lookups by service name ignore
	 * case unless setServices replaces it with another map.
	 */
	private Map<String, Service> services;
	
	/**
	 * @return 名称
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @param name
	 *            名称
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * 已连接客户端
	 * 
	 * @return
	 */
	public abstract Map<String, Client> getClients();

	/**
	 * 返回该服务器的服务集
	 * 
	 * @return
	 */
	public Map<String, Service> getServices()
	{
		if (services == null)
		{
			services = new CaseInsensitiveMap<String, Service>();
		}
		return services;
	}
	
	/**
	 * 设置该服务器的服务集
	 * 
	 * @param services
	 */
	public void setServices(Map<String, Service> services)
	{
		this.services = services;
	}
	
	/**
	 * 添加一个服务
	 * 
	 * @param name
	 * @param service
	 */
	public void addService(String name, Service service)
	{
		service.setServer(this);
		getServices().put(name, service);
	}
	
	/**
	 * 获取一个服务，找不到将返回null
	 * 
	 * @param name
	 * @return
	 */
	public Service getService(String name)
	{
		if (getServices().containsKey(name))
		{
			return getServices().get(name);
		}
		return null;
	}
	
	/**
	 * 获取某类型的服务
	 * 
	 * @param clazz
	 * @return
	 */
	public List<Service> getServices(Class<?> clazz)
	{
		List<Service> result = new ArrayList<Service>();
		Set<Entry<String, Service>> set = getServices().entrySet();
		for (Entry<String, Service> entry : set)
		{
			// Matches subclasses and implementations too, since the test is made on the service's
			// runtime class.
			if (clazz.isAssignableFrom(entry.getValue().getClass()))
			{
				result.add(entry.getValue());
			}
		}
		return result;
	}
	
	/**
	 * 给客户端发送消息
	 * 
	 * @param message
	 * @return
	 */
	public abstract Result<?> send(Message message);
	
	/**
	 * 判断某个客户端是否在线
	 * 
	 * @param name
	 * @return
	 */
	public boolean isOnLine(String name)
	{
		// A null client map counts as nobody online; otherwise the name must be a key, so the
		// match follows the map's own key rules.
		if (getClients() != null)
		{
			return getClients().containsKey(name);
		}
		return false;
	}
	
	public abstract void start();
	
	public abstract void stop();
}
