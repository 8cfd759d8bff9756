/*
 * Chooses one branch from a sequence of conditions, like an if/else-if chain: each addOption call
 * evaluates its test only while nothing is selected yet, the first truthy test becomes the
 * selected option, and the context's enabled flag is set to whether the option just added is
 * selected.
 */
package com.calrefen.code.contexts;

import com.calrefen.code.CalculateException;
import com.calrefen.code.Context;
import com.calrefen.code.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理Select标签的上下文类
 */
public class SelectContext extends Context {
	/**
	 * 选项集合
	 */
	private List<Option> options;
	
	/**
	 * 选中的选项的序号，初始时为-1，没有选中的选项
	 */
	private int selectedIndex = -1;

	/**
	 * @return the selectedIndex
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public Option addOption(Expression test) {
		if(this.options == null){
			this.options = new ArrayList<>();
		}
		
		//如果前面的没有选中，则计算当下的条件是否成立
		boolean flag = false;
		// Once an option is selected, later tests are not evaluated and their options are added
		// unselected.
		if(this.selectedIndex == -1){
			Object result = null;
			// A failed calculation is printed and treated as false.
			try {
				result = test.getValue();
			} catch (CalculateException e) {
				e.printStackTrace();
			}
			// Falsy results are null, the empty string, the string "false" and Boolean false; any
			// other value, such as 0, selects this option.
			if(result != null && !"".equals(result) && !"false".equals(result) && !(result instanceof Boolean && !(Boolean)result)){
				flag = true;
			}
		}
		
		// Options are numbered from 0 in the order they are added.
		int index = this.options.size(); 
		if(flag){
			this.selectedIndex = index;
		}
		this.setEnable(flag);
		Option option = new Option(test, flag, index);
		this.options.add(option);
		return option;
	}

	/**
	 * 选项类
	 */
	public class Option{
		/**
		 * 表达式
		 */
		private Expression expression;
		
		/**
		 * 是否选中
		 */
		private boolean selected;
		
		/**
		 * 序号
		 */
		private int index;
		
		public Option(Expression expression,boolean selected,int index){
			this.expression = expression;
			this.selected = selected;
			this.index = index;
		}
		
		/**
		 * @return the expression
		 */
		public Expression getExpression() {
			return expression;
		}

		/**
		 * @param expression the expression to set
		 */
		public void setExpression(Expression expression) {
			this.expression = expression;
		}

		/**
		 * @return the selected
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * @param selected the selected to set
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * @return the index
		 */
		public int getIndex() {
			return index;
		}

		/**
		 * @param index the index to set
		 */
		public void setIndex(int index) {
			this.index = index;
		}
	}
}
