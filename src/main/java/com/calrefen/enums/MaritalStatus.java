/*
 * Converts marital status between a stored byte code, a Chinese label and free text, and falls
 * back to Unknow for anything unrecognised.
 */
package com.calrefen.enums;

public enum MaritalStatus{
	//未知
	Unknow((byte)0),
	//已婚
	Married((byte)1),
	//未婚
	Unmarried((byte)2),
	//离异
	Divorced((byte)3);
	
	private MaritalStatus(byte value){
		this.value=value;
	}
	private final byte value;
	
	public byte getValue(){
		return this.value;
	}
	
	/**
	 * Unknow gets an empty label rather than a text.
	 */
	public String getName(){
		if(this==MaritalStatus.Married){
			return "已婚";
		}
		if(this==MaritalStatus.Unmarried){
			return "未婚";
		}
		if(this==MaritalStatus.Divorced){
			return "离异";
		}
		return "";
	}
	
	/**
	 * Two Chinese spellings are accepted for Unmarried and for Divorced. English names are
	 * compared case-insensitively, so "divorced" gives Divorced, and null gives Unknow.
	 */
	public static MaritalStatus toMaritalStatus(String status){
		if("已婚".equals(status)||"Married".equalsIgnoreCase(status)){
			return MaritalStatus.Married;
		}
		else if("未婚".equals(status)||"单身".equals(status)||"Unmarried".equalsIgnoreCase(status)){
			return MaritalStatus.Unmarried;
		}
		else if("离异".equals(status)||"离婚".equals(status)||"Divorced".equalsIgnoreCase(status)){
			return MaritalStatus.Divorced;
		}
		
		return MaritalStatus.Unknow;
	}
}
