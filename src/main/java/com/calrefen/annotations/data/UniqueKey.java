/*
 * Class-level unique key declaration giving the key's name and its field names; both are required.
 */
package com.calrefen.annotations.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 唯一键注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UniqueKey {
	String name();
	
	String[] fields();
}
