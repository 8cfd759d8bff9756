/*
 * Contract for a named document that can be saved to a path or a stream, each save returning a
 * Result.
 */
package com.calrefen;

import java.io.OutputStream;

/**
 * 文档，如Excel
 */
public interface Document {
	String getName();

	void setName(String name);

	/**
	 * 保存到指定路径
	 */
	Result<?> save(String path);

	/**
	 * 保存到输出流
	 */
	Result<?> save(OutputStream outputStream);
}
