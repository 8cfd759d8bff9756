/*
 * Public transport area with three pages on AreaActivity. Before adding the pages it stores the
 * current year and month and two date ranges in static fields, which the pages read.
 */
package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;

import cn.welnobex.trafficoperation.fragment.publictransport.PublicTransportOneFragment;
import cn.welnobex.trafficoperation.fragment.publictransport.PublicTransportThreeFragment;
import cn.welnobex.trafficoperation.fragment.publictransport.PublicTransportTwoFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 公共运输管理：常规公交、轨道交通、出租车三页
 */
public class PublicTransportActivity extends AreaActivity {

    /**
     * 单月所有线路客流量的查询年、月：本月
     */
    public static int year;
    /**
     * Month number from 1 to 12, not Calendar's 0-based value.
     */
    public static int month;
    /**
     * 日度客流的起止日期（yyyy-MM-dd）：本月各天
     */
    public static String day_begin_date;
    /**
     * Last day of the current month, so the daily range spans the whole month even when part of it
     * lies ahead.
     */
    public static String day_end_date;
    /**
     * 月度客流的起止日期（yyyy-MM-dd）：到本月为止的十二个月
     */
    public static String month_begin_date;
    /**
     * Same value as day_end_date.
     */
    public static String month_end_date;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PublicTransportActivity.class));
    }

    /**
     * For a current month numbered 3, month is 3, the daily range runs from day 1 to the last day
     * of month 3, and month_begin_date is day 1 of month 4 of the year before. Together with month
     * 3 that makes twelve months.
     */
    private void initDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        day_begin_date = format.format(calendar.getTime());
        // getActualMaximum gives this month's length, for example 28 or 29 for month 2.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day_end_date = format.format(calendar.getTime());
        month_end_date = day_end_date;
        // Back to day 1 so the start is the first of a month. Eleven months back plus the current
        // one covers twelve.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -11);
        month_begin_date = format.format(calendar.getTime());
    }

    @Override
    protected String getAreaName() {
        return "公共运输管理";
    }

    @Override
    protected void initPages() {
        // The second page reads the dates when its view is made, so they are set first.
        initDate();
        // The static dates are rewritten each time an area of this class builds its pages, before
        // any fragment exists.
        addPage("常规公交", new PublicTransportOneFragment());
        addPage("轨道交通", new PublicTransportTwoFragment());
        addPage("出租车", new PublicTransportThreeFragment());
    }
}
