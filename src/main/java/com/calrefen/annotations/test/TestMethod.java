package com.calrefen.annotations.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 测试方法注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TestMethod {
	/**
	 * 测试名，为空时取方法名
	 */
	String name() default "";
	
	/**
	 * 参数，JSON或文本
	 */
	String[] parameters() default {};
	
	/**
	 * 返回空值时是否不通过
	 */
	boolean assertReturnNull() default false;
	
	/**
	 * 是否已测试，已测试的跳过
	 */
	boolean isTested() default false;
}
