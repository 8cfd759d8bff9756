/*
 * Less-than at priority 6, sharing that level with Greater, so Expression applies the two left to
 * right.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.util.Date;

/**
 * 小于类
 */
public class Smaller extends Operator {
	
	public Smaller() {
		super("<",6);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 2){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		String s1 = objects[0].toString();
		String s2 = objects[1].toString();
		// Operands compare through toString: as Double when either has a dot, as Long otherwise,
		// so "2" < "10" is true numerically.
		if(StringUtils.isNumber(s1) && StringUtils.isNumber(s2)){
			if(s1.contains(".") || s2.contains(".")){
				return Double.valueOf(s1) < Double.valueOf(s2);
			}else{
				return Long.valueOf(s1) < Long.valueOf(s2);
			}
		}else{
			// Values that are neither both numbers nor both readable dates raise
			// CalculateException instead of returning false.
			if(DateUtils.isDate(s1) && DateUtils.isDate(s2)){
				Date d1 = DateUtils.valueOf(s1);
				Date d2 = DateUtils.valueOf(s2);
				if(d1 != null && d2 != null){
					return d1.getTime() < d2.getTime();
				}
			}
			throw new CalculateException("Incorrect calculation objects.");
		}
	}

}
