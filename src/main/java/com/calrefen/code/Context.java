/*
 * Holds one scope in a tree of scopes: each context may point to a parent, variable lookups and
 * the enabled flag fall back up that chain when not set locally, and text produced in the scope
 * collects in a buffer created on first append.
 */
package com.calrefen.code;

import com.calrefen.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上下文类
 */
public class Context {
	/**
	 * 父上下文
	 */
	private Context parentContext;
	
	/**
	 * 变量集合
	 */
	private Map<String,Object> variables;
	
	/**
	 * 当前上下文中的token
	 */
	private Token token;
	
	/**
	 * 结果
	 */
	private StringBuffer buffer;
	
	/**
	 * 是否生效
	 */
	private Boolean enable;
	
	public Context(){
		
	}
	
	public Context(Token token){
		this.token = token;
	}
	
	/**
	 * @return the parentContext
	 */
	public Context getParentContext() {
		return parentContext;
	}

	/**
	 * @param parentContext the parentContext to set
	 */
	public void setParentContext(Context parentContext) {
		this.parentContext = parentContext;
	}

	/**
	 * @return the variables
	 */
	public Map<String,Object> getVariables() {
		return variables;
	}

	/**
	 * @param variables the variables to set
	 */
	public void setVariables(Map<String,Object> variables) {
		this.variables = variables;
	}
	
	/**
	 * Creates the map on first use; LinkedHashMap keeps keys in insertion order, and a repeated
	 * key replaces its old value.
	 */
	public void setVariable(String key,String value) {
		if(this.variables == null){
			this.variables = new LinkedHashMap<>();
		}
		this.variables.put(key, value);
	}
	
	/**
	 * Looks here first and then walks up the parents, so a local key hides the same key higher up;
	 * containsKey lets a key mapped to null stop the search here.
	 */
	public Object getVariable(String key) {
		if(this.variables != null && this.variables.containsKey(key)){
			return this.variables.get(key);
		}else if(this.parentContext != null){
			return this.parentContext.getVariable(key);
		}
		return null;
	}

	/**
	 * @return the token
	 */
	public Token getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(Token token) {
		this.token = token;
	}
	
	public void append(char ch) {
		if(this.buffer == null){
			this.buffer = new StringBuffer();
		}
		this.buffer.append(ch);
	}
	
	/**
	 * The buffer is created even when nothing is appended, so after append("") toString returns an
	 * empty string instead of null.
	 */
	public void append(String str){
		if(this.buffer == null){
			this.buffer = new StringBuffer();
		}
		if(!StringUtils.isNullOrEmpty(str)){
			this.buffer.append(str);
		}
	}

	public int length(){
		return this.buffer == null ? 0 : this.buffer.length();
	}
	
	/**
	 * @return the enable
	 */
	public boolean isEnable() {
		// An unset flag is inherited from the nearest ancestor that has one; a root with no flag
		// counts as enabled.
		if(this.enable == null && this.parentContext != null){
			return this.parentContext.isEnable();
		}
		return this.enable == null ? true : this.enable.booleanValue();
	}

	/**
	 * @param enable the enable to set
	 */
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	@Override
	public String toString() {
		return this.buffer == null ? null : buffer.toString();
	}
	
	public void clear(){
		buffer.setLength(0);
	}
}
