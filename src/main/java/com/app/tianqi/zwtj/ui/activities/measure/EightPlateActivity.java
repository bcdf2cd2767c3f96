/*
 * Builds the bazi chart hub: a six-item circular menu and a list whose rows come from one POST
 * request, each opening a further screen. Menu positions 0 to 5 start detail activities with id
 * extras "6" down to "1". Positions 1, 3 and 5, and list row 0, first check membership and show
 * the prepared SimpleDialog for non-members; its onSure callback opens the membership web page.
 * Rows after 1 open a web view built from the title and url of the fetched entry at that position,
 * so mList must hold the same list the adapter shows.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.EightPlateEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.EightPlateAdapter;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.dialogs.SimpleDialog;
import com.app.tianqi.zwtj.ui.widgets.CircleMenuLayout;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EightPlateActivity extends BaseActivity implements SimpleDialog.SimpleDialogListener {

	private String[] mItemTexts = new String[]{
			"", "",
			"", "",
			"", ""};
	/**
	 * Six icons, one per menu position; itemClick handles positions 0 through 5 in this same
	 * order.
	 */
	private int[] mItemImgs = new int[]{R.drawable.bazi_btn1,
			R.drawable.bazi_btn2, R.drawable.bazi_btn3,
			R.drawable.bazi_btn4, R.drawable.bazi_btn5,
			R.drawable.bazi_btn6};
	public CircleMenuLayout circleView;
	private CircleMenuLayout mCircleMenuLayout;
	private ImageView circle_image;
	private int radius;
	private ImageView bazi_back_image;
	private EightPlateEntry eightPlateEntry;
	private EightPlateAdapter mEightPlateAdapter;
	private ListViewCannotScroll bazi_listview;
	private List<EightPlateEntry.ContentBean.ListBean> mList=new ArrayList<>();
	private ScrollView my_scrollview;
    private SimpleDialog simpleDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eight_plate_layout);
        // Built once and reused by every gated click; this activity is its listener, so the dialog
        // button leads to onSure.
        simpleDialog = new SimpleDialog(this, this);
		simpleDialog.setDialogBack(R.drawable.round_white_big);
		simpleDialog.setContent("哎呀，您还不是VIP用户\nVIP可任意查看各类排盘及解析、帮亲友排盘、商品折扣，修改生日等等，快来成为VIP吧！");
		simpleDialog.setBtnText("成为VIP");
		setTitle("八字排盘");
		mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
		mTitleHelper.getmRightTv1().setText("分享");
		mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareDialog shareDialog=new ShareDialog(EightPlateActivity.this);
				shareDialog.setCommonDataShow("15");
			}
		});
		mCircleMenuLayout = (CircleMenuLayout)findViewById(R.id.circleView);
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
		my_scrollview=(ScrollView)findViewById(R.id.my_scrollview);
		mCircleMenuLayout.setmScrollView(my_scrollview);
		circle_image=(ImageView)findViewById(R.id.circle_image);
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
			@Override
			public void itemClick(View view, int pos) {
				// Each position maps to a fixed screen and id: 0 to "6", 1 to "5", 2 to "4", 3 to
				// "3", 4 to "2", 5 to "1". EightDetailTenActivity, opened at position 2, sends its
				// id as the "id" request field.
				switch (pos) {
					case 0:
						Intent intent1=new Intent(EightPlateActivity.this,EightDetailLifeLuckActivity.class);
						intent1.putExtra("id","6");
						startActivity(intent1);
						break;
					case 1:
						// A user counts as a member when either isVipApp or isVip is true; only
						// when both are false does the dialog replace the detail screen.
						if(!mUserSharedper.isVipApp()&&!mUserSharedper.isVip()){
							simpleDialog.showDialog();
						}else{
							Intent intent2=new Intent(EightPlateActivity.this,EightDetailMonWorkLuckActivity.class);
							intent2.putExtra("id","5");
							startActivity(intent2);
						}
						break;
					case 2:
						Intent intent3=new Intent(EightPlateActivity.this,EightDetailTenActivity.class);
						intent3.putExtra("id","4");
						startActivity(intent3);
						break;
					case 3:
						if(!mUserSharedper.isVipApp()&&!mUserSharedper.isVip()){
							simpleDialog.showDialog();
						}else{
							Intent intent4=new Intent(EightPlateActivity.this,EightDetailLoveActivity.class);
							intent4.putExtra("id","3");
							startActivity(intent4);
						}
						break;
					case 4:
						Intent intent5=new Intent(EightPlateActivity.this,EightDetailHealthActivity.class);
						intent5.putExtra("id","2");
						startActivity(intent5);
						break;
					case 5:
						if(!mUserSharedper.isVipApp()&&!mUserSharedper.isVip()){
							simpleDialog.showDialog();
						}else{
							Intent intent6=new Intent(EightPlateActivity.this,EightDetailFlowLuckActivity.class);
							intent6.putExtra("id","1");
							startActivity(intent6);
						}
						break;
				}
			}
		});
		circle_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				skipActivity(EightCharactersActivity.class);
			}
		});
		bazi_listview=(ListViewCannotScroll)findViewById(R.id.bazi_listview);
		bazi_back_image=(ImageView)findViewById(R.id.bazi_back_image);
		// The adapter starts on the empty mList; onResponse later hands it the fetched list
		// through setCount.
		mEightPlateAdapter=new EightPlateAdapter(this,mList);
		bazi_listview.setAdapter(mEightPlateAdapter);
		postData();
		bazi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Row 0 is gated like menu positions 1, 3 and 5 and opens EightDetailFateActivity
				// with id "7"; row 1 opens EightDetailFourActivity with id "8" for every user.
				if(i==0){

					if(!mUserSharedper.isVipApp()&&!mUserSharedper.isVip()){
						simpleDialog.showDialog();
					}else {
						Intent intent = new Intent(EightPlateActivity.this, EightDetailFateActivity.class);
						intent.putExtra("id", "7");
						startActivity(intent);
					}
				}else if(i==1){
					Intent intent=new Intent(EightPlateActivity.this, EightDetailFourActivity.class);
					intent.putExtra("id","8");
					startActivity(intent);
				}else{
					// Any other row reads title and url from mList at the clicked position and
					// prefixes the url with Config.App.HttpH5Root, e.g. a url of "a.html" becomes
					// HttpH5Root followed by "a.html".
					Intent intent=new Intent(EightPlateActivity.this,WebviewActivity.class);
					intent.putExtra("canGoBack",true);
					intent.putExtra("title",mList.get(i).getTitle());
					intent.putExtra("url", Config.App.HttpH5Root+mList.get(i).getUrl());
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The side length is the window width minus the dip100 dimension in pixels, e.g. a 1080 px
		// window with dip100 at 300 px gives 780. The value is used as both width and height, so
		// the background stays square and centered, and it is recomputed on every focus change,
		// gained or lost.
		radius=(int) (DipUtil.getWindowWidth(EightPlateActivity.this)-getResources().getDimension(R.dimen.dip100));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(radius, radius);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bazi_back_image.setLayoutParams(params);
		bazi_back_image.setImageResource(R.drawable.bazi_back2);
	}
	private void postData() {
		showLoadDialog();
		HashMap<String, String> map = new HashMap<>();
		// Sent as type "0" under tag 0, the only tag onResponse acts on.
		map.put("type", "0");
		NetPackageParams params = new NetPackageParams(Config.Url.UrlBaziHome, map, 0);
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
				eightPlateEntry = JsonUtil.fromJson(result, EightPlateEntry.class);
				// mList is reassigned as well as passed to the adapter because the row click
				// listener reads titles and urls from this field by position.
				mList=eightPlateEntry.getContent().getList();
				mEightPlateAdapter.setCount(this,mList);
			}
		} else {
			// On failure, the server's description is shown as a toast and the existing rows stay.
			showShortToast(NetHelper.getDescByJson(result));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSure() {
		// Dismisses the prompt first, then opens WebviewActivity with the UrlH5Vip address, the
		// "VIP" title and mPageType 1.
		simpleDialog.dismiss();
		Intent intentH5 = new Intent(this,WebviewActivity.class);
		intentH5.putExtra("title", "VIP");
		intentH5.putExtra("url", Config.Url.UrlH5Vip);
		intentH5.putExtra("mPageType", 1);
		startActivity(intentH5);
	}
}
