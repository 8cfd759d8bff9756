/*
 * Binary minus at priority 4, the same level as Add, so Expression applies them left to right: 5 -
 * 2 + 1 gives 4.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.StringUtils;

/**
 * 减法类
 */
public class Subtract extends Operator {
	
	public Subtract() {
		super("-",4);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 2){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		String s1 = objects[0].toString();
		String s2 = objects[1].toString();
		// A dot in either operand gives a Double difference, e.g. "1.5" - "1" is 0.5; otherwise a
		// Long, e.g. 5 - 7 is -2.
		if(StringUtils.isNumber(s1) && StringUtils.isNumber(s2)){
			if(s1.contains(".") || s2.contains(".")){
				return Double.valueOf(s1) - Double.valueOf(s2);
			}else{
				return Long.valueOf(s1) - Long.valueOf(s2);
			}
		}else{
			StringBuilder sb = new StringBuilder();
			sb.append(s1).append(s2);
			return sb.toString();
		}
	}
	
}
