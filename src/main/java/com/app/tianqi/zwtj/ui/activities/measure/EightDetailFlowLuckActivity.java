/*
 * Shows a yearly-fortune detail page for the record named by the "id" intent extra. It posts that
 * id to the eight-detail endpoint and fills the page from the liunianinfo section of the parsed
 * EightFlowLuckEntry. A havedata of "0" only toasts the server description, "1" fills a title, two
 * images, a joined text block and a list, and any other value changes nothing. A BuyDialog is
 * prepared in onCreate, and both its button and its key handling call onBackPressed.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.EightFlowLuckEntry;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EightDetailFlowLuckActivity extends BaseActivity {

    private String id;
    private TextView liu_title;
    private TextView liushi_text;
    private ImageView liu_image;
    private ListViewCannotScroll liu_luck_listview;
    private ImageView luck_image;

    private EightFlowLuckEntry mEightFlowLuckEntry;
    private MyCharacterAdater mMyCharacterAdater;
    /**
     * Siyun entries; they are only joined into liushi_text and are not shown by any adapter.
     */
    private List<EightFlowLuckEntry.ContentBean.LiunianinfoBean.SiyunBean> mList1 = new ArrayList<>();
    /**
     * List entries behind the adapter; the list starts empty so it has zero rows until the
     * response arrives.
     */
    private List<EightFlowLuckEntry.ContentBean.LiunianinfoBean.ListBean> mList2 = new ArrayList<>();
    private String info = "1";
    private BuyDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eight_detail_flow_luck_layout);
        this.id = getIntent().getStringExtra("id");
        this.liu_title = (TextView) findViewById(R.id.liu_title);
        this.liushi_text = (TextView) findViewById(R.id.liushi_text);
        this.liu_image = (ImageView) findViewById(R.id.liu_image);
        this.liu_luck_listview = (ListViewCannotScroll) findViewById(R.id.liu_luck_listview);
        this.luck_image = (ImageView) findViewById(R.id.luck_image);

        mMyCharacterAdater = new MyCharacterAdater();
        liu_luck_listview.setAdapter(mMyCharacterAdater);

        setTitle("流年运势");
        // The button listener calls onBackPressed for a click of any type.
        mCommonDialog = new BuyDialog(EightDetailFlowLuckActivity.this);
        mCommonDialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
            @Override
            public void onClick(int type) {
                onBackPressed();
            }
        });

        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                onBackPressed();
                // Returning true marks every key event as handled, and onBackPressed runs for each
                // event the dialog receives, not only the back key.
                return true;
            }
        });

        postData();
    }

    private void postData() {
        showLoadDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);

        // Uses the same endpoint and tag 0 as the other detail screens; onResponse acts only on
        // tag 0.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlEightDetail, params, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String response, Call call, Response mResponse, NetPackageParams packageParams) {
        super.onResponse(response, call, mResponse, packageParams);

        // The dialog is hidden before the result is checked, so it closes on both branches.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());

        // A non-success result code only toasts the server's description and leaves the page
        // unchanged.
        if (NetHelper.getResultByJson(response) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(response));
        } else {
            if (packageParams.getmTag() == 0) {
                //json解析
                mEightFlowLuckEntry = JsonUtil.fromJson(response, EightFlowLuckEntry.class);
                // havedata is compared as a string, so a null value throws a NullPointerException
                // here.
                if (mEightFlowLuckEntry.getContent().getLiunianinfo().getHavedata().equals("0")) {
                    showShortToast(mEightFlowLuckEntry.getContent().getLiunianinfo().getDesc());
                } else if (mEightFlowLuckEntry.getContent().getLiunianinfo().getHavedata().equals("1")) {
                    // Replacing mList2 and then notifying refreshes the list, because the adapter
                    // reads mList2 on each call; mList1 is used only by the loop below.
                    mList1 = mEightFlowLuckEntry.getContent().getLiunianinfo().getSiyun();
                    mList2 = mEightFlowLuckEntry.getContent().getLiunianinfo().getList();
                    mMyCharacterAdater.notifyDataSetChanged();
                    liu_title.setText(mEightFlowLuckEntry.getContent().getLiunianinfo().getDesc());
                    ImageLoadUtil.loadImg(EightDetailFlowLuckActivity.this, mEightFlowLuckEntry.getContent().getLiunianinfo().getCimg(), liu_image);
                    ImageLoadUtil.loadImg(EightDetailFlowLuckActivity.this, mEightFlowLuckEntry.getContent().getLiunianinfo().getSimg(), luck_image);
                    StringBuffer stringBuffer = new StringBuffer();

                    // Each siyun entry becomes "title：desc" followed by a newline, including the
                    // last one. For example, two entries give "A：x\nB：y\n".
                    for (int i = 0; i < mList1.size(); i++) {
                        stringBuffer.append(mList1.get(i).getTitle() + "：" + mList1.get(i).getDesc() + "\n");
                    }
                    liushi_text.setText(stringBuffer.toString());
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over mList2; each row shows time, time_desc, and the yunshi value after a fixed
     * label.
     */
    class MyCharacterAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return mList2.size();
        }

        @Override
        public Object getItem(int i) {
            return mList2.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(EightDetailFlowLuckActivity.this);
            convertView = inflater.inflate(R.layout.adapter_eight_detail_liu_layout, null);
            TextView character_name = (TextView) convertView.findViewById(R.id.character_name);
            TextView wuxing_desc = (TextView) convertView.findViewById(R.id.wuxing_desc);
            TextView desc = (TextView) convertView.findViewById(R.id.desc);
            character_name.setText(mList2.get(i).getTime());
            wuxing_desc.setText(mList2.get(i).getTime_desc());
            desc.setText("运势：" + mList2.get(i).getYunshi());
            return convertView;
        }
    }
}
