/*
 * One entry of an index: a named column that may be linked to a Field, or an expression, together
 * with an order text. Nothing here checks which of these is set; every member is a plain value
 * filled in by callers.
 */
package com.calrefen.data;

/**
 * 索引字段，字段或表达式
 */
public class IndexField {
	private String name;
	private String expression;
	/**
	 * 排序，asc或desc
	 */
	private String order;
	private Field field;

	public IndexField() {
	}

	public IndexField(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}
}
