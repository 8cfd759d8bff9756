/*
 * Kept at runtime and placed on fields; value names the class to instantiate when deserializing
 * that field.
 */
package com.calrefen.annotations.javascript;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 反序列化时属性的实际类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Type {
	Class<?> value();
}
