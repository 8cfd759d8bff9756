/*
 * Maps the user table: userId is the primary key pk_user, a non-null text of up to 50 characters
 * that is not marked auto-increment, so callers supply it, and userName is optional text of up to
 * 100 characters.
 */
package com.calrefen.entities;

import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.Model;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.data.DataType;

import java.io.Serializable;

/**
 * 用户，通知的所属用户
 */
@Model(name="user",description="用户")
@PrimaryKey(name="pk_user",fields={"userId"})
public class User implements Serializable{
	@Field(description="用户编号",nullable=false,length = 50,dataType=DataType.String)
	private String userId;
	
	@Field(description="用户名",length = 100,dataType=DataType.String)
	private String userName;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
