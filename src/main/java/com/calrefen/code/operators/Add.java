/*
 * Binary plus at priority 4, applied by Expression after priority-3 operators such as Multiply.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.StringUtils;

/**
 * 加法类
 */
public class Add extends Operator {
	
	public Add() {
		super("+",4);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 2){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		String s1 = objects[0].toString();
		String s2 = objects[1].toString();
		// Operands are read through toString: a dot in either makes the sum a Double ("1" + "2.5"
		// gives 3.5), otherwise a Long; any non-numeric operand joins the two texts, so "a" + 1
		// gives "a1".
		if(StringUtils.isNumber(s1) && StringUtils.isNumber(s2)){
			if(s1.contains(".") || s2.contains(".")){
				return Double.valueOf(s1) + Double.valueOf(s2);
			}else{
				return Long.valueOf(s1) + Long.valueOf(s2);
			}
		}else{
			StringBuilder sb = new StringBuilder();
			sb.append(s1).append(s2);
			return sb.toString();
		}
	}
}
