package com.calrefen.data.oracle;

import com.calrefen.data.Where;
import com.calrefen.utils.DateUtils;

import java.util.Date;

/**
 * Conditions in Oracle's terms: dates are bound as parameters inside TO_DATE, a bound left null is left out.
 */
public class OracleWhere extends Where {
	@Override
	public void andTimeRange(String field, Date startTime, Date endTime) {
		if(startTime != null) {
			// The Java pattern and the Oracle mask must agree. Oracle writes 24-hour hours as hh24
			// and minutes as mi, because mm means month there.
			and("{%s} >= TO_DATE({?%s},'yyyy-mm-dd hh24:mi:ss')", field, DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
		}
		if(endTime != null) {
			and("{%s} <= TO_DATE({?%s},'yyyy-mm-dd hh24:mi:ss')", field, DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
		}
	}

	/**
	 * The end date counts whole: the field stays before the day after it.
	 */
	@Override
	public void andDateRange(String field, Date startDate, Date endDate) {
		if(startDate != null) {
			and("{%s} >= TO_DATE({?%s},'yyyy-mm-dd')", field, DateUtils.format(startDate, "yyyy-MM-dd"));
		}
		if(endDate != null) {
			// In Oracle, adding 1 to a DATE adds one day, so the bound is midnight after the end
			// date.
			and("{%s} < TO_DATE({?%s},'yyyy-mm-dd') + 1", field, DateUtils.format(endDate, "yyyy-MM-dd"));
		}
	}
}
