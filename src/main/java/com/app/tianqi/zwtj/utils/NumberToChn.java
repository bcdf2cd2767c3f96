/*
 * Writes an int in Chinese numerals. The number is split into four-digit groups from the low end,
 * and each group is named by sectionToChn with its 万 or 亿 unit. A 零 is inserted where a group
 * leaves a gap, and a leading 一十 is cut to 十.
 */
package com.app.tianqi.zwtj.utils;

/**
 * @Description: 阿拉伯数字转中文数字, 如 12 -> 十二, 105 -> 一百零五
 */
public class NumberToChn {

    private static final String[] Digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] Units = {"", "十", "百", "千"};
    private static final String[] Sections = {"", "万", "亿"};

    public static String NumberToChn(int num) {
        if (num == 0) {
            return Digits[0];
        }
        if (num < 0) {
            return "负" + NumberToChn(-num);
        }
        StringBuilder sb = new StringBuilder();
        boolean needZero = false;
        int section = 0;
        while (num > 0) {
            int part = num % 10000;
            if (needZero) {
                sb.insert(0, Digits[0]);
            }
            if (part != 0) {
                sb.insert(0, sectionToChn(part) + Sections[section]);
            }
            // A gap follows a nonzero group below 1000 that has a higher group after it: 100005
            // gives group 5, which sets the flag, then group 10, building 一十万零五, which is cut to
            // 十万零五.
            needZero = part != 0 && part < 1000;
            num /= 10000;
            section++;
        }
        String result = sb.toString();
        // 10~19 读作 "十…" 而非 "一十…"
        if (result.startsWith("一十")) {
            result = result.substring(1);
        }
        return result;
    }

    private static String sectionToChn(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; part > 0; i++) {
            int d = part % 10;
            if (d == 0) {
                // One 零 stands for a run of zeros, and trailing zeros get none: 1005 → 一千零五, 1500
                // → 一千五百.
                if (sb.length() > 0 && !zero) {
                    sb.insert(0, Digits[0]);
                    zero = true;
                }
            } else {
                sb.insert(0, Digits[d] + Units[i]);
                zero = false;
            }
            part /= 10;
        }
        return sb.toString();
    }
}
