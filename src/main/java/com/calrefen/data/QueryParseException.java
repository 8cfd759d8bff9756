/*
 * Checked exception whose only content is the message passed in.
 */
package com.calrefen.data;

/**
 * 查询解析异常
 */
public class QueryParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public QueryParseException(String message) {
		super(message);
	}
}
