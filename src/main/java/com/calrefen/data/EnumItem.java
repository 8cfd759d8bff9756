/*
 * Mutable string triple of name, alias and value for one enumeration entry; data.Field collects
 * these through addEnumItem. The no-argument constructor leaves all three null for the setters to
 * fill.
 */
package com.calrefen.data;

/**
 * 枚举项
 */
public class EnumItem {
	private String name;
	private String alias;
	private String value;

	public EnumItem() {
	}

	public EnumItem(String name, String alias, String value) {
		this.name = name;
		this.alias = alias;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
