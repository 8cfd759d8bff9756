/*
 * Names a unique key over one or more fields kept in insertion order; getFields returns the same
 * list addField appends to, with no duplicate check.
 */
package com.calrefen.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 唯一键，可由多个字段组成
 */
public class UniqueKey {
	private String name;
	private List<Field> fields = new ArrayList<Field>();

	public UniqueKey() {
	}

	public UniqueKey(String name) {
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
