/*
 * Describes one failure with a name, number, description, target and causing exception. The
 * exception field carries Expose(serialize=false), so toJson, which toString also returns, leaves
 * it out of the JSON.
 */
package com.calrefen;

import com.calrefen.annotations.javascript.Expose;
import com.calrefen.javascript.Json;

/**
 * 错误信息，用于Result的错误列表
 */
public class Error {
	private String name;
	/**
	 * Stays 0 unless the four-argument constructor is used, since there is no setter.
	 */
	private long number;
	private String description;
	/**
	 * 出错的对象，如字段名
	 */
	private String target;
	@Expose(serialize=false)
	private Exception exception;

	public Error() {
	}

	/**
	 * Field.validate builds its errors through this constructor, which leaves name, number and
	 * target unset.
	 */
	public Error(String description) {
		this.description = description;
	}

	public Error(String name, long number, String description, Exception e) {
		this.name = name;
		this.number = number;
		this.description = description;
		this.exception = e;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * 转换为JSON，不含异常对象
	 */
	public String toJson() {
		return Json.toJson(this);
	}

	@Override
	public String toString() {
		return toJson();
	}
}
