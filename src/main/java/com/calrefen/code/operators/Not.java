/*
 * Unary negation at priority 2, so Expression applies it before every binary operator shown, using
 * only the operand to its right.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.StringUtils;

/**
 * 非类
 */
public class Not extends Operator {
	
	public Not() {
		super("!",2);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 1){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		String s = objects[0] == null ? null : objects[0].toString();
		// Only null, "false" and strings StringUtils treats as blank negate to true; any other
		// value, including 0 or 11, gives false.
		if((s == null || "false".equals(s)) || StringUtils.isBlankString(s)){
			return true;
		}else{
			return false;
		}
	}
	
	public static void main(String[] args) throws CalculateException {
		Object obj = new Not().calculate(11);
		System.out.println(obj);
	}
}
