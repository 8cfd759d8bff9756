/*
 * Checked exception holding only a message, passed straight to Exception.
 */
package com.calrefen.data;

/**
 * 找不到数据提供程序
 */
public class ProviderNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProviderNotFoundException(String message) {
		super(message);
	}
}
