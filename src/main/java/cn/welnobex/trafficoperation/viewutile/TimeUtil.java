/*
 * Formats the current year and month, creating a new SimpleDateFormat on each call in the default
 * time zone.
 */
package cn.welnobex.trafficoperation.viewutile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前年月，如 "2024年3月"，与标题栏选择月份后显示的格式相同
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy年M月").format(new Date());
    }
}
