/*
 * Binary division at priority 3, the same level as Multiply and Modulo, so Expression applies
 * these left to right.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.StringUtils;

/**
 * 除法类
 */
public class Divide extends Operator {
	
	public Divide() {
		super("/",3);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 2){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		String s1 = objects[0].toString();
		String s2 = objects[1].toString();
		if(StringUtils.isNumber(s1) && StringUtils.isNumber(s2)){
			// Double division by zero throws nothing and yields Infinity or NaN.
			if(s1.contains(".") || s2.contains(".")){
				return Double.valueOf(s1) / Double.valueOf(s2);
			}else{
				// Only whole-number division checks for a zero divisor; the Long result is
				// truncated toward zero, so 7 / 2 gives 3.
				if(Long.valueOf(s2) == 0){
					throw new CalculateException("Division by zero.");
				}
				return Long.valueOf(s1) / Long.valueOf(s2);
			}
		}else{
			throw new CalculateException("Incorrect calculation objects.");
		}
	}

}
