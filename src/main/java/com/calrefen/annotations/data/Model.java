/*
 * Class-level model declaration: name, description, update time, type, nested Attribute pairs, and
 * whether superclass fields count as model fields, which they do by default.
 */
package com.calrefen.annotations.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模型注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Model {
	/**
	 * 模型名，为空时取类名
	 */
	String name() default "";
	
	String description() default "";
	
	/**
	 * 更新时间，格式yyyy-MM-dd HH:mm:ss
	 */
	String updateTime() default "";
	
	String type() default "";
	
	Attribute[] attributes() default {};
	
	/**
	 * 是否包含父类的字段
	 */
	boolean inherited() default true;
}
