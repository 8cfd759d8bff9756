/*
 * Small string helpers: one appends the line suffix to a subway line id, the other parses a float
 * and falls back to 0.
 */
package cn.welnobex.trafficoperation.viewutile;

/**
 * 字符串转换：地铁线路名称、数字
 */
public class StringUtil {

    /**
     * 线路编号转为显示名称，如"1"为"1号线"
     */
    public static String subwayNumToString(String lineId) {
        return lineId + "号线";
    }

    /**
     * 字符串转为float，不是数字时为0
     */
    public static float stringToFloat(String num) {
        try {
            // trim allows padded input such as " 3.5 ". A null input throws NullPointerException
            // here and is caught, so null and non-numeric text both give 0.
            return Float.parseFloat(num.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
