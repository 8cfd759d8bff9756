/*
 * Maps the device table: deviceId is the primary key pk_device, a non-null auto-increment integer
 * of length 20, and name is optional text of up to 100 characters. The annotations carry the
 * mapping; the class itself only holds the two values.
 */
package com.calrefen.entities;

import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.Model;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.data.DataType;

import java.io.Serializable;

/**
 * 设备，通知发往的设备
 */
@Model(name="device",description="设备")
@PrimaryKey(name="pk_device",fields={"deviceId"})
public class Device implements Serializable{
	@Field(description="设备编号",nullable=false,length = 20,dataType=DataType.Integer,isAutoIncrement=true)
	private long deviceId;
	
	@Field(description="设备名称",length = 100,dataType=DataType.String)
	private String name;
	
	public long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
