package com.calrefen.data;

import com.calrefen.utils.StringUtils;

import java.util.Date;

/**
 * 生成SQL语句后的条件。
 */
public abstract class Where {
	StringBuffer buffer = new StringBuffer();
	/**
	 * AND操作。
	 * @param condition 条件
	 * @param parameters 参数
	 */
	public void and(String condition,Object ...parameters) {
		if(StringUtils.isNullOrEmpty(condition)) return ;
		// Conditions are joined with " and ". The first has no prefix, and an empty condition is
		// ignored.
		if(buffer.length() > 0) {
			buffer.append(" and ");
		}
		// Parameters go through String.format, so a literal '%' must be written "%%" when
		// parameters are given.
		String where = (parameters != null && parameters.length > 0) ? String.format(condition, parameters) : condition;
		buffer.append(where);
	}
	/**
	 * AND条件操作。
	 * @param field 字段
	 * @param operator 运算符
	 * @param parameter 参数
	 */
	public void andCondition(String field,Operator operator,Object parameter) {
		// Builds text in QueryParser's syntax, e.g. ("UserName", Equal, "x") gives "{UserName} =
		// {?x}".
		and("{%s} %s {?%s}",field,operator.getOperator(),parameter);
	}
	
	/**
	 * AND时间范围。
	 * @param field 字段
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public abstract void andTimeRange(String field,Date startTime,Date endTime); 
	/**
	 * AND日期范围。
	 * @param field 字段
	 * @param startDate 开始日期 
	 * @param endDate 结束日期
	 */
	public abstract void andDateRange(String field,Date startDate,Date endDate); 

	@Override
	public String toString() {
		return buffer.toString();
	}
	
	/**
	 * 运算符。
	 */
	public static enum Operator {
		/**
		 * 等于。
		 */
		Equal,
		/**
		 * 不等于。
		 */
		NotEqual,
		/**
		 * 大于。
		 */
		Greater,
		/**
		 * 大于等于。
		 */
		GreaterOrEqual,
		/**
		 * 小于。
		 */
		Smaller,
		/**
		 * 小于等于。
		 */
		SmallerOrEqual;
		/**
		 * 获取运算符。
		 * @return 运行符
		 */
		public String getOperator() {
			if(this == Equal) {
				return "=";
			} else if(this == NotEqual) {
				return "!=";
			} else if(this == Greater) {
				return ">";
			} else if(this == GreaterOrEqual) {
				return ">=";
			} else if(this == Smaller) {
				return "<";
			} else if(this == SmallerOrEqual) {
				return "<=";
			}
			return null;
		}
	}
}
