/*
 * Multiplication at priority 3, so Expression applies it before Add and Subtract.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.StringUtils;

/**
 * 乘法类
 */
public class Multiply extends Operator {
	
	public Multiply() {
		super("*",3);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 2){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		String s1 = objects[0].toString();
		String s2 = objects[1].toString();
		if(StringUtils.isNumber(s1) && StringUtils.isNumber(s2)){
			// A dot in either operand gives a Double product, e.g. "1.5" * "2" is 3.0; otherwise
			// the Long product wraps on overflow as Java long arithmetic does.
			if(s1.contains(".") || s2.contains(".")){
				return Double.valueOf(s1) * Double.valueOf(s2);
			}else{
				return Long.valueOf(s1) * Long.valueOf(s2);
			}
		}else{
			throw new CalculateException("Incorrect calculation objects.");
		}
	}
	
	/**
	 * 15 * 10 takes the Long path and prints 150.
	 */
	public static void main(String[] args) throws CalculateException {
		Object obj = new Multiply().calculate(15,10);
		System.out.println(obj);
	}
}
