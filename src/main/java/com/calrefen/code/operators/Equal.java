/*
 * Equality operator at priority 7, the highest number among the shown operators, so Expression
 * applies it last.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.util.Date;

/**
 * 相等类
 */
public class Equal extends Operator {
	
	public Equal() {
		super("==",7);
	}

	@Override
	public Object calculate(Object... objects) throws CalculateException {
		if(objects == null || objects.length!= 2){
			throw new CalculateException("Incorrect calculation objects.");
		}
		
		// Same reference or equals() gives true before any conversion; after that, a single null
		// operand gives false.
		if(objects[0] == objects[1]){
			return true;
		}else if(objects[0] != null && objects[0].equals(objects[1])){
			return true;
		}else if(objects[0] == null || objects[1] == null){
			return false;
		}
		
		String s1 = objects[0].toString();
		String s2 = objects[1].toString();
		// Numbers compare by value across types: "1" and 1L both read as 1, and "1.0" against 1
		// compares as doubles, giving true.
		if(StringUtils.isNumber(s1) && StringUtils.isNumber(s2)){
			if(s1.contains(".") || s2.contains(".")){
				return Double.valueOf(s1).equals(Double.valueOf(s2));
			}else{
				return Long.valueOf(s1).equals(Long.valueOf(s2));
			}
		}else{
			// Two dates DateUtils can read compare by milliseconds; any other unequal pair gives
			// false rather than an error.
			if(DateUtils.isDate(s1) && DateUtils.isDate(s2)){
				Date d1 = DateUtils.valueOf(s1);
				Date d2 = DateUtils.valueOf(s2);
				if(d1 != null && d2 != null){
					return d1.getTime() == d2.getTime();
				}
			}
			return false;
		}
	}

}
