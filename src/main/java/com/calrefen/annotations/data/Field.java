/*
 * Field-level column settings kept at runtime so reflection can read them: name, description,
 * type, length, scale, nullability, default, auto-increment, unit and encryption.
 */
package com.calrefen.annotations.data;

import com.calrefen.data.DataType;
import com.calrefen.data.Encryption;
import com.calrefen.data.Unit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Field {
	/**
	 * 字段名，为空时取属性名
	 */
	String name() default "";
	
	String description() default "";
	
	/**
	 * 数据类型，Object表示由Java类型推断
	 */
	DataType dataType() default DataType.Object;
	
	/**
	 * Defaults to 0; data.Field, which holds the same settings, checks string length only when
	 * length is above 0.
	 */
	int length() default 0;
	
	int scale() default 0;
	
	boolean nullable() default true;
	
	String defaultValue() default "";
	
	boolean isAutoIncrement() default false;
	
	/**
	 * With the Byte default, data.Field.validate counts a string's UTF-8 bytes rather than its
	 * characters.
	 */
	Unit unit() default Unit.Byte;
	
	Encryption encryption() default Encryption.None;
}
