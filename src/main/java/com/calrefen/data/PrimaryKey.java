/*
 * Names a primary key and holds its fields in the order they are added; getFields hands back the
 * live list and addField appends without checking for duplicates.
 */
package com.calrefen.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 主键，可由多个字段组成
 */
public class PrimaryKey {
	private String name;
	private List<Field> fields = new ArrayList<Field>();

	public PrimaryKey() {
	}

	public PrimaryKey(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Field> getFields() {
		return fields;
	}

	public void addField(Field field) {
		this.fields.add(field);
	}
}
