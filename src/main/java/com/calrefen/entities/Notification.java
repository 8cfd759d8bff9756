/*
 * A serializable entity for one notification sent to a receiver, with annotations that give each
 * field's column name, type, length, default and foreign-key link to User or Device. Public
 * constants name each field and the status codes. Callers build an instance with a constructor and
 * then fill it in with setters. Extra key/value data lives in a properties map that is null until
 * it is set or first written, and the property helpers below treat a null map the same as an empty
 * one.
 */
package com.calrefen.entities;

import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.ForeignKey;
import com.calrefen.annotations.data.Model;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.data.DataType;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@Model(name="notification",description="通知",updateTime="2015-04-09 10:16:00")
@PrimaryKey(name="pk_notification",fields={"notificationid"})
public class Notification implements Serializable{
	public static final String MODEL_NAME="Notification";

	// The status field starts at STATUS_NONE. setStatus accepts any byte, and nothing here checks
	// the value against these codes.
	public static final byte STATUS_NONE=0; 	//无状态
	public static final byte STATUS_SENDED=1; 	//已发送
	public static final byte STATUS_READED=2; 	//已读
	public static final byte STATUS_FAILURE=4;	//发送失败

	// These constants spell the Java field names. The @Field on userId and deviceId gives
	// lower-case column names ("userid", "deviceid") that differ in case from FIELD_USERID and
	// FIELD_DEVICEID.
	public static final String FIELD_NOTIFICATIONID="notificationId";					
	public static final String FIELD_TYPE="type";										 
	public static final String FIELD_TITLE="title";										 
	public static final String FIELD_CONTENT="content";									 
	public static final String FIELD_EXPIRATION_TIME="expirationTime";
	public static final String FIELD_USERID="userId";									 
	public static final String FIELD_RECEIVER="receiver";								
	public static final String FIELD_DEVICEID="deviceId";								 
	public static final String FIELD_ASSOCIATED_TYPE="associatedType";
	public static final String FIELD_ASSOCIATEDID="associatedId"; 
	public static final String FIELD_STATUS="status";
	public static final String FIELD_PROPERTIES="properties";
	public static final String FIELD_ISDELETED="isDeleted";
	public static final String FIELD_CREATE_TIME="createTime";
	public static final String FIELD_UPDATE_TIME="updateTime";
	
	// Marked auto-increment, so the value stays 0 until the caller or storage layer sets it.
	@Field(description="通知编号",nullable=false,length = 16,dataType=DataType.Integer,isAutoIncrement=true)
	private long notificationId;		
	
	@Field(description="通知类型",nullable=false,length = 100,dataType=DataType.String)
	private String type;		
	@Field(description="通知标题",length = 200,dataType=DataType.String)
	private String title;		
	
	@Field(description="通知内容", length = 4000, dataType = DataType.String)
	private String content;
	
	@Field(description="通知过期时间",dataType=DataType.Date,length=4000)
	private Date expirationTime;												
	
	@Field(name = "userid",description="所属用户",length = 50,dataType=DataType.String)
	@ForeignKey(name="fk_notification_user",model=User.class,field="userId")
	private String userId;		
	
	@Field(description="接收人(正常是UUID)",length = 100,dataType=DataType.String)
	private String receiver;		
	
	// A primitive long, so a notification with no device reads 0 rather than null.
	@Field(name = "deviceid",description="设备编号",dataType=DataType.Integer)
	@ForeignKey(name="fk_notification_device",model=Device.class,field="deviceId")
	private long deviceId;		

	@Field(description="关联信息类型",length = 50,dataType=DataType.String)
	private String associatedType;	 
		
	@Field(description="关联信息编号",length = 100,dataType=DataType.String)
	private String associatedId; 
	
	@Field(description="通知状态 1-发送成功 2-已读 4-发送失败",defaultValue="0",nullable=false,length=3,dataType=DataType.Integer)
	private byte status=STATUS_NONE;
	
	// The map is declared as one String column of unbounded length. It is null until setProperties
	// or setProperty supplies a map.
	@Field(description="通知属性",length = Integer.MAX_VALUE,dataType=DataType.String)
	private Map<String,String> properties;		
	
	@Field(description = "是否删除",dataType=DataType.Boolean,defaultValue="false",nullable=false)
	private boolean isDeleted;
	
	@Field(description = "创建时间",dataType=DataType.Date,defaultValue="now()",nullable=false)
	private Date createTime;
	
	@Field(description = "更新时间",dataType=DataType.Date)
	private Date updateTime;
	
	public Notification(){};
	// Only receiver and content are set here. Every other field keeps its Java default, and status
	// starts at STATUS_NONE (0).
	public Notification(String receiver,String content){
		this.content=content;
		this.receiver=receiver;
	}
	public Notification(String receiver,String title,String content){
		this.title=title;
		this.content=content;
		this.receiver=receiver;
	}
	
	public long getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}	
	public Date getExpirationTime() {
		return expirationTime;
	}
	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	public String getAssociatedType() {
		return associatedType;
	}
	public void setAssociatedType(String associatedType) {
		this.associatedType = associatedType;
	}
	public String getAssociatedId() {
		return associatedId;
	}
	public void setAssociatedId(String associatedId) {
		this.associatedId = associatedId;
	}	
	public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	// When no creation time is set, each call returns a new current timestamp without storing it.
	// Two calls can then return different values, and the field itself stays null.
	public Date getCreateTime() {
		if(createTime==null){
			return new Date(System.currentTimeMillis());
		}
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public boolean isDeleted() {
		return isDeleted;
	}
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	public Map<String, String> getProperties() {
		return properties;
	}
	// Stores the caller's map itself, so later setProperty calls write into that same map object.
	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
	
	// Creates the map only on first write. It is a LinkedHashMap, so getPropertyNames lists keys
	// in insertion order. Writing an existing key replaces its value and keeps its original
	// position: with a,b set and then a set again, the order stays a,b.
	public void setProperty(String key, String value){
    	if(this.properties==null){
    		this.properties=new LinkedHashMap<String,String>();
    	}
    	this.properties.put(key, value);
	}
		
	// Returns null both for a missing key and for a key stored with a null value. Use hasProperty
	// to tell the two apart.
	public String getProperty(String key){		
		if(this.properties!=null&&this.properties.containsKey(key)){
			return this.properties.get(key);
		}
		return null;
	}	
	
	public boolean hasProperty(String key){
		return this.properties!=null&&this.properties.containsKey(key);
	}

	// Returns a fresh array copy of the keys, and an empty array rather than null when no map
	// exists.
	public String[] getPropertyNames(){
		if(this.properties!=null){
			return this.properties.keySet().toArray(new String[0]);
		}
		return new String[0];
	}	
}
