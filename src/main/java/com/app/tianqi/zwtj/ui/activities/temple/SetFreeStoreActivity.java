/*
 * Shows a fixed grid of seven release items on the temple page and lets the user confirm and pay
 * for one of them. The shop list comes back from a request tagged 0, is filtered against a
 * whitelist of ids into mData, and is bound into three parallel view arrays whose index is the
 * slot number. Tapping a slot opens a chant dialog whose confirm button posts a request tagged 1.
 * onResponse routes on the tag: a successful purchase returns the shop id and name to the caller,
 * and a membership error offers the VIP web page.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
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
import com.app.tianqi.zwtj.models.LssStoreEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description：寺庙-放生品种
 */

public class SetFreeStoreActivity extends BaseTempleActivity implements View.OnClickListener{
    /**
     * Item image, animation and caption views for the seven layout slots share one index, so slot
     * i always shows mData.get(i).
     */
    private ImageView[] mStoreIvList;
    private ImageView[] mAnimIvList;
    private TextView[] mTitleIvList;
    private ImageView mBgIv1;
    private int mWidth = 750;
    private View mView;
    /**
     * Holds the whitelisted shop entries in server order. The click handler and the binding loop
     * both index it by slot number.
     */
    private List<LssStoreEntry.ContentBean> mData;
    /**
     * Only one selection dialog is kept alive. A new tap dismisses the old dialog before it builds
     * another.
     */
    private CommonDialog mCommonDialog = null;
    /**
     * Stays null until the shop list response is parsed, so taps made before the data arrives do
     * nothing.
     */
    LssStoreEntry mEntry = null;
    /**
     * Whitelist of shop ids to show. It has seven entries to match the seven slots, and id "146"
     * gets its animation hidden when it is bound.
     */
    String [] mIds = {"5","30","31","32","33","34","146"};
    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_set_free_store);
        setTitle("放生品种");

        // All three arrays are sized to the seven layout slots, which is the same count as mIds.
        mStoreIvList = new ImageView[7];
        mAnimIvList = new ImageView[7];
        mTitleIvList = new TextView[7];


        mStoreIvList[0] = (ImageView)findViewById(R.id.store1);
        mStoreIvList[1] = (ImageView)findViewById(R.id.store2);
        mStoreIvList[2] = (ImageView)findViewById(R.id.store3);
        mStoreIvList[3] = (ImageView)findViewById(R.id.store4);
        mStoreIvList[4] = (ImageView)findViewById(R.id.store5);
        mStoreIvList[5] = (ImageView)findViewById(R.id.store6);
        mStoreIvList[5] = (ImageView)findViewById(R.id.store6);
        mStoreIvList[6] = (ImageView)findViewById(R.id.store7);

        mAnimIvList[0] = (ImageView)findViewById(R.id.anim1);
        mAnimIvList[1] = (ImageView)findViewById(R.id.anim2);
        mAnimIvList[2] = (ImageView)findViewById(R.id.anim3);
        mAnimIvList[3] = (ImageView)findViewById(R.id.anim4);
        mAnimIvList[4] = (ImageView)findViewById(R.id.anim5);
        mAnimIvList[5] = (ImageView)findViewById(R.id.anim6);
        mAnimIvList[6] = (ImageView)findViewById(R.id.anim7);

        mTitleIvList[0] = (TextView) findViewById(R.id.title1);
        mTitleIvList[1] = (TextView) findViewById(R.id.title2);
        mTitleIvList[2] = (TextView) findViewById(R.id.title3);
        mTitleIvList[3] = (TextView) findViewById(R.id.title4);
        mTitleIvList[4] = (TextView) findViewById(R.id.title5);
        mTitleIvList[5] = (TextView) findViewById(R.id.title6);
        mTitleIvList[6] = (TextView) findViewById(R.id.title7);


        for (int i = 0; i < mStoreIvList.length; i++) {
            // Every slot's animation starts here, before any data has loaded. The cast requires
            // each anim view's drawable to be an AnimationDrawable.
            AnimationDrawable animation = (AnimationDrawable) mAnimIvList[i].getDrawable();
            animation.start();
            mStoreIvList[i].setClickable(true);
            // The slot index is stored on the view so the listener can recover which slot was
            // tapped.
            mStoreIvList[i].setTag(R.id.tag_01, i);
            mStoreIvList[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEntry != null){
                        int i = (int) v.getTag(R.id.tag_01);

                        // the views show the filtered list, so the clicked slot maps into mData
                        final LssStoreEntry.ContentBean bean = i < mData.size() ? mData.get(i) : null;
                        // The first price entry of getCat() is read below, so an item needs a
                        // non-null price list to open the dialog.
                        if( bean != null && bean.getCat() != null){
                            if (mCommonDialog != null) {
                                mCommonDialog.dismiss();
                                mCommonDialog = null;
                            }
                            mCommonDialog = new CommonDialog(SetFreeStoreActivity.this);
                            mCommonDialog.setContent("称名（念三遍）：南无本师释迦牟尼佛！南无西方极乐世界阿弥陀佛！南无观世音菩萨！南无大势至菩萨！南无大愿地藏王菩萨！南无清静大海众菩萨！\n" +
                                    "\n" +
                                    "忏悔（念三遍）：往昔所造诸恶业。皆由无始贪嗔痴。从身语意之所生。今在佛前求忏悔。\n" +
                                    "\n" +
                                    "皈依（念三遍）：皈依佛。皈依法。皈依僧。皈依佛两足尊。皈依法离欲尊。皈依僧众中尊。皈依佛不堕地狱。皈依法不堕饿鬼。皈依僧不堕傍生。皈依佛竟。皈依法竟。皈依僧竟。\n" +
                                    "\n" +
                                    "念佛（念数遍）：南无阿弥陀佛！阿弥陀佛！\n" +
                                    "\n" +
                                    "开始放声（念三遍）：希望你们被放生以后获尽天年。临命终时乘佛本愿往生极乐。");
                            mCommonDialog.showDialog();
                            // The button label is set to the first price entry's price after the
                            // dialog is shown.
                            mCommonDialog.setBtnText(bean.getCat().get(0).getPrice());

                            mCommonDialog.setCommonDialogLisTener(new CommonDialog.CommonDialogLisTener() {
                                @Override
                                public void onSure(int type) {
                                    // The dialog always closes on confirm. Only type 1 starts the
                                    // purchase request.
                                    mCommonDialog.dismiss();
                                    if (type == 1){
                                        // The purchase request is built from the item's cid, the
                                        // first price entry's id as the price id, the item id as
                                        // the shop id, and its shop name.
                                        loadDataSetFree(bean.getCid(),bean.getCat().get(0).getId(),bean.getId(),bean.getShop_name());
                                    }
                                }
                            });
                        }

                    }
                }
            });
        }
        // The shop list request goes out as soon as the views and listeners are set up.
        loadData();
    }

    @Override
    protected void iniData() {
        super.iniData();
        mWidth = DipUtil.getWindowWidth(this);
        // Recreated empty here. The shop list response appends the filtered entries to this list.
        mData = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }

    /**
     * Requests the shop list for type "6". Tag 0 tells onResponse to treat the reply as the list
     * to bind.
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type","6");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShoplist, param, 0), this);
    }

    private void loadDataSetFree(String cid,String priceid,String shopId,String shopName) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cid",cid);
        param.put("priceid", priceid);
        param.put("shopid", shopId);
        // The shop name rides along in the request params under this key, so onResponse can read
        // it back from packageParams when it returns the result.
        param.put("temp321654987name",shopName);//为了在返回的时候使用
        // Tag 1 marks this as the purchase reply in onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserfree, param, 1), this);
    }

    @Override
    public void onResponse(String response, Call call, Response okHttpResponse, NetPackageParams packageParams) {
        super.onResponse(response, call, okHttpResponse, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();

        // The result code picks one of three outcomes: success (then split by tag), SetFreeNoOne
        // (the VIP offer), or anything else (a toast with the server's message).
        if (NetHelper.getResultByJson(response) == NetCode.Success) {
            if (packageParams.getmTag() == 0) {
                mEntry = JsonUtil.fromJson(response, LssStoreEntry.class);
                if (mEntry != null && mEntry.getContent() != null) {

                    // Keeps only content items whose id appears in mIds, in the order the server
                    // sent them. For example, server ids 30, 7, 5 yield mData = [30, 5]. The break
                    // stops scanning mIds once an item has matched.
                    for (int i = 0; i < mEntry.getContent().size(); i++) {
                        for (int j = 0; j <mIds.length ; j++) {
                            if (mEntry.getContent().get(i).getId().equals(mIds[j])) {
                                mData.add(mEntry.getContent().get(i));
                                break;
                            }
                        }
                    }

                    for (int i = 0; i < mData.size(); i++) {
                        // The item with id "146" keeps its image but has its animation view
                        // hidden.
                        if(mData.get(i).getId().equals("146")){
                            mAnimIvList[i].setVisibility(View.INVISIBLE);
                        }
                        mTitleIvList[i].setGravity(Gravity.CENTER_HORIZONTAL);
                        ImageLoadUtil.loadImg(this,mData.get(i).getShop_img(),mStoreIvList[i]);

                        // The caption is the shop name in orange plus, when a price list exists, a
                        // new line with the first price followed by "天玉". For example, price "10"
                        // gives the name, then "10天玉".
                        mTitleIvList[i].setText(CommonUtil.getHtmlFromStrs(mData.get(i).getShop_name(),"#ff7800",mData.get(i).getCat() == null ? "" : "\n"+mData.get(i).getCat().get(0).getPrice()+ "天玉","#b55221"));
                    }

                    // Slots with no matching entry are hidden. For example, 5 matches hide slots 5
                    // and 6.
                    if(mData.size() < mIds.length){
                        for(int i = mData.size() ; i<mIds.length; i++ ){
                            mStoreIvList[i].setVisibility(View.INVISIBLE);
                            mAnimIvList[i].setVisibility(View.INVISIBLE);
                        }

                    }
                }
            }else if (packageParams.getmTag() == 1){
                //放生成功,返回上一个页面
                Intent intent = getIntent();
                // The shop id and name come from the request's own params, not from the response
                // body, and are put into the launching intent that is handed back with RESULT_OK.
                intent.putExtra("id",(String)packageParams.getParams().get("shopid"));
                intent.putExtra("name",(String)packageParams.getParams().get("temp321654987name"));
                setResult(RESULT_OK,intent);
                finish();
            }
        } else if(NetHelper.getResultByJson(response) == NetCode.SetFreeNoOne) {
            final CommonDialog dialog = new CommonDialog(SetFreeStoreActivity.this);
            dialog.setContent(NetHelper.getDescByJson(response));
            dialog.setBtnText("成为VIP");
            dialog.setCommonDialogLisTener(new CommonDialog.CommonDialogLisTener() {
                @Override
                public void onSure(int type) {
                    dialog.dismiss();
                    if (type == 1) {
                        Intent intent = new Intent(SetFreeStoreActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "VIP");
                        // The VIP page opens in the shared web view with page type 1.
                        intent.putExtra("url", Config.Url.UrlH5Vip);
                        intent.putExtra("mPageType", 1);
                        startActivity(intent);
                    }
                }
            });
            dialog.showDialog();
        }else{
            // Any other failure code shows the server's description as a short toast.
            showShortToast(NetHelper.getDescByJson(response));
        }
    }
}
