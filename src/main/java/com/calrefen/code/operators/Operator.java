/*
 * Base for operators holding a symbol, which toString returns, and a priority where a lower number
 * is calculated first. Subclasses implement calculate over any number of operands.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;

/**
 * 运算符，优先级数字越小越先计算
 */
public abstract class Operator {
	private String symbol;
	private int priority;

	public Operator(String symbol, int priority) {
		this.symbol = symbol;
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public abstract Object calculate(Object... objects) throws CalculateException;

	@Override
	public String toString() {
		return symbol;
	}
}
