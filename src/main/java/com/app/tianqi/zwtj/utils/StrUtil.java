/*
 * Null-tolerant string and number helpers. Every number parser turns null, blank or unparsable
 * input into 0 instead of throwing. nullToInt and nullToLong fall back to parsing a double and
 * truncating it.
 */
package com.app.tianqi.zwtj.utils;

/**
 * @Description: 字符串工具
 */
public class StrUtil {

    private static final String[] ChinaNums = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 转为 "", 其他转为字符串
     */
    public static String nullToStr(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * 为 null 或空时返回默认值
     */
    public static String nullToStr(String str, String def) {
        return isEmpty(str) ? def : str;
    }

    /**
     * 转为整数, 不能转换时为 0 ("3.0" 取整为 3)
     */
    public static int nullToInt(Object obj) {
        // Truncates toward zero: "3.7" → 3, "-3.7" → -3.
        return (int) nullToDouble(obj);
    }

    public static long nullToLong(Object obj) {
        String str = nullToStr(obj).trim();
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            // This path is reached for inputs such as "3.0" or "1e3", which become 3 and 1000.
            return (long) nullToDouble(str);
        }
    }

    public static double nullToDouble(Object obj) {
        String str = nullToStr(obj).trim();
        if (str.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float StringToFloat(String str) {
        return (float) nullToDouble(str);
    }

    /**
     * 补足两位, 如 5 -> "05"
     */
    public static String format2f(int num) {
        // Only 0..9 are padded; -5 stays "-5".
        return num < 10 && num >= 0 ? "0" + num : String.valueOf(num);
    }

    /**
     * 序号转中文序数: 0 -> 一, 1 -> 二 … 9 -> 十
     */
    public static String getChinaNum(int index) {
        if (index >= 0 && index < ChinaNums.length) {
            return ChinaNums[index];
        }
        // Outside the table the index is shifted by one: 10 → 十一, -1 → 零.
        return NumberToChn.NumberToChn(index + 1);
    }
}
