/*
 * Checked exception that carries only a message for the caller to report.
 */
package com.calrefen.data;

/**
 * 找不到模型
 */
public class ModelNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModelNotFoundException(String message) {
		super(message);
	}
}
