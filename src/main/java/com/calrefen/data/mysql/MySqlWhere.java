/*
 * Adds MySQL range conditions through Where.and, passing each bound as a formatted text value; a
 * null bound adds no condition, so two null bounds add nothing.
 */
package com.calrefen.data.mysql;

import com.calrefen.data.Where;
import com.calrefen.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * MySQL的条件：时间作为参数传入，为null的边界不加条件
 */
public class MySqlWhere extends Where {
	@Override
	public void andTimeRange(String field, Date startTime, Date endTime) {
		if (startTime != null) {
			and("{%s} >= {?%s}", field, DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
		}
		if (endTime != null) {
			and("{%s} <= {?%s}", field, DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
		}
	}

	/**
	 * 结束日期包含当天：字段小于结束日期的下一天
	 */
	@Override
	public void andDateRange(String field, Date startDate, Date endDate) {
		if (startDate != null) {
			and("{%s} >= {?%s}", field, DateUtils.format(startDate, "yyyy-MM-dd"));
		}
		// Adds one day and compares with strictly less, so any time on the end day still matches;
		// Calendar.add carries over, so the last day of a month becomes the first of the next.
		if (endDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endDate);
			calendar.add(Calendar.DATE, 1);
			and("{%s} < {?%s}", field, DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
		}
	}
}
