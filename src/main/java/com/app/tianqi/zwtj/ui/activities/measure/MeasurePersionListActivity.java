/*
 * Lists the saved birth profiles for one chart kind, chosen by the "paipan" extra ("1" bazi, "2"
 * ziwei), and lets the user add, open or delete them. A header form above the list collects name,
 * sex, relation and a birth time picked in DateActivity. All three server actions post to
 * Config.Url.UrlReckonlist and differ by action code and tag: list is action 2 with tag 0, add is
 * action 1 with tag 1, delete is action 3 with tag 2. onResponse dispatches on the tag: a list
 * reply refills mData and the relation choices, while add and delete replies both end by reloading
 * the list. The list is also reloaded on each resume while logged in.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.MeasurePresonListEntry;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.adapters.MeaPersionListAdapter;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.ListDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Describe: 测算个人信息列表
 */

public class MeasurePersionListActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private EditText mNameEt;
    private LinearLayout mSexBoyLLY;
    private LinearLayout mSexGirlLLY;
    private TextView mTimeTv;
    private TextView mRelaTv;

    private View mHeaderView;
    /**
     * Backing list shared with mAdapter; it is only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the updates.
     */
    private List<MeasurePresonListEntry.ContentBean.ListBean> mData;
    /**
     * Relation choices from the last list reply; its order matches the names shown in mListDialog,
     * so a dialog index selects the same entry here.
     */
    private List<MeasurePresonListEntry.ContentBean.RelistBean> mRelaList;
    private MeaPersionListAdapter mAdapter;
    //1:八字排盘, 2:紫微斗数
    private String paipan = "1";

    //2:阳历, 1:农历
    String yangli = "0";
    //1: 闰月, 0: 非闰月
    String runyue = "1";
    //关系id
    String mRelaId = "";
    /**
     * Created only after a list reply with at least one relation; until then onRelaListener does
     * nothing.
     */
    private ListDialog mListDialog;

    @Override
    protected void iniView() {
        setContentView(R.layout.activity_measure_person_list);
        // mWidth is filled from the window width only while it is still 0, so later calls keep the
        // first value.
        if (mWidth == 0) {
            mWidth = DipUtil.getWindowWidth(this);
        }
        // Relies on paipan having been read from the intent by iniData; otherwise its default "1"
        // picks the bazi title.
        if (isZW()
                ) {
            setTitle("紫微斗数-个人信息");
        } else {
            setTitle("八字排盘-个人信息");
        }
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_mea_person_header, null);
        mNameEt = (EditText) mHeaderView.findViewById(R.id.et_name);
        mRelaTv = (TextView) mHeaderView.findViewById(R.id.tv_rela);
        mTimeTv = (TextView) mHeaderView.findViewById(R.id.tv_content);
        mTimeTv.setOnClickListener(this);
        mHeaderView.findViewById(R.id.tv_done).setOnClickListener(this);
        mSexBoyLLY = (LinearLayout) mHeaderView.findViewById(R.id.sex_boy);
        mSexGirlLLY = (LinearLayout) mHeaderView.findViewById(R.id.sex_girl);

        mListView = (ListView) findViewById(R.id.listview);
        mListView.addHeaderView(mHeaderView);

        // mAdapter comes from iniData, which has to run before this point for the list to get an
        // adapter.
        mListView.setAdapter(mAdapter);
        // Male is the default selection, so getSex returns "1" unless the user picks the other
        // option.
        mSexBoyLLY.setSelected(true);
        mSexGirlLLY.setSelected(false);

        //点击条目
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ListView positions count the header row, so subtracting the header count turns i
                // into an mData index and the header itself gives a negative value that is
                // ignored; e.g. with one header, i = 2 opens mData.get(1).
                if (i - mListView.getHeaderViewsCount() >= 0) {
                    if (isZW()) {
                        MeasurePresonListEntry.ContentBean.ListBean mBean =
                                mData.get(i - mListView.getHeaderViewsCount());
                        Intent intent = new Intent(MeasurePersionListActivity.this, MeasureActivity.class);
                        // The selected profile travels to the next screen as the "bean" extra.
                        intent.putExtra("bean", mBean);
                        startActivity(intent);
                    } else {
                        MeasurePresonListEntry.ContentBean.ListBean mBean =
                                mData.get(i - mListView.getHeaderViewsCount());
                        Intent intent = new Intent(MeasurePersionListActivity.this, EightCharactersActivity.class);
                        intent.putExtra("bean", mBean);
                        startActivity(intent);
                    }

                }
            }
        });
        //条目长按
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                           final int i, long l) {
                if (i - mListView.getHeaderViewsCount() >= 0) {
                    final MeasurePresonListEntry.ContentBean.ListBean mBean =
                            mData.get(i - mListView.getHeaderViewsCount());
                    if (mBean != null) {
                        BuyDialog dialog = new BuyDialog(MeasurePersionListActivity.this);
                        dialog.setContent("删除后将不再显示该用户的记录，包括已付费的用户，请谨慎操作！是否确认删除当前用户信息？");
                        dialog.setRightBtnText("确定");
                        dialog.setVipDescVisible(false);
                        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                            @Override
                            public void onClick(int i) {
                                // Only button index 1 of the dialog starts the delete; any other
                                // index leaves the profile in place.
                                if (i == 1) {
                                    loadDataDel(mBean.getId());
                                }
                            }
                        });
                        dialog.showDialog();
                    }
                }
                // Returning true consumes the long press, so the regular item click does not also
                // fire.
                return true;
            }
        });
    }

    private boolean isZW() {
        // "2" selects ziwei; any other value means bazi.
        return paipan.equals("2");
    }

    private int mWidth;

    @Override
    protected void iniData() {
        super.iniData();
        // Without the extra, paipan stays "1", the bazi list.
        if (getIntent().hasExtra("paipan")) {
            paipan = getIntent().getStringExtra("paipan");
        }
        mData = new ArrayList<>();
        mRelaList = new ArrayList<>();
        mAdapter = new MeaPersionListAdapter(mData, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume while logged in means returning from the chart or date screens
        // shows the current list.
        if (isLogin()) {
            loadDataList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_content:
                Intent intent = new Intent(this, DateActivity.class);
                intent.putExtra("isShowHour", true);
                intent.putExtra("isShowChina", true);
                skipActivity(DateActivity.class, intent);
                // The listener goes through a static setter on DateActivity, registered right
                // after the start; its callback writes the picked date back into this instance's
                // fields.
                DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener1() {

                    @Override
                    public void onUpdata(int year, int month, int day, int hour, boolean isYANGLI, boolean isRunMonth, String chinaDateTxt) {
                        // The tag keeps the form "year-month-day hour:00" built from the picked
                        // parts, while the text shows chinaDateTxt; the submit path reads the tag,
                        // not the text.
                        String time = year + "-" + StrUtil.format2f(month) + "-" + StrUtil.format2f(day)
                                + " " + StrUtil.format2f(hour) + ":00";

                        mTimeTv.setText(chinaDateTxt);
                        mTimeTv.setTag(time);
                        // Only this callback sets the tag, and it always sets runyue and yangli
                        // along with it, so the initial field defaults never reach loadDataAdd,
                        // because submitting requires the tag.
                        if (isRunMonth) {
                            runyue = "1";
                        } else {
                            runyue = "0";
                        }
                        if (isYANGLI) {
                            yangli = "2";
                        } else {
                            yangli = "1";
                        }
                    }
                });
                break;
            case R.id.tv_done:
                // Checks run in the order login, name, relation, birthday; the first failure shows
                // its message and stops.
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                }
                if (StrUtil.isEmpty(mNameEt.getText().toString())) {
                    showShortToast("请输入名字");
                    return;
                }
                if (StrUtil.isEmpty(mRelaId)) {
                    showShortToast("请选择关系");
                    return;
                }
                // The tag is null until a date has been picked.
                if (mTimeTv.getTag() == null || StrUtil.isEmpty(mTimeTv.getTag().toString())) {
                    showShortToast("请选择生日");
                    return;
                }
                loadDataAdd(mNameEt.getText().toString(), mTimeTv.getTag().toString(),
                        getSex(), yangli, runyue);
                break;
        }
    }

    private String getSex() {
        // "1" when the boy option is selected, otherwise "2".
        return mSexBoyLLY.isSelected() ? "1" : "2";
    }

    public void onSexListener(View view) {
        if (view.getId() == mSexBoyLLY.getId()) {
            mSexBoyLLY.setSelected(true);
            mSexGirlLLY.setSelected(false);
        } else {
            mSexBoyLLY.setSelected(false);
            mSexGirlLLY.setSelected(true);
        }
    }

    public void onRelaListener(View view) {
        // Skipped when no relation list has arrived yet or the dialog is already showing; the
        // click listener is attached again on each open.
        if (mListDialog != null && !mListDialog.isShowing()) {
            mListDialog.showDialog();
            mListDialog.setListDialogLisTener(new ListDialog.ListDialogLisTener() {
                @Override
                public void onListClick(int index) {
                    // index points into mRelaList because the dialog names were built from it in
                    // the same order.
                    mRelaId = mRelaList.get(index).getId();
                    mRelaTv.setText(mRelaList.get(index).getName());
                    mListDialog.dismiss();
                }
            });
        }
    }


    /**
     * Posts action "1" with tag 1; onResponse reads these same values back through
     * packageParams.getParams() to rebuild the profile.
     */
    private void loadDataAdd(String name, String time, String sex, String yangli, String runyue) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("action", "1");
        param.put("username", name);
        param.put("birthday", time);
        param.put("sex", sex);
        param.put("leap", runyue);
        param.put("type", yangli);
        param.put("paipan", paipan);
        param.put("relation", mRelaId);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlReckonlist, param, 1), this);
    }

    /**
     * Posts action "2" with tag 0; it is called on resume and after every add or delete reply.
     */
    private void loadDataList() {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("action", "2");
        param.put("paipan", paipan);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlReckonlist, param, 0), this);
    }

    /**
     * Action "3" with tag 2; its reply only triggers a list reload.
     */
    private void loadDataDel(String id) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("action", "3");
        param.put("id", id);
        param.put("paipan", paipan);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlReckonlist, param, 2), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        //打印
        LogUtil.e(packageParams.getUrlFull());
        // On any failure code only the server message is shown; the lists and the screen stay
        // unchanged.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            //错误
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                MeasurePresonListEntry entry = JsonUtil.fromJson(result, MeasurePresonListEntry.class);
                // A reply without content leaves the current list, relations and dialog untouched.
                if (entry != null && entry.getContent() != null) {
                    mData.clear();
                    mData.addAll(entry.getContent().getList());
                    mAdapter.notifyDataSetChanged();
                    // When relist is missing, mRelaList, the adapter's map and mListDialog keep
                    // their previous values.
                    if (entry.getContent().getRelist() != null) {
                        mRelaList.clear();
                        mRelaList.addAll(entry.getContent().getRelist());

                        // id-to-name map for the adapter; a repeated id keeps the last name seen.
                        HashMap<String, String> mRelaMap = new HashMap<String, String>();
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < mRelaList.size(); i++) {
                            list.add(mRelaList.get(i).getName());
                            mRelaMap.put(mRelaList.get(i).getId(), mRelaList.get(i).getName());
                        }


                        mAdapter.setmRelaMap(mRelaMap);
                        if (list.size() > 0) {
                            mListDialog = new ListDialog(this, list);
                        }
                    }
                    // lly1 is hidden while there are no profiles.
                    if (mData.size() == 0) {
                        findViewById(R.id.lly1).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.lly1).setVisibility(View.VISIBLE);
                    }
                }
            } else if (packageParams.getmTag() == 1) {
                //用提交的参数生成条目并跳转
                MeasurePresonListEntry.ContentBean.ListBean mBean = new MeasurePresonListEntry.ContentBean.ListBean();
                // The bean is built from the submitted params, not from the reply; the posted
                // birthday ends in ":00", so this one ends in ":00:00".
                mBean.setBirthday(packageParams.getParams().get("birthday") + ":00");
                mBean.setUsername(packageParams.getParams().get("username"));
                mBean.setSex(packageParams.getParams().get("sex"));
                mBean.setLeap(packageParams.getParams().get("leap"));
                mBean.setType(packageParams.getParams().get("type"));
                Intent intent ;
                if (isZW()) {
                    intent   = new Intent(this, MeasureActivity.class);
                } else {
                    intent   = new Intent(this, EightCharactersActivity.class);
                }
                intent.putExtra("bean", mBean);
                startActivity(intent);
                // The chart screen is opened first, then the list is refreshed so the new profile
                // appears.
                loadDataList();
            } else {
                // Tag 2, the delete reply, lands here and only reloads the list.
                loadDataList();
            }
        }
    }
}
