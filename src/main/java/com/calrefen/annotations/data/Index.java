/*
 * Class-level index declaration with a required name, an optional type, a uniqueness flag and its
 * columns as nested IndexField entries, empty by default.
 */
package com.calrefen.annotations.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 索引注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Index {
	String name();
	
	String type() default "";
	
	boolean isUnique() default false;
	
	IndexField[] fields() default {};
}
