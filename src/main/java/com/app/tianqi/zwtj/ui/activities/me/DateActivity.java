/*
 * Date and hour picker that switches between solar and lunar calendars. Callers set one or more
 * static listeners before starting it and pass the isShowChina, isShowHour, mTimeYangli and
 * mBirthdayTime extras. iniView seeds the pickers from the start date, and iniMonths and iniDays
 * rebuild the month and day choices whenever the year or calendar changes. onDoneListener turns
 * the picker indexes back into numbers, calls every listener that is set, then clears them all.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.utils.CalendarUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期 (及时辰) 选择: 阳历或农历 (isShowChina), 选定后回调静态设置的监听, 第 5 个参数为"是否阳历"
 */
public class DateActivity extends BaseActivity implements NumberPicker.OnValueChangeListener {

    /**
     * All three receive a 1-based month and day. For a lunar leap month, month is the month being
     * repeated and isRunMonth is true.
     */
    public interface ChinaDateChooseListener {
        void onUpdata(int year, int month, int day, int hour, boolean isYangLi, boolean isRunMonth);
    }

    public interface ChinaDateChooseListener1 {
        void onUpdata(int year, int month, int day, int hour, boolean isYangLi, boolean isRunMonth, String chinaDateTxt);
    }

    public interface DateChooseListener {
        void onUpdata(int year, int month, int day, int hour, long date);
    }

    /**
     * Static, so a caller can register before the activity exists. Each listener is cleared on
     * done and on back, so it serves only one pick.
     */
    private static ChinaDateChooseListener mChinaDateChooseListener;
    private static ChinaDateChooseListener1 mChinaDateChooseListener1;
    private static DateChooseListener mDateChooseListener;

    private NumberPicker mYearNp, mMonthNp, mDayNp, mHourNp;
    private TextView mYangliTv, mNongliTv;
    private boolean isYangli = true;

    public static void setmChinaDateChooseListener(ChinaDateChooseListener listener) {
        mChinaDateChooseListener = listener;
    }

    public static void setmChinaDateChooseListener(ChinaDateChooseListener1 listener) {
        mChinaDateChooseListener1 = listener;
    }

    public static void setmDateChooseListener(DateChooseListener listener) {
        mDateChooseListener = listener;
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_date);
        setTitle("选择日期");
        mYearNp = (NumberPicker) findViewById(R.id.np_year);
        mMonthNp = (NumberPicker) findViewById(R.id.np_month);
        mDayNp = (NumberPicker) findViewById(R.id.np_day);
        mHourNp = (NumberPicker) findViewById(R.id.np_hour);
        mYangliTv = (TextView) findViewById(R.id.tv_yangli);
        mNongliTv = (TextView) findViewById(R.id.tv_nongli);
        findViewById(R.id.lly_calendar_type).setVisibility(getIntent().getBooleanExtra("isShowChina", false) ? View.VISIBLE : View.GONE);
        mHourNp.setVisibility(getIntent().getBooleanExtra("isShowHour", false) ? View.VISIBLE : View.GONE);
        isYangli = getIntent().getBooleanExtra("mTimeYangli", true);

        Calendar start = Calendar.getInstance();
        start.set(1990, 0, 1, 0, 0);
        String birthday = StrUtil.nullToStr(getIntent().getStringExtra("mBirthdayTime"));
        try {
            // Expects text such as "1995-08-20 14" (a date plus an hour). Anything else throws
            // ParseException, and the 1990-01-01 00:00 default stays.
            start.setTime(new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).parse(birthday));
        } catch (ParseException e) {
            // 没有给出时从 1990 年开始
        }
        mYearNp.setMinValue(1900);
        mYearNp.setMaxValue(2100);
        // The year picker uses raw year values. The month and day pickers instead use 0-based
        // indexes into their name arrays.
        mYearNp.setValue(start.get(Calendar.YEAR));
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(23);
        mHourNp.setValue(start.get(Calendar.HOUR_OF_DAY));
        mYearNp.setOnValueChangedListener(this);
        mMonthNp.setOnValueChangedListener(this);
        // Months must be built before days, because iniDays reads the month picker to size the day
        // list. Calendar.MONTH is 0-based, hence the +1.
        iniMonths(start.get(Calendar.MONTH) + 1);
        iniDays(start.get(Calendar.DAY_OF_MONTH));
        showType();
    }

    /** 月份: 阳历 1..12; 农历含闰月 (排在该月之后) */
    private void iniMonths(int month) {
        String[] names;
        if (isYangli) {
            names = new String[12];
            for (int i = 0; i < 12; i++) {
                names[i] = (i + 1) + "月";
            }
        } else {
            // A leap value of 0 means there is no leap month and gives 12 names; any other value
            // gives 13.
            int leap = CalendarUtil.getLeapMonth(mYearNp.getValue());
            names = CalendarUtil.getMonthsByMax(leap == 0 ? 12 : 13, leap);
        }
        // The 1-based month is turned into an index. Math.min keeps, for example, position 13 from
        // a lunar list at index 11 in a 12-name list.
        setValues(mMonthNp, names, Math.min(month, names.length) - 1);
    }

    private void iniDays(int day) {
        int count;
        if (isYangli) {
            Calendar c = Calendar.getInstance();
            // The month index is 0-based like Calendar's month, so no -1 is needed. For example,
            // index 1 with 2024 gives February with 29 days. Day 1 avoids rollover when today's
            // date exceeds the target month's length.
            c.set(mYearNp.getValue(), mMonthNp.getValue(), 1);
            count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            String[] names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = (i + 1) + "日";
            }
            setValues(mDayNp, names, Math.min(day, count) - 1);
        } else {
            // A leap month takes its length from getLeapMonthDays. Otherwise getMonth supplies the
            // 1..12 month whose length is looked up.
            count = isRunMonth() ? CalendarUtil.getLeapMonthDays(mYearNp.getValue())
                    : CalendarUtil.getMonthDays(mYearNp.getValue(), getMonth());
            String[] names = CalendarUtil.getDaysByMax(count);
            setValues(mDayNp, names, Math.min(day, count) - 1);
        }
    }

    private void setValues(NumberPicker picker, String[] names, int index) {
        // Clearing the displayed names first means the old array is never paired with a larger
        // range, for example when growing from 28 day names to 31.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // A negative index, such as 0 - 1 from a day of 0, falls back to the first entry.
        picker.setValue(Math.max(index, 0));
    }

    /** 农历时所选是否闰月 */
    private boolean isRunMonth() {
        int leap = CalendarUtil.getLeapMonth(mYearNp.getValue());
        // With leap month L, index L is the leap entry. For L = 4, indexes 0..3 are months 1..4,
        // index 4 is the leap 4th month and index 5 is month 5.
        return !isYangli && leap != 0 && mMonthNp.getValue() == leap;
    }

    /** 所选月份 1..12 (闰月为所闰之月) */
    private int getMonth() {
        int index = mMonthNp.getValue();
        int leap = isYangli ? 0 : CalendarUtil.getLeapMonth(mYearNp.getValue());
        // Maps an index to a month. With leap 4, index 3 gives 4, index 4 (leap) gives 4 and index
        // 5 gives 5. Without a leap month the result is index + 1.
        return leap != 0 && index >= leap ? index : index + 1;
    }

    private void showType() {
        mYangliTv.setSelected(isYangli);
        mNongliTv.setSelected(!isYangli);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYearNp) {
            // Only a year change can move the leap month, so months are rebuilt only then. The
            // current index + 1 keeps the same list position.
            iniMonths(mMonthNp.getValue() + 1);
        }
        iniDays(mDayNp.getValue() + 1);
    }

    public void onYangliListener(View view) {
        isYangli = true;
        showType();
        // Switching calendar resets to the first month and day instead of converting the date
        // already picked.
        iniMonths(1);
        iniDays(1);
    }

    public void onNongliListener(View view) {
        isYangli = false;
        showType();
        iniMonths(1);
        iniDays(1);
    }

    @Override
    public void onBackPressed() {
        // 未选定就离开: 监听不留给下一次选择
        mChinaDateChooseListener = null;
        mChinaDateChooseListener1 = null;
        mDateChooseListener = null;
        super.onBackPressed();
    }

    public void onDoneListener(View view) {
        int year = mYearNp.getValue();
        int month = getMonth();
        int day = mDayNp.getValue() + 1;
        int hour = mHourNp.getValue();
        boolean isRunMonth = isRunMonth();
        String txt = isYangli ? year + "年" + month + "月" + day + "日"
                : "农历" + year + "年" + mMonthNp.getDisplayedValues()[mMonthNp.getValue()] + mDayNp.getDisplayedValues()[mDayNp.getValue()];
        if (mHourNp.getVisibility() == View.VISIBLE) {
            txt = txt + " " + hour + "时";
        }
        Calendar c = Calendar.getInstance();
        // month is 1-based here, hence month - 1 for Calendar. The same numbers are used whichever
        // calendar is active.
        c.set(year, month - 1, day, hour, 0, 0);
        if (mChinaDateChooseListener != null) {
            mChinaDateChooseListener.onUpdata(year, month, day, hour, isYangli, isRunMonth);
        }
        if (mChinaDateChooseListener1 != null) {
            mChinaDateChooseListener1.onUpdata(year, month, day, hour, isYangli, isRunMonth, txt);
        }
        if (mDateChooseListener != null) {
            mDateChooseListener.onUpdata(year, month, day, hour, c.getTimeInMillis());
        }
        // Cleared after use, so a later picker opened without a new listener reports to no one.
        mChinaDateChooseListener = null;
        mChinaDateChooseListener1 = null;
        mDateChooseListener = null;
        finish();
    }
}
