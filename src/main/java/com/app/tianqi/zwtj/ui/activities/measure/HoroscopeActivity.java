/*
 * Shows today's horoscope for the sign passed in the "star_rela" extra. iniData reads that
 * YunshiBean, and iniView draws its icon, first star rating, name and date before requesting the
 * per-topic breakdown. onResponse turns the percentage strings into polygon values, fills the
 * lucky color, number and match labels and the five forecast lines. For a logged-in user it also
 * adds a share action that sends the passed star counts and the first forecast line to showShare.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.view.View;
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
import com.app.tianqi.zwtj.models.IndexPageEntry;
import com.app.tianqi.zwtj.models.XingZuoEntry;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.widgets.CustonRatingbar;
import com.app.tianqi.zwtj.ui.widgets.PolygonView;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HoroscopeActivity extends BaseActivity {
	private IndexPageEntry.ContentBean.YunshiBean mYunshi;
	@Override
	protected void iniData() {
		super.iniData();
		// May be null if the extra is absent; the header drawing in iniView then is skipped, but
		// the request is still sent.
		mYunshi = (IndexPageEntry.ContentBean.YunshiBean) getIntent().getSerializableExtra("star_rela");

	}

	@Override
	protected void iniView() {
		super.iniView();
		setContentView(R.layout.activity_horoscope);
		setTitle("今日星座运势");
		// Reads the mYunshi set in iniData, so iniData has to run before iniView for the header to
		// appear.
		if (mYunshi != null) {
			ImageView imageView = (ImageView) findViewById(R.id.iv_star_scorpio);
			ImageLoadUtil.loadImg(this,mYunshi.getIcon(), imageView);

			CustonRatingbar cr1 = (CustonRatingbar) findViewById(R.id.cr1);
			// Star entry 0 goes through StrUtil.nullToInt and is passed with a maximum of 5 to
			// setmLikeCount, e.g. "3" becomes 3 out of 5.
			int starnum = StrUtil.nullToInt(mYunshi.getStar().get(0).getStarnum());
			cr1.setmLikeCount(5, starnum);

			((TextView) findViewById(R.id.tv_name)).setText(mYunshi.getXingzuo());
			((TextView) findViewById(R.id.tv_date)).setText("（" + mYunshi.getTime() + "）");
		}
		loadData();
	}

	private void loadData() {
		showLoadDialog();
		HashMap<String, String> param = new HashMap<>();
		// The request carries no form fields; tag 0 is the only tag onResponse acts on.
		NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlBaZiXingZuo, param, 0);
		mNetUtil.loadDataPost(packageParams, this);
		LogUtil.e(packageParams.getUrlFull());
	}

	@Override
	public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
		super.onResponse(result, call, response, packageParams);
		hideLoadDialog();
		LogUtil.e(packageParams.getUrlFull());
		if (NetHelper.getResultByJson(result) == NetCode.Success) {
			if (packageParams.getmTag() == 0) {
				XingZuoEntry entry = JsonUtil.fromJson(result, XingZuoEntry.class);

				// Guards against a failed parse or missing content; the kaiyun and yunshi reads
				// below assume both are present.
				if(entry!=null&&entry.getContent()!=null){
					List<String> zhanbi=entry.getContent().getZhanbi();
					PolygonView pv = (PolygonView) findViewById(R.id.polygonview);

					List<Float> area=new ArrayList<>();
					for(int i=0;i<zhanbi.size();i++){
						LogUtil.e(zhanbi.get(i).split("%")[0]);
						// Each entry such as "80%" is cut at the percent sign, parsed, then
						// divided by 10 and by 2.5, so 80% gives 3.2 and 100% gives 4.0.
						area.add((StrUtil.StringToFloat(zhanbi.get(i).split("%")[0]) / 10f) / 2.5f);
					}
					// Five fixed axis labels (wealth, health, negotiation, work, love) are passed
					// together with the raw strings and the scaled values.
					String[] name ={"财运","健康", "商谈", "工作", "爱情"};
					pv.setCount(zhanbi,area,name);

					XingZuoEntry.ContentBean.KaiyunBean kaiyun=entry.getContent().getKaiyun();
					((TextView) findViewById(R.id.tv_luckcol)).setText("幸运颜色："+kaiyun.getLuckcol());
					((TextView) findViewById(R.id.tv_lucknum)).setText(kaiyun.getLucknum());
					((TextView) findViewById(R.id.tv_luckxinzuo)).setText("速配星座："+kaiyun.getLuckxinzuo());

					final List<String> yunshi=entry.getContent().getYunshi();

					((TextView) findViewById(R.id.tv_label1)).setText(yunshi.get(0));
					((TextView) findViewById(R.id.tv_label2)).setText(yunshi.get(1));
					((TextView) findViewById(R.id.tv_label3)).setText(yunshi.get(2));
					((TextView) findViewById(R.id.tv_label4)).setText(yunshi.get(3));
					((TextView) findViewById(R.id.tv_label5)).setText(yunshi.get(4));

						// The share action is added only if the user is logged in at the moment
						// the reply arrives.
						if (isLogin()) {
							mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
							mTitleHelper.getmRightTv1().setText("分享");
							mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (mYunshi != null && mYunshi.getStar() != null) {
										// Star entries map to share fields as 2 to career, 3 to
										// money, 1 to emotion and 0 to whole; the first forecast
										// line goes as detail.
										showShare(mYunshi.getStar().get(2).getStarnum(), mYunshi.getStar().get(3).getStarnum(), mYunshi.getStar().get(1).getStarnum(), mYunshi.getStar().get(0).getStarnum(), yunshi.get(0));
									}
								}
							});
						}
				}

			}

		} else {
			showShortToast(NetHelper.getDescByJson(result));
		}
	}

	private void showShare(String career, String money, String emotion, String whole, String detail) {
		// Passes the page name "todayxz.html" and the uid, career, money, emotion, whole and
		// detail pairs to NetHelper.getH5Url to build the shared link.
		String url = NetHelper.getH5Url("todayxz.html", "uid", mUserSharedper.getUid(), "career", career, "money", money, "emotion", emotion, "whole", whole, "detail", detail);
		ShareDialog dialog = new ShareDialog(this);
		dialog.setShareType("8");
		// The title begins with the stored "username" value, with "" passed as the default to
		// getString.
		dialog.setShareContent(mUserSharedper.getString("username", "") + "向您分享了他的今日星座运势", "运势的好坏，就是告诉您如何趋吉避凶！来看下您今日运势如何吧！", url);
		dialog.showDialog();
	}

}
