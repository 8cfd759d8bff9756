/*
 * Name-value pair whose empty Target allows it only as a member of other annotations, such as
 * Model.attributes.
 */
package com.calrefen.annotations.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模型属性注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Attribute {
	String name();
	
	String value();
}
