/*
 * Marks a foreign-key field with the key's name and the model class and field name of the
 * referenced primary key; all three are required.
 */
package com.calrefen.annotations.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 外键注解，标在外键字段上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ForeignKey {
	String name();
	
	/**
	 * 主键所在的类
	 */
	Class<?> model();
	
	/**
	 * 主键字段名
	 */
	String field();
}
