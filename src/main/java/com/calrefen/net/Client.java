/*
 * Plain holder for a client's type, name and uuid; SocketServer reads it from a client message and
 * uses a non-empty uuid as the registration key.
 */
package com.calrefen.net;

/**
 * 客户端身份信息，连接后以"client"消息的JSON内容发送给服务器，服务器按uuid登记
 */
public class Client
{
	private String type; // 客户端类型，如android
	private String name; // 客户端名称
	private String uuid; // 客户端唯一标识
	
	public String getType()
	{
		return type;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getUuid()
	{
		return uuid;
	}
	
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
}
