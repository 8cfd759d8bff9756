/*
 * Converts a gender between its stored byte code, a Chinese display label and free-text input. Any
 * unrecognised code or text falls back to Unknow.
 */
package com.calrefen.enums;

public enum Gender{
	//未知
	Unknow((byte)0),
	//男
	Male((byte)1),
	//女
	Female((byte)2);
	
	private Gender(byte value){
		this.value=value;
	}
	private final byte value;
	
	public byte getValue(){
		return this.value;
	}
	
	public String getName(){
		if(this==Gender.Male){
			return "男";
		}
		else if(this==Gender.Female){
			return "女";
		}
		return "";
	}
	
	/**
	 * Chinese labels must match exactly, while English words are compared case-insensitively, so
	 * "MALE" gives Male. Null input gives Unknow.
	 */
	public static Gender toGender(String gender){
		if("男".equals(gender)||"boy".equalsIgnoreCase(gender)||"man".equalsIgnoreCase(gender)||"male".equalsIgnoreCase(gender)){
			return Gender.Male;
		}
		else if("女".equals(gender)||"girl".equalsIgnoreCase(gender)||"woman".equalsIgnoreCase(gender)||"female".equalsIgnoreCase(gender)){
			return Gender.Female;
		}
		return Gender.Unknow;
	}
	
	/**
	 * A linear scan over the constants, so a byte such as 5 with no match returns Unknow.
	 */
	public static Gender valueOf(byte value){
		for(Gender gender:Gender.values()){
			if(gender.getValue()==value){
				return gender;
			}
		}
		return Unknow;
	}
}
