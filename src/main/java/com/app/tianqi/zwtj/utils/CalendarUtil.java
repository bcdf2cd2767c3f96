/*
 * Lunar-calendar helpers over the com.nlf.calendar library. They fill a CalendarBirthdayEntry with
 * the lunar date of a day and build the month and day names for pickers. The library reports a
 * leap month as a negative number: iniTodayModel stores it as month + 20, and getLeapMonthDays
 * negates the leap month to look it up.
 */
package com.app.tianqi.zwtj.utils;

import com.app.tianqi.zwtj.models.CalendarBirthdayEntry;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;

import java.util.Date;

/**
 * @Description: 农历工具 (历法计算交给 cn.6tail:lunar). 月份约定: 1..12 为平月, 闰月为 月份 + 20
 */
public class CalendarUtil {

    private static final String[] MonthNames = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    private static final String[] DayTens = {"初", "十", "廿", "三"};
    private static final String[] DayDigits = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 用今天 (date 为 null 时) 或 date 的农历日期填写 entry 的 today 字段, 以及当年闰月
     */
    public static void iniTodayModel(CalendarBirthdayEntry entry, Date date) {
        Date day = date == null ? new Date() : date;
        Lunar lunar = Lunar.fromDate(day);
        int month = lunar.getMonth();
        entry.setmTime(day.getTime());
        entry.setmTodayYear(lunar.getYear());
        // A leap fifth month comes back as -5 and is stored as 25; plain months stay 1..12.
        entry.setmTodayMonth(month < 0 ? -month + 20 : month);
        entry.setmTodayDay(lunar.getDay());
        entry.setmRunMonth(getLeapMonth(lunar.getYear()));
        // The raw, possibly negative month is passed so that a leap month's own length is looked
        // up.
        entry.setmMonthDays(LunarMonth.fromYm(lunar.getYear(), month).getDayCount());
    }

    /**
     * 农历年的闰月, 0 为无闰月
     */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }

    /**
     * 农历年闰月的天数, 无闰月为 0
     */
    public static int getLeapMonthDays(int year) {
        int leap = getLeapMonth(year);
        return leap == 0 ? 0 : LunarMonth.fromYm(year, -leap).getDayCount();
    }

    /**
     * 农历某月 (1..12, 平月) 的天数
     */
    public static int getMonthDays(int year, int month) {
        return LunarMonth.fromYm(year, month).getDayCount();
    }

    /**
     * 月份名称列表: count 为 12 时无闰月; 为 13 时闰月 leapMonth 排在该月之后, 如 "闰五月"
     */
    public static String[] getMonthsByMax(int count, int leapMonth) {
        String[] months = new String[count];
        int index = 0;
        // With count 13 and leapMonth 5 the list is 正月..五月, 闰五月, 六月..腊月; leapMonth 0 adds no leap
        // entry, and the index < count checks keep writes inside the array.
        for (int i = 1; i <= 12 && index < count; i++) {
            months[index++] = MonthNames[i - 1];
            if (i == leapMonth && index < count) {
                months[index++] = "闰" + MonthNames[i - 1];
            }
        }
        return months;
    }

    /**
     * 日期名称列表: 初一 … 三十
     */
    public static String[] getDaysByMax(int days) {
        // A negative count gives an empty array.
        String[] names = new String[Math.max(days, 0)];
        for (int i = 1; i <= names.length; i++) {
            // 10 and 20 need their own names, because the table pair would read 十十 and 廿十.
            if (i == 10) {
                names[i - 1] = "初十";
            } else if (i == 20) {
                names[i - 1] = "二十";
            } else if (i == 30) {
                names[i - 1] = "三十";
            } else {
                // The other days join a tens prefix and a unit digit: 1 → 初一, 14 → 十四, 23 → 廿三.
                names[i - 1] = DayTens[i / 10] + DayDigits[i % 10];
            }
        }
        return names;
    }
}
