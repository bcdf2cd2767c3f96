/*
 * Shows the ten-gods analysis page for one chart entry. onCreate reads the "id" extra, binds the
 * views, attaches an adapter over an initially empty list and then posts one request tagged 0.
 * onResponse parses the reply into EightCharacterEntry, swaps the shishen description list into
 * mList, and fills the personality text, the top summary and two images. The inner adapter reads
 * the activity's mList field on every call, so replacing the field and then notifying is enough to
 * redraw the rows.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.os.Bundle;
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
import com.app.tianqi.zwtj.models.EightCharacterEntry;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EightDetailTenActivity extends BaseActivity {
	private TextView xingge_tv;
	private TextView topmsg;
	private ImageView xingge_img;
	private ImageView tem_img;
	private String id;
	private EightCharacterEntry eightCharacterEntry;
	/**
	 * Starts empty so the adapter reports zero rows until the reply arrives; onResponse replaces
	 * this reference rather than adding to the list.
	 */
	private List<EightCharacterEntry.ContentBeanX.ShishenBean.DescBean> mList=new ArrayList<EightCharacterEntry.ContentBeanX.ShishenBean.DescBean>();
	private MyCharacterAdater mMyCharacterAdater;
	private ListViewCannotScroll character_listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eight_detail_character_layout);
		// Sent unchanged as the "id" form field in postData; EightPlateActivity passes "4" here.
		id=getIntent().getStringExtra("id");
		xingge_tv=(TextView) findViewById(R.id.xingge_tv);
		xingge_img=(ImageView) findViewById(R.id.xingge_img);
		topmsg=(TextView) findViewById(R.id.topmsg);
		tem_img=(ImageView) findViewById(R.id.tem_img);
		character_listview=(ListViewCannotScroll) findViewById(R.id.character_listview);
		mMyCharacterAdater=new MyCharacterAdater();
		character_listview.setAdapter(mMyCharacterAdater);
		setTitle("十神解析");
		// The request is posted only after the adapter and views are bound, because onResponse
		// writes into all of them.
		postData();
	}
	private void postData() {
		showLoadDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("id",id);
		// Tag 0 is the only tag onResponse acts on; a reply carrying any other tag would change
		// nothing.
		NetPackageParams params = new NetPackageParams(Config.Url.UrlEightDetail, map, 0);
		mNetUtil.loadDataPost(params, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
		super.onResponse(result, call, response, packageParams);
		hideLoadDialog();
		LogUtil.e(packageParams.getUrlFull());
		if (NetHelper.getResultByJson(result) == NetCode.Success) {
			if (packageParams.getmTag() == 0) {
				eightCharacterEntry = JsonUtil.fromJson(result, EightCharacterEntry.class);
				// The adapter reads mList directly, so notifyDataSetChanged has to come after this
				// reassignment for the new rows to show.
				mList=eightCharacterEntry.getContent().getShishen().getDesc();
				mMyCharacterAdater.notifyDataSetChanged();
				StringBuffer xinggeStr=new StringBuffer();
				// Joins the personality messages with a blank line between each pair but none
				// after the last, e.g. messages A, B, C become A, blank line, B, blank line, C; an
				// empty list leaves the text empty.
				for(int i=0;i<eightCharacterEntry.getContent().getXingge().getContent().size();i++){
					if(i==eightCharacterEntry.getContent().getXingge().getContent().size()-1){
						xinggeStr.append(eightCharacterEntry.getContent().getXingge().getContent().get(i).getMsg());
					}else{
						xinggeStr.append(eightCharacterEntry.getContent().getXingge().getContent().get(i).getMsg()).append("\n\n");
					}
				}
				xingge_tv.setText(xinggeStr);
				topmsg.setText(eightCharacterEntry.getContent().getShishen().getMiaoshu());
				ImageLoadUtil.loadImg(this,eightCharacterEntry.getContent().getXingge().getCimg(),xingge_img);
				ImageLoadUtil.loadImg(this,eightCharacterEntry.getContent().getShishen().getImg(),tem_img);
			}
		} else {
			// On a non-success result code, the server's description text is shown as a toast and
			// the views keep their previous content.
			showShortToast(NetHelper.getDescByJson(result));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Turns each DescBean into one row showing its name above its jieshi lines.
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
		public View getView(int i, View view, ViewGroup viewGroup) {
			view = LayoutInflater.from(EightDetailTenActivity.this).inflate(R.layout.adapter_eight_detail_character_layout, null);
			TextView character_name=(TextView)view.findViewById(R.id.character_name);
			TextView wuxing_desc=(TextView)view.findViewById(R.id.wuxing_desc);
			character_name.setText(mList.get(i).getName());
			List<String> list=mList.get(i).getJieshi();
			StringBuffer stringBuff=new StringBuffer();
			// Lines are joined with a single newline and none trailing, so two lines X and Y give
			// X, newline, Y.
			for(int j=0;j<list.size();j++){
				if(j==list.size()-1){
					stringBuff.append(list.get(j));
				}else{
					stringBuff.append(list.get(j)).append("\n");
				}
			}
			wuxing_desc.setText(stringBuff.toString());
			return view;
		}
	}
}
