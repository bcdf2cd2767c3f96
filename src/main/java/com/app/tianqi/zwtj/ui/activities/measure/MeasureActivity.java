/*
 * Shows a 紫微斗数 chart as a four-by-four ring of twelve palace cells around a center palace, for the
 * user's own chart or for a person passed in, in natal, year, month or day mode. iniData sets up
 * the selected date in mDateEntry, and iniView sizes the grid, wires the mode tabs and sends the
 * first request. After that, every tab change, picker choice or step button updates mDateEntry and
 * the bottom labels, then calls loadData. onResponse parses the reply into ZWEntry and redraws the
 * center palace, the twelve cells and the highlight frame from it. The code shares mType, the
 * cycle pick (isDaYun with dayunIndex) and the month and day lists, and loadData sends the label
 * text as request values, so the labels must be set before each request.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.CalendarBirthdayEntry;
import com.app.tianqi.zwtj.models.MeasurePresonListEntry.ContentBean.ListBean;
import com.app.tianqi.zwtj.models.ZWEntry;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.GongBean;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.GongBean.BoshiershenBean;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.GongBean.DayunxyBean;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.GongBean.LiunianboshiershenBean;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.GongBean.LiunianxyBean;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.GongBean.XingBean;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.XiaoxianBean;
import com.app.tianqi.zwtj.models.ZWEntry.ContentBean.ZhonggongBean;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.me.SetingsActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog.CustomBuyDialogLisTener;
import com.app.tianqi.zwtj.ui.dialogs.MBaseCenterDialog;
import com.app.tianqi.zwtj.ui.dialogs.MBaseCenterDialog.OnMBaseCenterDialogItemOnClick;
import com.app.tianqi.zwtj.ui.widgets.measure.ZGLineView;
import com.app.tianqi.zwtj.utils.CalendarUtil;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the click listener for the header avatar and the title's right button through onClick;
 * palace cells, mode tabs and bottom date labels each get their own listener objects instead.
 */
public class MeasureActivity extends BaseActivity implements OnClickListener {

    /**
     * Palace cells in the order of the reply's palace list: cell i shows palace i, is found by the
     * layout tag "sg"+i, and the same index places the highlight frame.
     */
    private LinearLayout[] mSGLlys = null;
    /**
     * Last successfully parsed chart, kept for the cycle picker, iniMingGong and
     * setLiuNianByDaxian; it stays null until the first good reply.
     */
    private ZWEntry entry;
    /**
     * Stays null until the first center-palace draw; iniZGUI uses that null check so the scaled
     * text sizes and margins are applied only once.
     */
    private TextView mDoneTv = null;

    private LinearLayout mBottomTime1, mBottomTime2, mBottomTime3;
    private TextView mTimeTv1, mTimeTv2, mTimeTv3;
    private TextView[] mMpTvs = null;
    private LinearLayout SGContentLly;
    /**
     * Birth data of the person being charted, used only when isOwn is false; for the user's own
     * chart the request carries just othertype 1.
     */
    private ListBean mBean;
    private boolean isOwn;
    /**
     * Selected year, month and day. A month is stored as 1 to 12, or as the month number plus 20
     * for a leap month, so % 20 gives the plain month number and a value above 20 marks a leap
     * month.
     */
    private CalendarBirthdayEntry mDateEntry;

    /**
     * Window width in pixels, read once in iniView; the grid height, the highlight frame and,
     * through them, all scaled text sizes come from it.
     */
    private int mWidth;
    private ZGLineView mLineView;

    private int mType = 0;//0:默认  1:流年 2：流月 3：流日
    /**
     * True after a cycle is picked in year mode; loadData then sends dayunIndex instead of the
     * year, and daYunUI clears it again.
     */
    private boolean isDaYun = false;

    private LinearLayout mLNLLY, mDXLLY;

    /**
     * Bounds of the year picker and the year step buttons. 2017 also works as a marker here:
     * onResponse replaces the start with the reply's starting year only while the start still
     * equals 2017.
     */
    private int mLiuNianStart = 2017, mLiuNianEnd = 2099;
    private View mJxView;

    /**
     * Picker labels rebuilt by reSetDateList from mDateEntry; the code reads the month list with
     * the leap month placed right after its plain month, so in a leap year every later month sits
     * one entry further on.
     */
    private String[] mLiuYueList = null;
    private String[] mLiuRiList = null;
    /**
     * Ten cycle labels and their first ages, filled by iniDxLn from each reply; they stay null
     * until then, which the cycle picker checks.
     */
    private String[] mDaYunList = null;
    private int[] mDaYunNumList = null;

    @Override
    protected void iniData() {
        super.iniData();
        isOwn = getIntent().getBooleanExtra("isOwn", false);
        mBean = (ListBean) getIntent().getSerializableExtra("bean");
        mDateEntry = new CalendarBirthdayEntry();
        // With no person to chart and no own chart there is nothing to request, so the screen
        // closes before any date setup.
        if (mBean == null && !isOwn) {
            finish();
            return;
        }

        // Fills today's date into mDateEntry; a failure is only logged, and setIndexForToday still
        // runs on whatever was filled.
        try {
            CalendarUtil.iniTodayModel(mDateEntry, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        mDateEntry.setIndexForToday();
        // Ten slots, one per ten-year cycle, matching the loop in iniDxLn.
        mDaYunList = new String[10];
        mDaYunNumList = new int[10];
    }

    @Override
    protected void iniView() {
        setContentView(R.layout.activity_measure);
        // Width is measured only while still 0, so an earlier value is kept.
        if (mWidth == 0) {
            mWidth = DipUtil.getWindowWidth(this);
        }
        setTitle("紫微斗数");
        mBottomTime1 = (LinearLayout) findViewById(R.id.bottom_view_time1);
        mBottomTime2 = (LinearLayout) findViewById(R.id.bottom_view_time2);
        mBottomTime3 = (LinearLayout) findViewById(R.id.bottom_view_time3);
        mTimeTv1 = (TextView) findViewById(R.id.bottom_view_1);
        mTimeTv2 = (TextView) findViewById(R.id.bottom_view_2);
        mTimeTv3 = (TextView) findViewById(R.id.bottom_view_3);

        mLineView = (ZGLineView) findViewById(R.id.zg_line_view);
        mJxView = findViewById(R.id.jx_view);
        SGContentLly = (LinearLayout) findViewById(R.id.sg_content_lly);
        ViewGroup.LayoutParams param = SGContentLly.getLayoutParams();
        // Grid height follows the width minus 25 at a fixed ratio: a 1080-pixel window gives 1055
        // * 1.3684 = 1443 px.
        param.height = (int) ((mWidth - 25) * 1.3684);
        SGContentLly.setLayoutParams(param);

        mSGLlys = new LinearLayout[12];
        LinearLayout lly;
        for (int i = 0; i < mSGLlys.length; i++) {
            // Each cell is looked up by tag sg0 to sg11 inside the grid; SGLlyClickListener turns
            // the same tag back into the index.
            lly = (LinearLayout) SGContentLly.findViewWithTag("sg" + i);
            mSGLlys[i] = lly;
            mSGLlys[i].setOnClickListener(new SGLlyClickListener());
        }
        // The highlight frame is one column wide plus 10, with the grid's height ratio: width 1080
        // gives 1055/4 + 10 = 273 and (273-6) * 1.3684 = 365. These sizes are written into the
        // view's own params object, which reSetJxUI later reads as the cell size.
        param = mJxView.getLayoutParams();
        param.width = (mWidth - 25) / 4 + 10;
        param.height = (int) ((param.width - 6) * 1.3684);
        // Mode tabs, with the natal tab selected first; each tab's tag holds its mode number 0 to
        // 3.
        mMpTvs = new TextView[4];
        mMpTvs[0] = (TextView) findViewById(R.id.mp_xt);
        mMpTvs[1] = (TextView) findViewById(R.id.mp_ln);
        mMpTvs[2] = (TextView) findViewById(R.id.mp_ly);
        mMpTvs[3] = (TextView) findViewById(R.id.mp_lr);
        mMpTvs[0].setSelected(true);

        for (int i = 0; i < mMpTvs.length; i++) {
            mMpTvs[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing.
                    if (!v.isSelected()) {
                        // A tag outside 0 to 3 falls back to natal mode. Any mode above 0 needs
                        // VIP; without it the tab stays unselected and only the buy dialog shows,
                        // where choice 1 opens the VIP web page.
                        int type = StrUtil.nullToInt(v.getTag());
                        if (type < 0 || type > 3) type = 0;
                        if (type > 0 && !mUserSharedper.isVipApp()) {
                            BuyDialog dialog = new BuyDialog(MeasureActivity.this);
                            dialog.setContent("VIP用户才可以使用本功能，是否成为VIP？");
                            dialog.setVipDescVisible(false);
                            dialog.setmDialogLisTener(new CustomBuyDialogLisTener() {

                                @Override
                                public void onClick(int index) {
                                    if (index == 1) {
                                        Intent intent = new Intent(MeasureActivity.this, WebviewActivity.class);
                                        intent.putExtra("title", "VIP");
                                        intent.putExtra("url", Config.Url.UrlH5Vip);
                                        intent.putExtra("mPageType", 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                            dialog.showDialog();
                        } else {
                            mType = type;
                            // Switching mode resets the selected date, with this year's leap month
                            // and the month and day lists, to today before the labels and the
                            // request are rebuilt.
                            mDateEntry.setIndexForToday();
                            mDateEntry.setmRunMonth(CalendarUtil.getLeapMonth(mDateEntry.getmIndexYear()));
                            reSetDateList();
                            reSetBottomTimeUI();
                            for (int i = 0; i < mMpTvs.length; i++) {
                                mMpTvs[i].setSelected(false);
                            }
                            v.setSelected(true);
                            loadData();
                        }
                    }
                }
            });
        }
        // First pass: the lists are built, then the labels that read them, then the first request
        // in natal mode.
        reSetDateList();
        reSetBottomTimeUI();

        loadData();
    }




    /**
     * Moves the highlight frame over palace index, taking the frame's own width and height as the
     * cell size for the two margin lookups below.
     */
    private void reSetJxUI(int index) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mJxView.getLayoutParams();//为了设置JxView的控件位置
        param.leftMargin = getJXPaddWidth(index, param.width);//根据不同的位置 设置左边距
        param.topMargin = getJXPaddHeight(index, param.height);//根据位置设置上边距

        mJxView.setLayoutParams(param);
    }


    /**
     * Column by palace index: 2 to 5 in column 0, 1 and 6 in column 1, 0 and 7 in column 2, 8 to
     * 11 in column 3, so the palaces run around the border with 5 at top left, 8 at top right, 11
     * at bottom right and 2 at bottom left. Each column step takes off 5 px so frames overlap the
     * gaps; with width 273 palace 0 gets 2 * 273 - 10 = 536.
     */
    private int getJXPaddWidth(int index, int defaultWidth) {
        int paddingWidth = 0;
        switch (index) {
            case 0:
            case 7:
                paddingWidth = (defaultWidth * 2) - 10;//左边距为 2倍，去除间隔
                break;
            case 1:
            case 6:
                paddingWidth = defaultWidth - 5;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
                paddingWidth = (defaultWidth * 3) - 15;//左边距为 3倍，去除间隔
                break;
        }
        return paddingWidth;
    }

    /**
     * Row by palace index: 5 to 8 in row 0, 4 and 9 in row 1, 3 and 10 in row 2, 0 to 2 and 11 in
     * row 3, taking 3 px off per row; with height 365 palace 0 sits at 3 * 365 - 9 = 1086.
     */
    private int getJXPaddHeight(int index, int defaultHeight) {
        int paddingHeight = 0;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 11:
                paddingHeight = (defaultHeight * 3) - 9;//上边距为 3倍
                break;
            case 3:
            case 10:
                paddingHeight = (defaultHeight * 2) - 6;//上边距为 2倍
                break;
            case 4:
            case 9:
                paddingHeight = defaultHeight - 3;
                break;
        }
        return paddingHeight;
    }


    /**
     * Undoes a cycle pick: the second label returns to its default text, unselected look and
     * padding 2, so later requests send the year again. Does nothing when no cycle is picked.
     */
    private void daYunUI() {
        if (isDaYun) {
            isDaYun = false;
            mBottomTime2.setSelected(false);
            mBottomTime2.setPadding(2, 2, 2, 2);
            mTimeTv2.setText("大运");
        }
    }

    /**
     * Renders palace cell index to PNG bytes at quality 100 from its drawing cache; an index
     * outside 0 to 11 gives null.
     */
    private byte[] putBitmapByIndex(int index) {
        byte[] bmbyte = null;
        if (index >= 0 && index < mSGLlys.length) {
            mSGLlys[index].buildDrawingCache();
            Bitmap bitmap = mSGLlys[index].getDrawingCache();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(CompressFormat.PNG, 100, baos);
            bmbyte = baos.toByteArray();
        }
        return bmbyte;
    }

    /**
     * The avatar opens settings for a logged-in user and the login prompt otherwise; the title's
     * right button opens the 紫微学堂 web page.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_header:
                if (isLogin()) {
                    skipActivity(SetingsActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            //右上角  紫微学堂
            case R.id.tv_title_right1:

                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "紫微学堂");
                intent.putExtra("url", Config.Url.UrlH5_XT);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /***
     * 根据类型重置底部时间工具栏
     */
    private void reSetBottomTimeUI() {
        // Any cycle pick is cleared first, so each mode or year change starts from a plain year.
        daYunUI();
        // Year mode: year on the first label and the cycle picker on the second. Month mode: month
        // first, year second. Day mode: day, month, year. Natal mode hides all three. Click
        // listeners are replaced with new objects on every call.
        if (mType == 1) {//流年
            mBottomTime1.setVisibility(View.VISIBLE);
            mBottomTime2.setVisibility(View.VISIBLE);
            mBottomTime3.setVisibility(View.INVISIBLE);
            mTimeTv2.setText("大运");
            mTimeTv1.setOnClickListener(new LiuNianClickListener());
            mTimeTv2.setOnClickListener(new DaYunClickListener());
            mTimeTv1.setText(StrUtil.nullToStr(mDateEntry.getmIndexYear()));
        } else if (mType == 2) {//流月
            mBottomTime1.setVisibility(View.VISIBLE);
            mBottomTime2.setVisibility(View.VISIBLE);
            mBottomTime3.setVisibility(View.INVISIBLE);
            mTimeTv1.setOnClickListener(new LiuYueClickListener());
            mTimeTv2.setOnClickListener(new LiuNianClickListener());
            // Removes the +20 leap offset and turns the month into a zero-based list index, so
            // month 3 reads entry 2; the leap month and the months after it sit one place later.
            mTimeTv1.setText(mLiuYueList[(mDateEntry.getmIndexMonth()) % 20
                    - (mDateEntry.getmRunMonth() > 0 && mDateEntry.getmIndexMonth() > mDateEntry.getmRunMonth() ? 0 : 1)]);
            mTimeTv2.setText(StrUtil.nullToStr(mDateEntry.getmIndexYear()));
        } else if (mType == 3) {//流日
            mBottomTime1.setVisibility(View.VISIBLE);
            mBottomTime2.setVisibility(View.VISIBLE);
            mBottomTime3.setVisibility(View.VISIBLE);
            // Day d shows entry d-1 of the day list.
            mTimeTv1.setText(mLiuRiList[mDateEntry.getmIndexDay() - 1]);

            // With a leap month, plain months up to it use entry month-1, while later months and
            // the leap month itself (stored as leap + 20, so above the leap number) use month %
            // 20. Leap month 6: month 6 reads entry 5, leap month 26 reads entry 6, month 7 reads
            // entry 7.
            if (mDateEntry.getmRunMonth() > 1) {
                if (mDateEntry.getmIndexMonth() <= mDateEntry.getmRunMonth()) {

                    mTimeTv2.setText(mLiuYueList[(mDateEntry.getmIndexMonth()) % 20 - 1]);
                } else {

                    mTimeTv2.setText(mLiuYueList[(mDateEntry.getmIndexMonth()) % 20]);
                }
            } else {
                // Otherwise the stored month maps straight to entry month-1.
                mTimeTv2.setText(mLiuYueList[(mDateEntry.getmIndexMonth() - 1)]);
            }
            mTimeTv3.setText(StrUtil.nullToStr(mDateEntry.getmIndexYear()));
            mTimeTv1.setOnClickListener(new LiuRiClickListener());
            mTimeTv2.setOnClickListener(new LiuYueClickListener());
            mTimeTv3.setOnClickListener(new LiuNianClickListener());
        } else {
            mBottomTime1.setVisibility(View.INVISIBLE);
            mBottomTime2.setVisibility(View.INVISIBLE);
            mBottomTime3.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 大运
     */
    class DaYunClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The cycle labels exist only after a chart reply has been parsed.
            if (mDaYunList[0] == null)
                return;
            // Each tap builds a new dialog listing the ten cycles in order, so a dialog position
            // matches the same slot in mDaYunNumList.
            mDateListDialog = new MBaseCenterDialog(MeasureActivity.this);

            for (int j = 0; j < mDaYunList.length; j++) {
                mDateListDialog.addItemView("" + mDaYunList[j]);
            }
            mDateListDialog
                    .setOnMBaseCenterDialogItemOnClick(new OnMBaseCenterDialogItemOnClick() {

                        @Override
                        public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
                                                                 Dialog dialog) {
                            // The request value is built from the reply's starting-year value and
                            // the picked cycle's first age; if building it throws, 2017 is sent
                            // instead.
                            isDaYun = true;
                            dayunIndex = "";
                            try {
                                dayunIndex = "" + (entry.getContent().getUserlonglinian() + mDaYunNumList[position]);
                            } catch (Exception e) {
                                dayunIndex = "2017";
                                e.printStackTrace();
                            }

                            // Selected look with zero padding marks a picked cycle; daYunUI
                            // restores padding 2.
                            mBottomTime2.setSelected(true);
                            mBottomTime2.setPadding(0, 0, 0, 0);
                            if (position < 0 || position >= mDaYunList.length)
                                position = 0;
                            String txt = mDaYunList[position];
                            // The label keeps only the text before "(", dropping the age range
                            // that iniDxLn appends.
                            txt = txt.substring(0, txt.indexOf("("));
                            mTimeTv2.setText(txt);
                            loadData();
                        }
                    });
            mDateListDialog.setTitle("选择大运");
            mDateListDialog.show();
        }
    }

    /***
     * 流日
     */
    class LiuRiClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {


                // Lists every day of the selected month; picking position p sets day p+1 and the
                // first label, then reloads.
                mDateListDialog = new MBaseCenterDialog(MeasureActivity.this);//切换到流日

                for (int j = 0; j < mLiuRiList.length; j++) {
                    mDateListDialog.addItemView("" + mLiuRiList[j]);
                }
            mDateListDialog
                    .setOnMBaseCenterDialogItemOnClick(new OnMBaseCenterDialogItemOnClick() {

                        @Override
                        public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
                                                                 Dialog dialog) {
                            // An out-of-range position falls back to the first entry.
                            if (position < 0 || position > mLiuRiList.length - 1)
                                position = 0;
                            String txt = mLiuRiList[position];
                            mTimeTv1.setText(txt);
                            mDateEntry.setmIndexDay(position + 1);
                            loadData();
                        }
                    });
            mDateListDialog.setTitle("选择流日");
            mDateListDialog.show();
        }
    }

    /***
     * 流月
     */
    class LiuYueClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Lists the year's months, with the leap month inserted when the year has one.
            mDateListDialog = new MBaseCenterDialog(MeasureActivity.this);
            for (int j = 0; j < mLiuYueList.length; j++) {
                mDateListDialog.addItemView("" + mLiuYueList[j]);
            }
            mDateListDialog.setOnMBaseCenterDialogItemOnClick(new OnMBaseCenterDialogItemOnClick() {

                        @Override
                        public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
                                                                 Dialog dialog) {
                            if (position < 0 || position > mLiuYueList.length - 1)
                                position = 0;
                            // The tapped entry becomes the stored month: the 闰 entry becomes
                            // position + 20; with a leap month, positions after it map to position
                            // and earlier ones to position + 1. Leap month 6: position 5 -> 6,
                            // position 6 (闰) -> 26, position 7 -> 7.
                            String txt = mLiuYueList[position];
                            // The month label is first in month mode and second in day mode.
                            if (mType == 2) {               //月
                                mTimeTv1.setText(txt);
                            } else if (mType == 3) {       //日
                                mTimeTv2.setText(txt);
                            }
                            //默认为非闰月
                            if (txt.contains("闰")) {
                                mDateEntry.setmIndexMonth(position + 20);
                            } else {
                                if (mDateEntry.getmRunMonth() > 0 && position > mDateEntry.getmRunMonth()) {
                                    mDateEntry.setmIndexMonth(position);
                                }else {
                                    mDateEntry.setmIndexMonth(position+1);
                                }
                            }

                            // In day mode a new month can have a different length, so the day
                            // resets to 1 and the day list and labels are rebuilt before the
                            // request.
                            if (mType == 3) {
                                mDateEntry.setmIndexDay(1);
                                reSetDateList();
                                reSetBottomTimeUI();
                            }
                            loadData();
                        }
                    });
            mDateListDialog.setTitle("选择流月");
            mDateListDialog.show();
        }
    }

    /***
     * 流年
     */
    class LiuNianClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            mDateListDialog = new MBaseCenterDialog(MeasureActivity.this);
            // Lists every year from mLiuNianStart to mLiuNianEnd inclusive; position p is year
            // start + p.
            for (int j = 0; j < mLiuNianEnd - mLiuNianStart + 1; j++) {
                mDateListDialog.addItemView("" + (mLiuNianStart + j));
            }
            mDateListDialog
                    .setOnMBaseCenterDialogItemOnClick(new OnMBaseCenterDialogItemOnClick() {

                        @Override
                        public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
                                                                 Dialog dialog) {
                            // A year pick always drops any cycle pick.
                            daYunUI();
                            if (position < 0 || position > (mLiuNianEnd - mLiuNianStart))
                                position = 0;
                            String txt = "" + (mLiuNianStart + position);
                            // A year that doesn't print as four digits is replaced by 2017.
                            if (txt.length() != 4) {
                                txt = "2017";
                            }
                            if (mType == 1) {               //年
                                mTimeTv1.setText(txt);
                            } else if (mType == 2) {       //月
                                mTimeTv2.setText(txt);
                            } else if (mType == 3) {        //日
                                mTimeTv3.setText(txt);
                            }
                            // Year and leap month are set together so the month list built next
                            // matches the new year.
                            mDateEntry.setmIndexYear(StrUtil.nullToInt(txt));
                            mDateEntry.setmRunMonth(CalendarUtil.getLeapMonth(StrUtil.nullToInt(txt)));

                            // Month and day restart at 1 in the new year, before reSetDateList
                            // builds the day list from the month and reSetBottomTimeUI reads them
                            // into the labels.
                            mDateEntry.setmIndexMonth(1);
                            mDateEntry.setmIndexDay(1);
                            reSetDateList();
                            reSetBottomTimeUI();
                            loadData();
                        }
                    });
            mDateListDialog.setTitle("选择流年");
            mDateListDialog.show();
        }
    }

    /***
     * 重新设置 流月，流日List 界面显示
     */
    private void reSetDateList() {
        // If the start has moved past the end, the start falls back to 2017.
        if (mLiuNianEnd < mLiuNianStart) {
            mLiuNianStart = 2017;
        }

        // Twelve months without a leap month, thirteen with one; the leap month number is passed
        // so the list can place it.
        if (mDateEntry.getmRunMonth() == 0) {
            mLiuYueList = CalendarUtil.getMonthsByMax(12, 0);
        } else {
            mLiuYueList = CalendarUtil.getMonthsByMax(13, mDateEntry.getmRunMonth());
        }
        // A leap month takes the year's leap-month day count and a plain month takes its own; if
        // that lookup throws, the previous day list stays.
        if (mDateEntry.getmIndexMonth() > 20) {
            mLiuRiList = CalendarUtil.getDaysByMax(CalendarUtil.getLeapMonthDays(mDateEntry.getmIndexYear()));
        } else {
            try {
                mLiuRiList = CalendarUtil.getDaysByMax(CalendarUtil.getMonthDays(mDateEntry.getmIndexYear(), mDateEntry.getmIndexMonth()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 完成
     */
    public void onDoneListener(View v) {
        // Opens the main screen with index 1, then closes both the person list screen and this
        // one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);
        TJApplication.getInstance().FinishActivityByClass(MeasurePersionListActivity.class);
        finish();
    }

    /***
     * 根据时间，值自减
     */
    public void onTimeLeftListener(View v) {
        // The year steps down only as far as mLiuNianStart, and a step drops any cycle pick. Only
        // the year changes here; the leap month and lists stay as they are, since year mode sends
        // only the year.
        if (mType == 1) {//流年
            if (mDateEntry.getmIndexYear() > mLiuNianStart) {
                mDateEntry.setmIndexYear(mDateEntry.getmIndexYear() - 1);
                mTimeTv1.setText(StrUtil.nullToStr(mDateEntry.getmIndexYear()));
                daYunUI();
            } else {
                showShortToast("当前已经是起始流年");
            }
        } else if (mType == 2) {//流月

            // Stepping back: from a leap month to its plain month, from the month after the leap
            // month to the leap month, otherwise one month down. Leap month 6: 7 -> 26 -> 6 -> 5.
            boolean isRun = false;//默认为非闰月
            if (mDateEntry.getmIndexMonth() > 20) {
                isRun = true;
            }


            // Plain month number of the current month; at 1 there is no earlier month, leap or
            // not.
            int yue = (mDateEntry.getmIndexMonth()) % 20;
            if (yue <= 1) {
                showShortToast("当前已经是起始月");
            } else {
                if(isRun){
                    mDateEntry.setmIndexMonth(yue);
                }else {//非闰月
                    //如果闰月是上一月  则上一项是闰月
                    if(mDateEntry.getmRunMonth()==yue-1){
                        mDateEntry.setmIndexMonth(yue-1+20);
                    }else {
                        mDateEntry.setmIndexMonth(yue -1);
                    }
                }

                // The label uses the same list mapping as reSetBottomTimeUI.
                if (mDateEntry.getmRunMonth() > 0 && mDateEntry.getmIndexMonth() > mDateEntry.getmRunMonth()) {//闰月及其后的月份，列表下标后移一位
                    mTimeTv1.setText(mLiuYueList[mDateEntry.getmIndexMonth() % 20]);
                } else {
                    mTimeTv1.setText(mLiuYueList[(mDateEntry.getmIndexMonth()) % 20 - 1]);
                }
            }

        } else if (mType == 3) {//流日

            // The day stops at 1.
            if (mDateEntry.getmIndexDay() <= 1) {
                showShortToast("当前已经是起始日");
            } else {
                mDateEntry.setmIndexDay(mDateEntry.getmIndexDay() - 1);

                String txt = mLiuRiList[mDateEntry.getmIndexDay() - 1];
                mTimeTv1.setText(txt);
            }
        }
        // The request runs after every tap, also when a bound was hit and nothing changed.
        loadData();
    }

    /***
     * 根据时间，值自增
     */
    public void onTimRightListener(View v) {
        if (mType == 1) {//流年
            // The year steps up only as far as mLiuNianEnd, and a step drops any cycle pick.
            if (mDateEntry.getmIndexYear() < mLiuNianEnd) {
                mDateEntry.setmIndexYear(mDateEntry.getmIndexYear() + 1);
                mTimeTv1.setText(StrUtil.nullToStr(mDateEntry.getmIndexYear()));
                daYunUI();
            } else {
                showShortToast("当前已经是流年最大值");
            }
        } else if (mType == 2) {//流月

            //默认为非闰月
            boolean isRun = false;
            if (mDateEntry.getmIndexMonth() > 20) {//本月为闰月
                isRun = true;
            }

            // Stepping forward: a leap month goes to the next plain month, the leap month's own
            // plain month goes to the leap month, any other month goes one up. Leap month 6: 5 ->
            // 6 -> 26 -> 7; without a leap month each step adds 1 up to 12.
            int yue = (mDateEntry.getmIndexMonth()) % 20;
            // 腊月 (12) is the last month; no year in range has a leap 腊月.
            if (yue >= 12) {
                showShortToast("当前已经是最后月");
            } else {

                if (isRun) {//当前为闰月
                    mDateEntry.setmIndexMonth(yue + 1);
                } else {//当前非闰月
                    if (mDateEntry.getmRunMonth() > 0) {//如果有闰月
                        if (mDateEntry.getmRunMonth() == yue) {//当前为非闰月，下一个月为闰月，当前月份不变，值加20
                            mDateEntry.setmIndexMonth(yue + 20);
                        } else {

                            mDateEntry.setmIndexMonth(yue + 1);
                        }
                    } else {//没有闰月
                        mDateEntry.setmIndexMonth(yue + 1);
                    }
                }

                if (mDateEntry.getmRunMonth() > 0 && mDateEntry.getmIndexMonth() > mDateEntry.getmRunMonth()) {//闰月及其后的月份，列表下标后移一位
                    mTimeTv1.setText(mLiuYueList[mDateEntry.getmIndexMonth() % 20]);
                } else {
                    mTimeTv1.setText(mLiuYueList[(mDateEntry.getmIndexMonth()) % 20 - 1]);
                }
            }


        } else if (mType == 3) {//流日
            // The day stops at the last list entry, which is the month's length.
            if (mDateEntry.getmIndexDay() >= mLiuRiList.length) {
                showShortToast("当前已经是截止日了");
            } else {
                mDateEntry.setmIndexDay(mDateEntry.getmIndexDay() + 1);
                String txt = mLiuRiList[mDateEntry.getmIndexDay() - 1];
                mTimeTv1.setText(txt);
            }
        }
        loadData();
    }

    /**
     * Request liutype per mode, indexed by mType; natal mode sends an empty string. The tab
     * handler only sets mType to 0 through 3, matching the four entries.
     */
    private String[] Types = new String[]{"", "liunian", "liuyue", "liuri"};

    private String getLoadType() {
        return Types[mType];
    }

    private void loadData() {
        // The loading dialog stays until onResponse hides it.
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        // Another person's chart sends that person's birth data with othertype 2; the user's own
        // chart sends only othertype 1.
        if (!isOwn) {
            param.put("birthday", mBean.getBirthday());
            param.put("leap", mBean.getLeap());
            param.put("type", mBean.getType());
            param.put("sex", mBean.getSex());
            param.put("username", mBean.getUsername());
            param.put("othertype", "2");
        } else {
            param.put("othertype", "1");
        }

        param.put("liutype", getLoadType());
        // liuniandate is the cycle value while a cycle is picked and the selected year otherwise.
        if (isDaYun) {
            param.put("liuniandate", StrUtil.nullToStr(dayunIndex));
        } else
            param.put("liuniandate", StrUtil.nullToStr(mDateEntry.getmIndexYear()));
        // Month and day go as the visible label text, not as numbers, so the labels must be
        // updated before this call.
        if (mType == 3) {
            param.put("liuyue", mTimeTv2.getText().toString());
            param.put("liuri", mTimeTv1.getText().toString());
        } else if (mType == 2) {
            param.put("liuyue", mTimeTv1.getText().toString());
        }
        // Tag 0 marks the chart request; onResponse routes on it.
        NetPackageParams param1 = new NetPackageParams(Config.Url.UrlZiwei, param, 0);
        mNetUtil.loadDataPost(param1, this);
    }


    /**
     * Builds ten cycles of ten ages each from the reply's daxian: with daxian 6 they run 6-15,
     * 16-25 up to 96-105, and the first ages 6, 16 to 96 are kept for the cycle request.
     */
    private void iniDxLn(ZWEntry entry) {
        int daxian = entry.getContent().getDaxian();
        for (int i = 0; i < 10; i++) {
            int dxLn1 = daxian + i * 10;
            int dxLnE = dxLn1 + 9;

            mDaYunNumList[i] = dxLn1;
            mDaYunList[i] = "第" + StrUtil.getChinaNum(i) + "个大运 (" + dxLn1 + "-" + dxLnE + ")";

        }
    }

    /***
     * 根据选中的大运显示流年
     */
    private void setLiuNianByDaxian() {
        // Finds the selected cell among children 1 to 10 of mDXLLY, using 0 when none is selected;
        // child 0 is skipped.
        int index = 0;
        TextView tv;
        for (int i = 0; i < 10; i++) {
            tv = (TextView) mDXLLY.getChildAt(i + 1);
            if (tv.isSelected()) {
                index = i;
                break;
            }
        }
        // Labels children 1 to 10 of mLNLLY with years index * 10 + liunian + i: cycle 2 with
        // liunian 1990 gives 2010 to 2019.
        for (int i = 0; i < 10; i++) {
            tv = (TextView) mLNLLY.getChildAt(i + 1);
            tv.setText("" + (index * 10 + StrUtil.nullToInt(entry.getContent().getLiunian()) + i));
        }
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // The loading dialog is hidden on success and on failure alike.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) == NetCode.Success) {
            if (packageParams.getmTag() == 0) {
                entry = JsonUtil.fromJson(result, ZWEntry.class);
                // A reply that can't be parsed, or has no content, returns quietly and leaves the
                // previous chart on screen.
                if (entry == null || entry.getContent() == null)
                    return;

                //以用户的起始流年作为流年列表的起始值

                if(mDateEntry!=null&&mLiuNianStart == 2017){
                    // The year list starts at the reply's starting year, or at today's year when
                    // that value is 0; this runs only while the start still holds its 2017
                    // default.
                    int liunian = StrUtil.nullToInt(entry.getContent().getUserlonglinian());
                    if(liunian==0){
                        liunian=mDateEntry.getmTodayYear();
                    }
                    mLiuNianStart = liunian;
                }

                // Cycles are rebuilt first so the cycle picker matches this reply; the center
                // palace and the cells redraw only when present, and the highlight then moves to
                // the mode's life palace.
                iniDxLn(entry);
                if (entry.getContent().getZhonggong() != null)
                    iniZGUI(entry.getContent().getZhonggong());
                if (entry.getContent().getGong() != null)
                    iniGUI(entry.getContent().getGong(), entry.getContent().getXiaoxian());
                iniMingGong();
            } else if (packageParams.getmTag() == 1) {

            }
        } else {
            // A failed reply only shows its message; the screen keeps the previous chart.
            showShortToast(NetHelper.getDescByJson(result));
        }

    }


    private void iniMingGong() {
        // The highlighted palace depends on the mode: natal uses the life palace, year mode the
        // year's (or the picked cycle's), month and day mode their own.
        int minggong = 0;
        if (mType == 0) {
            minggong = entry.getContent().getMingong();
        } else if (mType == 1) {
            minggong = entry.getContent().getLiunianmindx();
            if (isDaYun) {
                minggong = entry.getContent().getDayunmindex();
            }
        } else if (mType == 2) {
            minggong = entry.getContent().getLiuyuemindex();
        } else if (mType == 3) {
            minggong = entry.getContent().getLiurimingong();
        }
        // Line view and highlight frame both move to the same palace index.
        mLineView.setmIndex(minggong);
        reSetJxUI(minggong);
    }

    /**
     * Shared by all four pickers; each tap replaces it with a new dialog.
     */
    private MBaseCenterDialog mDateListDialog = null;
    /***
     * 中宫
     */
    private void iniZGUI(ZhonggongBean bean) {
        // Views are looked up on every call; the texts refresh with each reply while the sizing
        // below runs only on the first call.
        LinearLayout titleLLY = (LinearLayout) findViewById(R.id.zw_zg_title_lly);
        RelativeLayout infoContentRly = (RelativeLayout) findViewById(R.id.zw_zg_info_content_view);
        TextView nameTv = (TextView) findViewById(R.id.zw_zg_name);//姓名
        TextView sexJuTv = (TextView) findViewById(R.id.zw_zg_sex_ju);//性别及五行局
        TextView bjTimeTv = (TextView) findViewById(R.id.zw_zg_bj_time);//北京时间
        TextView chinaTimeTv = (TextView) findViewById(R.id.zw_zg_china_time);//农历
        TextView mzTv = (TextView) findViewById(R.id.zw_zg_mz);//命主
        TextView szTv = (TextView) findViewById(R.id.zw_zg_sz);//身主
        TextView bzTv = (TextView) findViewById(R.id.zw_zg_bz);//八字
        TextView xsTv = (TextView) findViewById(R.id.zw_zg_xs);//虚岁
        TextView lndjTv = (TextView) findViewById(R.id.zw_zg_lndj);//流年斗君
        TextView lnTv = (TextView) findViewById(R.id.zw_zg_ln);//流年
        TextView lyTv = (TextView) findViewById(R.id.zw_zg_ly);//流月
        TextView lrTv = (TextView) findViewById(R.id.zw_zg_lr);//流日
        TextView nlTv = (TextView) findViewById(R.id.zw_zg_nl);//农历
        TextView ylTv = (TextView) findViewById(R.id.zw_zg_yl);//阳历


        //姓名
        nameTv.setText("姓名:" + StrUtil.nullToStr(bean.getUsername()));

        //性别和五行局
        sexJuTv.setText(StrUtil.nullToStr(bean.getUsertype()) + " " + StrUtil.nullToStr(bean.getWuxinju()));
        //北京时间
        bjTimeTv.setText("北京时间:" + StrUtil.nullToStr(bean.getDate()));

        //农历
        chinaTimeTv.setText("农历:" + bean.getNongli());
        //命主
        mzTv.setText("命主:" + StrUtil.nullToStr(bean.getMingzhu()));
        //身主
        szTv.setText("身主:" + StrUtil.nullToStr(bean.getShengzhu()));
        //八字
        bzTv.setText("乾造:" + StrUtil.nullToStr(bean.getBazi()));
        // Fields show by mode depth: age, 斗君 and year from mode 1, month from mode 2, day and the
        // two dates only in mode 3. Fields for deeper modes are blanked, so switching back leaves
        // no old text.
        if (mType >= 1) {
            //虚岁
            xsTv.setText("虚岁:" + StrUtil.nullToStr(bean.getXushui()));
            //流年斗君
            lndjTv.setText("流年斗君:" + StrUtil.nullToStr(bean.getLiuniandoujun()));
            //流年
            lnTv.setText("流年:" + StrUtil.nullToStr(bean.getLiunian()));
        } else {
            xsTv.setText("");
            lndjTv.setText("");
            lnTv.setText("");
        }

        if (mType >= 2) {
            //流月
            lyTv.setText("流月:" + StrUtil.nullToStr(bean.getMtgdz()));
        } else {
            lyTv.setText("");
        }

        if (mType == 3) {
            //流日
            lrTv.setText("流日:" + StrUtil.nullToStr(bean.getDtgdz()));
            //农历
            nlTv.setText("" + StrUtil.nullToStr(bean.getNonglidate()));
            //阳历
            ylTv.setText("" + StrUtil.nullToStr(bean.getYanglidate()));
        } else {
            lrTv.setText("");
            nlTv.setText("");
            ylTv.setText("");
        }


        //第一次加载控件时调用
        if (mDoneTv == null) {
            // Sizes scale with half the grid height against a base of 516. For a 1080-pixel window
            // the grid is 1443, so gongSH = (1443-6)/2 = 718, text 24 * 718 / 516 = 33 px, the
            // title margin 10 * 718 / 516 = 13, line margins 5 * 718 / 516 = 6 and the done button
            // 66 * 718 / 516 = 91.
            mDoneTv = (TextView) findViewById(R.id.zg_tv_done);
            mDoneTv.bringToFront();
            //宫的宽度
            int gongSW = (mWidth - 10) / 2;
            //宫的高度
            int gongSH = (SGContentLly.getLayoutParams().height - 6) / 2;
            //中宫默认高度
            int headH = 516;
            //一般字体大小
            int normalTxtSize = 24;
            int normalTxtTop = 5;
            int normalTxtTemp = normalTxtSize * gongSH / headH;

            //按默认高度的比例缩放
            ((LinearLayout.LayoutParams) titleLLY.getLayoutParams()).topMargin = 10 * gongSH / headH;
            ((LinearLayout.LayoutParams) infoContentRly.getLayoutParams()).topMargin = 10 * gongSH / headH;
            //姓名
            setNormalTxtSize(nameTv, normalTxtTemp);
            setNormalTxtSize(sexJuTv, normalTxtTemp);

            setNormalTxtSize(bjTimeTv, normalTxtTemp);

            ((LinearLayout.LayoutParams) bjTimeTv.getLayoutParams()).topMargin = normalTxtTop * gongSH / headH;
            setNormalTxtSize(chinaTimeTv, normalTxtTemp);
            ((LinearLayout.LayoutParams) chinaTimeTv.getLayoutParams()).topMargin = normalTxtTop * gongSH / headH;

            setNormalTxtSize(mzTv, normalTxtTemp);
            ((RelativeLayout.LayoutParams) mzTv.getLayoutParams()).topMargin = normalTxtTop * gongSH / headH;

            setNormalTxtSize(szTv, normalTxtTemp);
            ((RelativeLayout.LayoutParams) szTv.getLayoutParams()).topMargin = normalTxtTop * gongSH / headH;

            setNormalTxtSize(bzTv, normalTxtTemp);
            ((LinearLayout.LayoutParams) bzTv.getLayoutParams()).topMargin = normalTxtTop * gongSH / headH;

            mDoneTv.getLayoutParams().height = 66 * gongSH / headH;

            setNormalTxtSize(xsTv, normalTxtTemp);
            setNormalTxtSize(lndjTv, normalTxtTemp);
            setNormalTxtSize(lnTv, normalTxtTemp);
            setNormalTxtSize(lyTv, normalTxtTemp);
            setNormalTxtSize(lrTv, normalTxtTemp);

            setNormalTxtSize(nlTv, normalTxtTemp);
            setNormalTxtSize(ylTv, normalTxtTemp);

            setNormalTop(xsTv, normalTxtTop * gongSH / headH);
            setNormalTop(lndjTv, normalTxtTop * gongSH / headH);
            setNormalTop(lnTv, normalTxtTop * gongSH / headH);
            setNormalTop(lyTv, normalTxtTop * gongSH / headH);
            setNormalTop(lrTv, normalTxtTop * gongSH / headH);

            setNormalTop(nlTv, normalTxtTop * gongSH / headH);
            setNormalTop(ylTv, normalTxtTop * gongSH / headH);
        }
    }


    /**
     * Sizes are in raw pixels, matching the pixel values computed from the grid.
     */
    private void setNormalTxtSize(TextView tv, int size) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void setNormalTop(View v, int top) {
        // Only LinearLayout and RelativeLayout params get the margin; views with other params are
        // left unchanged.
        if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) v.getLayoutParams()).topMargin = top;
        } else if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin = top;
        }

    }

    /***
     * 十二宫
     */
    private void iniGUI(List<GongBean> beans, XiaoxianBean xiaoxianBean) {
        // Exactly twelve palaces are needed to fill the twelve cells; any other count draws
        // nothing.
        if (beans.size() != 12 || this == null)
            return;
        // Size base: a quarter of the grid height minus 10dp, scaled against 240. With a 1443 px
        // grid and 10dp = 30 px: 1437/4 = 359, minus 30 = 329, so star text is 329 * 20 / 240 = 27
        // px.
        int sgHeight = SGContentLly.getLayoutParams().height;
        int sgHeightFirst = (sgHeight - 6) / 4;
        sgHeightFirst = sgHeightFirst - DipUtil.dip2px(this, 10.0F);
        //默认的高度
        int defaultHeight = 240;

        for (int i = 0; i < beans.size(); i++) {
            GongBean bean = beans.get(i);
            LinearLayout linear = mSGLlys[i];

            LinearLayout starlly = (LinearLayout) linear.findViewById(R.id.sz_star_lly);//中星
            LinearLayout xyStarlly = (LinearLayout) linear.findViewById(R.id.xy_star_lly);//四角星
            TextView sgLeftGodTV = (TextView) linear.findViewById(R.id.sg_left_god_tv);
            TextView sgLeftMonthTV = (TextView) linear.findViewById(R.id.sg_left_month_tv);
            TextView xxTv = (TextView) linear.findViewById(R.id.sg_xx_tv);
            //姓名
            TextView gtgNameTv = (TextView) linear.findViewById(R.id.sg_gtg_name_tv);//干支
            TextView nameTv = (TextView) linear.findViewById(R.id.sg_name_tv);
            TextView name1Tv = (TextView) linear.findViewById(R.id.sg_gm2_tv);//第一个宫名
            TextView name2Tv = (TextView) linear.findViewById(R.id.sg_gm1_tv);//第二个宫名
            TextView dxTv = (TextView) linear.findViewById(R.id.sg_dx_tv);//大限

            TextView longGodTv = (TextView) linear.findViewById(R.id.sg_longgod_tv);

            LinearLayout gm1 = (LinearLayout) linear.findViewById(R.id.sg_gm1_lly2);//第一个宫名背景色
            LinearLayout gm2 = (LinearLayout) linear.findViewById(R.id.sg_gm1_lly1);//第二个宫名背景色
            // Set when any star in this palace gets a badge for the current mode; the small-limit
            // text below moves down only when none does.
            boolean haveSH = false;
            //中星
            if (bean.getXing() != null) {
                // The star row is cleared and rebuilt on every reply, so stars from an earlier
                // date don't remain.
                starlly.removeAllViews();
                for (int j = 0; j < bean.getXing().size(); j++) {
                    XingBean xingBean = bean.getXing().get(j);
                    LinearLayout lly = new LinearLayout(this);
                    lly.setOrientation(LinearLayout.VERTICAL);

                    // One em wide and three lines tall, so a name shows one character per line and
                    // the badges under it line up across stars.
                    TextView tv = new TextView(this);
                    tv.setEms(1);
                    tv.setText(CommonUtil.getHtmlFromStrs(xingBean.getName(),
                            StrUtil.isEmpty(xingBean.getColor()) ? "" : "#" + xingBean.getColor(),
                            xingBean.getStatus(), ""));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 20 / defaultHeight));
                    tv.setIncludeFontPadding(false);
                    tv.setLineSpacing(0, 0.9F);
                    tv.setLines(3);

                    lly.addView(tv);

                    // The 四化 badge follows the mode: natal, year, month or day value, each with
                    // its own background color below.
                    String sihua = "";
                    if (mType == 0) {
                        sihua = StrUtil.nullToStr(xingBean.getSihua());
                    } else if (mType == 1) {
                        sihua = StrUtil.nullToStr(xingBean.getLiuniansihua());
                    } else if (mType == 2) {
                        sihua = StrUtil.nullToStr(xingBean.getLiuyuesihua());
                    } else if (mType == 3) {
                        sihua = StrUtil.nullToStr(xingBean.getLiurisihua());
                    }

                    //四化，字体与星名保持一致
                    TextView tv1 = new TextView(this);
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 20 / defaultHeight));
                    if (!StrUtil.isEmpty(sihua)) {//有四化
                        /*****
                         * 四化
                         */
                        haveSH = true;
                        int shcolor = Color.parseColor("#f1850d");//四化颜色
                        if (mType == 1) {
                            shcolor = Color.parseColor("#ff5050");//流年四化颜色
                        } else if (mType == 2) {
                            shcolor = Color.parseColor("#19cbc7");//流月四化颜色
                        } else if (mType == 3) {
                            shcolor = Color.parseColor("#27a1ff");//流日四化颜色
                        }
                        tv1.setBackgroundColor(shcolor);
                        tv1.setTextColor(Color.WHITE);
                        tv1.setText(sihua);
                        lly.addView(tv1);
                    } else if (mType == 1) {//流年无四化时占位
                        /*****
                         * 空白
                         */
                        tv1.setText("一");
                        // In year mode a star without a year badge gets an invisible "一" of the
                        // same size, so the purple cycle badge below stays on the same row as on
                        // other stars.
                        tv1.setVisibility(View.INVISIBLE);
                        lly.addView(tv1);
                    }

                    TextView tv2 = new TextView(this);
                    //大运四化
                    sihua = StrUtil.nullToStr(xingBean.getDayunsihua());
                    // The cycle badge shows only in year mode.
                    if (mType == 1 && !StrUtil.isEmpty(sihua)) {
                        int shcolor = Color.parseColor("#8d41eb");//大运四化颜色
                        tv2.setText(sihua);
                        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 20 / defaultHeight));
                        tv2.setBackgroundColor(shcolor);
                        tv2.setTextColor(Color.WHITE);
                        lly.addView(tv2);
                    }
                    starlly.addView(lly);
                }
            }
            //博士十二神
            if (mType == 0) {
                // Builds text and color pairs for getHtmlFromStrArray: even slots hold names (with
                // a newline after all but the last), odd slots their color, the first name in
                // #19cbc7 and the rest in #666666. Natal mode reads the natal list and other modes
                // the year list; an empty list leaves the label's earlier text.
                if (bean.getBoshiershen() != null && bean.getBoshiershen().size() > 0) {
                    String[] leftGodTxt = new String[bean.getBoshiershen().size() * 2];
                    for (int j = 0; j < bean.getBoshiershen().size(); j++) {
                        BoshiershenBean boBean = bean.getBoshiershen().get(j);
                        if (j == bean.getBoshiershen().size() - 1) {
                            leftGodTxt[j * 2] = StrUtil.nullToStr(boBean.getName());
                        } else {
                            leftGodTxt[j * 2] = StrUtil.nullToStr(boBean.getName()) + "\n";
                        }
                        if (j == 0) {
                            leftGodTxt[j * 2 + 1] = "#19cbc7";
                        } else {
                            leftGodTxt[j * 2 + 1] = "#666666";
                        }
                    }
                    sgLeftGodTV.setText(CommonUtil.getHtmlFromStrArray(leftGodTxt));
                    sgLeftGodTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 23 / defaultHeight));
                }
            } else {
                if (bean.getLiunianboshiershen() != null && bean.getLiunianboshiershen().size() > 0) {
                    String[] leftGodTxt = new String[bean.getLiunianboshiershen().size() * 2];
                    for (int j = 0; j < bean.getLiunianboshiershen().size(); j++) {
                        LiunianboshiershenBean boBean = bean.getLiunianboshiershen().get(j);
                        if (j == bean.getLiunianboshiershen().size() - 1) {
                            leftGodTxt[j * 2] = StrUtil.nullToStr(boBean.getName());
                        } else {
                            leftGodTxt[j * 2] = StrUtil.nullToStr(boBean.getName()) + "\n";
                        }
                        if (j == 0) {
                            leftGodTxt[j * 2 + 1] = "#19cbc7";
                        } else {
                            leftGodTxt[j * 2 + 1] = "#666666";
                        }
                    }
                    sgLeftGodTV.setText(CommonUtil.getHtmlFromStrArray(leftGodTxt));
                    sgLeftGodTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 23 / defaultHeight));
                }
            }
            //左月
            sgLeftMonthTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 20 / defaultHeight));
            //干支姓名
            gtgNameTv.setText(StrUtil.nullToStr(bean.getGongtiangan()) + StrUtil.nullToStr(bean.getSign()));
            gtgNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 32 / defaultHeight));
            nameTv.setText(StrUtil.nullToStr(bean.getGongming()));
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 26 / defaultHeight));
            name1Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 23 / defaultHeight));
            name2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 23 / defaultHeight));

            //四角星曜
            xyStarlly.removeAllViews();
            if (isDaYun) {

            }
            // Natal mode hides the two extra palace names and the corner stars.
            if (mType == 0) {
                name1Tv.setVisibility(View.GONE);
                name2Tv.setVisibility(View.GONE);
                xyStarlly.setVisibility(View.GONE);
            } else {
                name1Tv.setVisibility(View.VISIBLE);
                name2Tv.setVisibility(View.VISIBLE);
                xyStarlly.setVisibility(View.VISIBLE);
                // name1 is the mode's own palace name and name2 the level above: year mode pairs
                // year and cycle (swapped once a cycle is picked), month mode pairs month and
                // year, day mode day and month.
                String name1 = "";
                String name2 = "";

                String color1 = " ";
                String color2 = " ";
                //宫名
                if (mType == 1) {
                    //大运 / 流年
                    if (isDaYun) {
                        name1 = StrUtil.nullToStr(bean.getDayungongming().getName());
                        color1 = StrUtil.nullToStr(bean.getDayungongming().getColor());
                        name2 = StrUtil.nullToStr(bean.getLiuniangongming().getName());
                        color2 = StrUtil.nullToStr(bean.getLiuniangongming().getColor());
                    } else {
                        name1 = StrUtil.nullToStr(bean.getLiuniangongming().getName());
                        color1 = StrUtil.nullToStr(bean.getLiuniangongming().getColor());
                        name2 = StrUtil.nullToStr(bean.getDayungongming().getName());
                        color2 = StrUtil.nullToStr(bean.getDayungongming().getColor());
                    }
                } else if (mType == 2) {
                    name1 = StrUtil.nullToStr(bean.getLiuyuegongming().getName());
                    color1 = StrUtil.nullToStr(bean.getLiuyuegongming().getColor());
                    name2 = StrUtil.nullToStr(bean.getLiuniangongming().getName());
                    color2 = StrUtil.nullToStr(bean.getLiuniangongming().getColor());
                } else if (mType == 3) {
                    name1 = StrUtil.nullToStr(bean.getLiuriminggong().getName());
                    color1 = StrUtil.nullToStr(bean.getLiuriminggong().getColor());
                    name2 = StrUtil.nullToStr(bean.getLiuyuegongming().getName());
                    color2 = StrUtil.nullToStr(bean.getLiuyuegongming().getColor());
                }
                // Names and background colors are set only when a first name exists; colors are
                // parsed as "#" plus the reply's value.
                if (!StrUtil.isEmpty(name1)) {
                    name1Tv.setText(name1);
                    name2Tv.setText(name2);
                    gm1.setBackgroundColor(Color.parseColor("#" + color1));
                    gm2.setBackgroundColor(Color.parseColor("#" + color2));
                }
                //四角曜
                if (bean.getDayunxy() != null && isDaYun && mType == 1) {//大运
                    // Cycle corner stars replace the year ones only in year mode with a cycle
                    // picked; otherwise the year list is drawn when present.
                    xyStarlly.removeAllViews();
                    for (int j = 0; j < bean.getDayunxy().size(); j++) {
                        DayunxyBean xingBean = bean.getDayunxy().get(j);
                        LinearLayout lly = new LinearLayout(this);
                        lly.setOrientation(LinearLayout.VERTICAL);
                        TextView tv = new TextView(this);
                        tv.setEms(1);
                        tv.setText(CommonUtil.getHtmlFromStrs(xingBean.getName(),
                                StrUtil.isEmpty(xingBean.getColor()) ? "" : "#" + xingBean.getColor()));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 20 / defaultHeight));
                        tv.setIncludeFontPadding(false);
                        tv.setLineSpacing(0, 0.9F);
                        lly.addView(tv);
                        xyStarlly.addView(lly);
                    }
                } else if (bean.getLiunianxy() != null) {//流年
                    xyStarlly.removeAllViews();
                    for (int j = 0; j < bean.getLiunianxy().size(); j++) {
                        LiunianxyBean xingBean = bean.getLiunianxy().get(j);
                        LinearLayout lly = new LinearLayout(this);
                        lly.setOrientation(LinearLayout.VERTICAL);
                        TextView tv = new TextView(this);
                        tv.setEms(1);
                        tv.setText(CommonUtil.getHtmlFromStrs(xingBean.getName(),
                                StrUtil.isEmpty(xingBean.getColor()) ? "" : "#" + xingBean.getColor()));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 20 / defaultHeight));
                        tv.setIncludeFontPadding(false);
                        tv.setLineSpacing(0, 0.9F);
                        lly.addView(tv);
                        xyStarlly.addView(lly);
                    }
                }
            }

            //左月
            if (mType != 0) {
                // The month column shows in every mode except natal.
                sgLeftMonthTV.setVisibility(View.VISIBLE);
                sgLeftMonthTV.setText(bean.getLiushieryue());
            } else {
                sgLeftMonthTV.setVisibility(View.GONE);
            }

            //右长生12神
            longGodTv.setText(StrUtil.nullToStr(bean.getChangshenshiershen()));
            longGodTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 23 / defaultHeight));

            //大限
            if (mType == 0) {
                // Decade and small-limit texts show only in natal mode; a decade text longer than
                // five characters gets the smaller 18-unit size.
                dxTv.setVisibility(View.VISIBLE);
                dxTv.setText(StrUtil.nullToStr(bean.getDaxian()));

                if (StrUtil.nullToStr(bean.getDaxian()).length() > 5) {//字符串过长，字体变小
                    dxTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 18 / defaultHeight));
                } else {
                    dxTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 21 / defaultHeight));
                }

                //小限
                xxTv.setVisibility(View.VISIBLE);
                xxTv.setText(getXXTxt(i, xiaoxianBean));
                xxTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sgHeightFirst * 18 / defaultHeight));
                // Without any badge the small-limit text gets a top margin of 21 scaled units, 28
                // px with a base of 329.
                if (!haveSH) {
                    ((RelativeLayout.LayoutParams) xxTv.getLayoutParams()).topMargin = 21 * sgHeightFirst / defaultHeight;
                }

            } else {
                xxTv.setVisibility(View.GONE);
                dxTv.setVisibility(View.GONE);

            }
        }
    }

    /***
     * 获取对应宫位的小限
     */
    private String getXXTxt(int index, XiaoxianBean bean) {
        // No small-limit data gives an empty text.
        if (bean == null)
            return "";

        // count is the palace's 1-based step from the starting palace, going up through the
        // indexes and wrapping at 12. Starting palace 3: palace 5 gives 3, palace 1 gives 12 - 2 +
        // 1 = 11.
        int count = 0;
        if (index >= bean.getIndex()) {
            count = (index - bean.getIndex()) + 1;
        } else {
            count = 12 - (bean.getIndex() - index) + 1;
        }

        //1为顺行，其余逆行
        if (bean.getOrder() != 1) {
            // When the order isn't 1, every count except the starting palace's is mirrored as 14 -
            // count, so 3 becomes 11 and 11 becomes 3.
            if (count != 1) {
                //逆行时换算宫位的起始岁数
                count = 14 - count;
            }
        }
        //拼装虚岁
        StringBuilder result = new StringBuilder();
        // Lists forX ages 12 apart starting at count, comma separated, with a newline after every
        // third age: count 3 and forX 4 give "3,15,27,\n39".
        for (int i = 0; i < bean.getForX(); i++) {
            if (i < bean.getForX() - 1) {
                result.append((i * 12) + count);
                result.append(",");
            } else {
                result.append((i * 12) + count);
            }
            if ((i + 1) % 3 == 0) {
                result.append("\n");
            }
        }

        return result.toString();
    }

    /**
     * Tapping a cell only moves the line view and the highlight to it; no request is sent.
     */
    class SGLlyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag "sgN" set up in iniView becomes index N.
            int index = StrUtil.nullToInt(((String) v.getTag()).replace("sg", ""));
            mLineView.setmIndex(index);
            reSetJxUI(index);
        }

    }

    /**
     * Value sent as liuniandate while a cycle is picked; set by the cycle picker.
     */
    String dayunIndex = "";
}
