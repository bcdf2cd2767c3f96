/*
 * Holds the state of a birthday date picker: today's date, the selected year, month, day and hour,
 * a day count, a value named mRunMonth and a list of year labels. Setting today's year builds the
 * labels from 1901 up to that year. setIndexForToday copies today's year, month and day into the
 * selection, so the three today setters should run before it.
 */
package com.app.tianqi.zwtj.models;

/**
 * @desc 生日选择
 */

public class CalendarBirthdayEntry {
    /**
     * Lower bound of the year list, and also the offset that turns a year into its index in
     * mYears.
     */
    private final int mMinYear = 1901;
    private long mTime = 0;

    private int mTodayYear = 0;
    private int mTodayMonth = 0;
    private int mTodayDay = 0;

    private int mIndexYear = 0;
    private int mIndexMonth = 0;
    private int mIndexDay = 0;
    private int mIndexHour = 0;
    private int mMonthDays = 0;
    private int mRunMonth = 0;

    /**
     * Stays null until setmTodayYear gets a year of at least 1901.
     */
    private String[] mYears = null;

    public String[] getmYears() {
        return mYears;
    }

    public int getmMinYear() {
        return mMinYear;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public int getmTodayYear() {
        return mTodayYear;
    }

    /**
     * Example: 2000 gives 2000 - 1901 + 1 = 100 entries, "1901" at index 0 through "2000" at index
     * 99; a year below 1901 leaves any earlier array in place.
     */
    public void setmTodayYear(int mTodayYear) {
        this.mTodayYear = mTodayYear;
        if (mTodayYear >= mMinYear) {
            mYears = new String[mTodayYear - mMinYear + 1];
            for (int i = mMinYear; i <= mTodayYear; i++) {
                mYears[i - mMinYear] = "" + i;
            }
        }
    }

    /**
     * Copies the values as they are, so the index fields then hold the year, month and day
     * themselves, not positions in mYears.
     */
    public void setIndexForToday() {
        setmIndexYear(getmTodayYear());
        setmIndexMonth(getmTodayMonth());
        setmIndexDay(getmTodayDay());
    }

    public int getmTodayMonth() {
        return mTodayMonth;
    }

    public void setmTodayMonth(int mTodayMonth) {
        this.mTodayMonth = mTodayMonth;
    }

    public int getmTodayDay() {
        return mTodayDay;
    }

    public void setmTodayDay(int mTodayDay) {
        this.mTodayDay = mTodayDay;
    }

    public int getmIndexYear() {
        return mIndexYear;
    }

    public void setmIndexYear(int mIndexYear) {
        this.mIndexYear = mIndexYear;
    }

    public int getmIndexMonth() {
        return mIndexMonth;
    }

    public void setmIndexMonth(int mIndexMonth) {
        this.mIndexMonth = mIndexMonth;
    }

    public int getmIndexDay() {
        return mIndexDay;
    }

    public void setmIndexDay(int mIndexDay) {
        this.mIndexDay = mIndexDay;
    }

    public int getmMonthDays() {
        return mMonthDays;
    }

    public void setmMonthDays(int mMonthDays) {
        this.mMonthDays = mMonthDays;
    }

    public int getmRunMonth() {
        return mRunMonth;
    }

    public void setmRunMonth(int mRunMonth) {
        this.mRunMonth = mRunMonth;
    }

    public int getmIndexHour() {
        return mIndexHour;
    }

    public void setmIndexHour(int mIndexHour) {
        this.mIndexHour = mIndexHour;
    }
}
