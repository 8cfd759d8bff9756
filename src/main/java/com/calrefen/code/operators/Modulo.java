/*
 * Remainder operator at priority 3, alongside Multiply and Divide, applied left to right among
 * them.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.StringUtils;

/**
 * 求余类
 */
public class Modulo extends Operator {
	
	public Modulo() {
		super("%",3);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 2){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		String s1 = objects[0].toString();
		String s2 = objects[1].toString();
		if(StringUtils.isNumber(s1) && StringUtils.isNumber(s2)){
			if(s1.contains(".") || s2.contains(".")){
				// Double remainder takes the dividend's sign, e.g. 7.5 % 2 is 1.5; a zero divisor
				// here yields NaN instead of an exception.
				return Double.valueOf(s1) % Double.valueOf(s2);
			}else{
				// Whole-number remainder rejects a zero divisor; Java's % keeps the dividend's
				// sign, so -7 % 3 is -1.
				if(Long.valueOf(s2) == 0){
					throw new CalculateException("Division by zero.");
				}
				return Long.valueOf(s1) % Long.valueOf(s2);
			}
		}else{
			throw new CalculateException("Incorrect calculation objects.");
		}
	}
	
	/**
	 * 15 % 10 takes the Long path and prints 5.
	 */
	public static void main(String[] args) throws CalculateException {
		Object obj = new Modulo().calculate(15,10);
		System.out.println(obj);
	}

}
