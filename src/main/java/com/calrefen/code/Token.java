package com.calrefen.code;

/**
 * 标记，由各解析器的枚举实现
 */
public interface Token {
}
