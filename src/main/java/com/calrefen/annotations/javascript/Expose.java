package com.calrefen.annotations.javascript;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON序列化注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Expose {
	/**
	 * 是否序列化
	 */
	boolean serialize() default true;
	
	/**
	 * 序列化时的属性名，为空时取属性名
	 */
	String name() default "";
	
	/**
	 * 是否用get方法取值
	 */
	boolean useGetMethod() default false;
}
