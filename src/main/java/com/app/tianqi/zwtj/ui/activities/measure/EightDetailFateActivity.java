/*
 * Shows a detail page for the record named by the "id" intent extra. On creation it attaches two
 * list adapters, posts that id to the eight-detail endpoint, and fills the page in the network
 * callback. The response is parsed into an EightFateEntry whose lunming section supplies a text
 * with image, a summary text, a header with icon, a joined multi-line description and two lists.
 * Both adapters read the activity's list fields on every call, so the callback only has to replace
 * those fields and notify.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.EightFateEntry;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EightDetailFateActivity extends BaseActivity {

    /**
     * Record id passed in by the caller; it is the only request parameter and is not changed after
     * onCreate.
     */
    private String id;
    private ListViewCannotScroll fate_listview;
    private ListViewCannotScroll bazi_listview;
    private TextView minggong_tv;
    private ImageView minggong_img;
    private TextView lunming_tv;
    private TextView bazi_topMsg;
    private TextView bazi_desc;
    private ImageView bazi_image;
    private LinearLayout baizi_line;
    private ScrollView scrollview;

    private EightFateEntry eightFateEntry;
    private MyCharacterAdater mMyCharacterAdater;
    private MyEightCharacterAdater mMyEightCharacterAdater;
    /**
     * Starts as an empty list so the adapter reports zero rows before the response arrives;
     * onResponse replaces the list object rather than filling it.
     */
    private List<EightFateEntry.ContentBean.LunmingBean.ShenshaBean> mList = new ArrayList<>();
    /**
     * Same as mList: empty until the response, then replaced by the bazhixiongsha list from the
     * response for the second adapter.
     */
    private List<EightFateEntry.ContentBean.LunmingBean.BazishenshaBean.BazhixiongshaBean> mbaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eight_detail_fate_layout);
        this.id = getIntent().getStringExtra("id");
        this.fate_listview = (ListViewCannotScroll) findViewById(R.id.fate_listview);
        this.bazi_listview = (ListViewCannotScroll) findViewById(R.id.bazi_listview);
        this.minggong_tv = (TextView) findViewById(R.id.minggong_tv);
        this.minggong_img = (ImageView) findViewById(R.id.minggong_img);
        this.lunming_tv = (TextView) findViewById(R.id.lunming_tv);
        this.bazi_topMsg = (TextView) findViewById(R.id.bazi_topMsg);
        this.bazi_desc = (TextView) findViewById(R.id.bazi_desc);
        this.bazi_image = (ImageView) findViewById(R.id.bazi_image);
        this.baizi_line = (LinearLayout) findViewById(R.id.baizi_line);
        this.scrollview = (ScrollView) findViewById(R.id.scrollview);

        // Adapters are attached before the request is sent, so both lists exist empty and the
        // callback only needs notifyDataSetChanged.
        mMyCharacterAdater = new MyCharacterAdater();
        fate_listview.setAdapter(mMyCharacterAdater);
        mMyEightCharacterAdater = new MyEightCharacterAdater();
        bazi_listview.setAdapter(mMyEightCharacterAdater);

        setTitle("命宫神煞");
        // The request starts only after every view has been looked up, because the callback writes
        // into those views.
        postData();
    }

    /**
     * Shows the loading dialog and posts {"id": id} to Config.Url.UrlEightDetail with tag 0; the
     * result arrives in onResponse on this activity, which hides the dialog again.
     */
    private void postData() {
        showLoadDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);

        // Tag 0 is the value onResponse checks to recognise this request.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlEightDetail, params, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String response, Call call, Response mResponse, NetPackageParams packageParams) {
        super.onResponse(response, call, mResponse, packageParams);

        // The dialog is hidden before the result is checked, so it closes on both the error and
        // the success branch.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());

        // A non-success result code only shows the server's description as a toast; the views keep
        // whatever they showed before.
        if (NetHelper.getResultByJson(response) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(response));
        } else {
            if (packageParams.getmTag() == 0) {
                //json解析
                eightFateEntry = JsonUtil.fromJson(response, EightFateEntry.class);
                // The adapters read these fields on each call, so the new lists are seen only once
                // assigned here, which is why notifyDataSetChanged comes after both assignments.
                mList = eightFateEntry.getContent().getLunming().getShensha();
                mbaList = eightFateEntry.getContent().getLunming().getBazishensha().getBazhixiongsha();
                mMyEightCharacterAdater.notifyDataSetChanged();
                mMyCharacterAdater.notifyDataSetChanged();
                minggong_tv.setText(eightFateEntry.getContent().getLunming().getMg().getDesc());
                ImageLoadUtil.loadImg(EightDetailFateActivity.this, eightFateEntry.getContent().getLunming().getMg().getCimg(), minggong_img);

                lunming_tv.setText(eightFateEntry.getContent().getLunming().getLm());

                eightFateEntry.getContent().getLunming().getShensha();
                bazi_topMsg.setText(eightFateEntry.getContent().getLunming().getBazishensha().getToptitle());
                ImageLoadUtil.loadImg(EightDetailFateActivity.this, eightFateEntry.getContent().getLunming().getBazishensha().getIcon(), bazi_image);
                // Joins each bazhishensha entry as "name:msg", with a newline between entries but
                // none after the last. For example, entries (A,x) and (B,y) give "A:x\nB:y", and
                // an empty list gives empty text.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < eightFateEntry.getContent().getLunming().getBazishensha().getBazhishensha().size(); i++) {
                    if (i == eightFateEntry.getContent().getLunming().getBazishensha().getBazhishensha().size() - 1) {
                        stringBuffer.append(eightFateEntry.getContent().getLunming().getBazishensha().getBazhishensha().get(i).getName() + ":" +
                                eightFateEntry.getContent().getLunming().getBazishensha().getBazhishensha().get(i).getMsg());
                    } else {
                        stringBuffer.append(eightFateEntry.getContent().getLunming().getBazishensha().getBazhishensha().get(i).getName() + ":" +
                                eightFateEntry.getContent().getLunming().getBazishensha().getBazhishensha().get(i).getMsg()).append("\n");
                    }
                }
                bazi_desc.setText(stringBuffer.toString());
                // Returns the scroll view to the top once all the page content has been set.
                scrollview.scrollTo(0,0);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row adapter over mList for fate_listview; each row shows an entry's name and msg.
     */
    class MyCharacterAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, so no state carries over from an earlier
            // row.
            LayoutInflater inflater = LayoutInflater.from(EightDetailFateActivity.this);
            convertView = inflater.inflate(R.layout.adapter_eight_detail_character_layout, null);
            TextView character_name = (TextView) convertView.findViewById(R.id.character_name);
            TextView wuxing_desc = (TextView) convertView.findViewById(R.id.wuxing_desc);
            character_name.setText(mList.get(i).getName());
            wuxing_desc.setText(mList.get(i).getMsg());
            return convertView;
        }
    }

    /**
     * Same pattern as MyCharacterAdater but over mbaList, using the shensha row layout with its
     * title and content views.
     */
    class MyEightCharacterAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return mbaList.size();
        }

        @Override
        public Object getItem(int i) {
            return mbaList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(EightDetailFateActivity.this);
            convertView = inflater.inflate(R.layout.adapter_eight_shensha_layout, null);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            title.setText(mbaList.get(i).getName());
            content.setText(mbaList.get(i).getMsg());
            return convertView;
        }
    }
}
