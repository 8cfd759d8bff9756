/*
 * Evaluates an infix expression built by addElement. Operands, plain values or nested Expressions,
 * and Operator objects are kept in source order, while a second list orders the operators by
 * priority, lowest number first. calculate copies both lists and applies each operator in that
 * order to its neighbours, collapsing them into one result, which getValue caches.
 */
package com.calrefen.code;

import com.calrefen.code.operators.Not;
import com.calrefen.code.operators.Operator;
import com.calrefen.javascript.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式类
 */
public class Expression extends Context {
	/**
	 * 组成部分集合
	 */
	private List<Object> elements;
	
	/**
	 * 执行运算的集合，其顺序会随着四则混合运算优先级的变化而变化。
	 */
	private List<Operator> operators;
	
	/**
	 * 结果
	 */
	private Object value;

	/**
	 * @return the value
	 */
	public Object getValue() throws CalculateException {
		// A null result is not cached, so it is recalculated on each call.
		if(this.value == null){
			this.value = this.calculate();
		}
		return value;
	}

	/**
	 * Operators stay sorted by ascending priority number, ties in arrival order: scanning from the
	 * end, the new one goes just after the last whose number is not greater. For a + b * c, + (4)
	 * is stored, then * (3) finds no smaller number and goes first, giving [*, +].
	 */
	public void addElement(Object element) {
		if(this.elements == null){
			this.elements = new ArrayList<>();
		}
		this.elements.add(element);
		if(element instanceof Operator){
			Operator operator = (Operator)element;
			if(this.operators != null){
				//优先级高的排在优先级低的前面
				for(int i = this.operators.size() - 1; i >= 0; i--){
					if(this.operators.get(i).getPriority() <= operator.getPriority()){
						//注意：此条语句的位置一定要在循环内部，否则就会重复添加
						this.operators.add(i + 1, operator);
						return;
					}
				}
				this.operators.add(0, operator);
			}else{
				this.operators = new ArrayList<>();
				this.operators.add(operator);
			}
		}
	}
	
	public Object calculate() throws CalculateException {
		//如果表达式中没有子表达式，则无需计算直接返回
		if(this.elements == null){
			return null;
		}
		
		if(this.elements.size() == 1){
			Object de = this.elements.get(0);
			return de instanceof Expression ? ((Expression)de).getValue() : de;
		}
		
		// Working on copies leaves elements and operators intact for later calculations.
		List<Object> elements2 = new ArrayList<>();
		for(int i = 0;i<this.elements.size();i++){
			elements2.add(this.elements.get(i));
		}
		
		List<Operator> operators2 = new ArrayList<>();
		for(int i = 0;i<this.operators.size();i++){
			operators2.add(this.operators.get(i));
		}
		
		//计算过程中的关键要记住：只能取左右两边的操作数
		for (int i = 0; i < operators2.size(); i++) {
			Operator operator = operators2.get(i);
			// An operator no longer among the remaining elements is skipped.
			int index = elements2.indexOf(operator);
			if(index < 0){
				continue;
			}
			
			// Not consumes only the operand to its right, which is removed after the operator is
			// replaced by the result.
			if(operator instanceof Not){
				Object object = elements2.get(index + 1);
				Object value = operator.calculate(new Object[]{object instanceof Expression ? ((Expression)object).getValue() : object});
				elements2.remove(index);
				elements2.add(index, value);
				elements2.remove(index + 1);
			}else{
				// Trace [a, +, b, *, c]: * at index 3 becomes b*c, then index 4 and index 2 are
				// removed, leaving [a, +, b*c]; removing index+1 before index-1 keeps the lower
				// index valid.
				Object obj1 = elements2.get(index - 1);
				Object obj2 = elements2.get(index + 1);
				Object value = operator.calculate(new Object[]{obj1 instanceof Expression ? ((Expression)obj1).getValue() : obj1,obj2 instanceof Expression ? ((Expression)obj2).getValue() : obj2});
				elements2.remove(index);
				elements2.add(index, value);
				elements2.remove(index + 1);
				elements2.remove(index - 1);
			}
		}
		
		if(elements2.size() == 1){
			Object de = elements2.get(0);
			return de instanceof Expression ? ((Expression)de).getValue() : de;
		}else{
			throw new CalculateException("Expression calculate error.");
		}
	}

	/**
	 * Runs the same replace-and-remove steps on [a, b, c, d, e] around c, leaving [a, x, e], and
	 * prints it through Json.toJson.
	 */
	public static void main(String[] args) {
		List<String> list = new ArrayList<>();
		list.add("a");
		list.add("b");
		list.add("c");
		list.add("d");
		list.add("e");
		int index = list.indexOf("c");
		list.remove(index);
		list.add(index, "x");
		list.remove(index + 1);
		list.remove(index - 1);
		String json = Json.toJson(list);
		System.out.println(json);
	}
}
