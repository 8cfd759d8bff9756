/*
 * Base for a service hosted by a Server: it holds a name and its owning server, and initConfig
 * does nothing here, leaving subclasses to read further settings from a dom4j node.
 */
package com.calrefen.net;

import org.dom4j.Node;

/**
 * 服务器上的服务，由Network按/config/network/server/service配置创建，属性按名称赋值
 */
public abstract class Service
{
	private String name;
	private Server server;
	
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
	 * @return 所属服务器
	 */
	public Server getServer()
	{
		return server;
	}
	
	public void setServer(Server server)
	{
		this.server = server;
	}
	
	/**
	 * 读取服务节点中属性以外的配置
	 * 
	 * @param node
	 */
	public void initConfig(Node node)
	{
	}
}
