/*
 * One index column, usable only inside Index.fields because of the empty Target; it gives a field
 * name or an expression, plus a sort order.
 */
package com.calrefen.annotations.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 索引字段注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface IndexField {
	String name() default "";
	
	String expression() default "";
	
	/**
	 * 排序，asc或desc
	 */
	String order() default "";
}
