/*
 * Shows a tree with seven note images that can be tapped, and places each note at a position
 * scaled from a 750-wide design to the current screen. A request with tag 0 loads the notes, and a
 * request with tag 1 blesses one of them. onResponse tells the two apart by tag. Tapping note i
 * opens a LoveTreeDialog for entry i. Confirming with type 2 sends a blessing, and the note's
 * index travels in the request params so the reply can update that entry and the dialog. A
 * successful return from LoveTreeEditActivity plays a light animation once, then hides it.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.LoveTreeEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.dialogs.LoveTreeDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/*
姻缘树
 */
public class LoveTreeActivity extends BaseTempleActivity implements View.OnClickListener {

    private ImageView mHuaIv;
    private RelativeLayout mContentRly;
    private ImageView[] mContentIvs;
    private ImageView mAnimIv;
    private Handler mTimeGoneHandler;

    /**
     * mWidth and mHeight stay 750 and 1280 until iniData replaces them with the window width and
     * the window height minus the title bar.
     */
    private int mWidth = 750;
    private int mHeight = 1280;
    int defaultWidth = 750;
    int defaultHeight = 1206;
    LoveTreeEntry mEntry = null;
    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_love_tree);
        setTitle("姻缘树");

        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);

        mHuaIv =  (ImageView) findViewById(R.id.hua);
        AnimationDrawable drawable = (AnimationDrawable) mHuaIv.getDrawable();
        drawable.start();

        mContentRly = (RelativeLayout) findViewById(R.id.content_view);
        // The first seven children of content_view must be ImageViews, or the cast below throws.
        // Slot i is tagged with i so the shared click handler knows which entry it maps to.
        mContentIvs = new ImageView[7];
        for (int i = 0; i < mContentIvs.length; i++) {
            ImageView image = (ImageView) mContentRly.getChildAt(i);
            mContentIvs[i] = image;
            mContentIvs[i].setClickable(true);
            mContentIvs[i].setTag(i);
            mContentIvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = (Integer) v.getTag();
                    // Notes beyond the number of loaded entries, or taps before any load, do
                    // nothing. With three entries, only notes 0 to 2 open a dialog.
                    if(mEntry!=null&&mEntry.getContent()!=null&&index>=0&&index<mEntry.getContent().size()){
                        final LoveTreeEntry.ContentBean bean =mEntry.getContent().get(index);
                        mDialog = new LoveTreeDialog(LoveTreeActivity.this);
                        mDialog.setData(bean.getHeadicon(),bean.getUsername(),bean.getAdd_time(),bean.getContent(),
                                bean.getWish_count()+"人祝福他",StrUtil.nullToStr(bean.getIsbless()));
                        mDialog.showDialog();
                        mDialog.setCommonDialogLisTener(new LoveTreeDialog.CommonDialogLisTener() {
                            @Override
                            public void onSure(int type) {
                                // Type 2 is the bless action. It sends the blessing and leaves the
                                // dialog open, so onResponse can refresh its count. Any other type
                                // just closes it.
                                if(type == 2){
                                    loadData( bean.getUid(), bean.getId(),index);
                                }else{
                                    mDialog.dismiss();
                                }
                            }
                        });
                        mDialog.setCanceledOnTouchOutside(true);
                    }
                }
            });
        }

        mAnimIv =(ImageView) findViewById(R.id.anim_light);
        // Music defaults to on when no "music_lovetree" value has been stored. The toggle below
        // writes the new state back and applies it at once.
        boolean MusicSetfree = mUserSharedper.getBoolean("music_lovetree",true);
        setPlay(MusicSetfree);
        findViewById(R.id.music_iv).setSelected(MusicSetfree);
        findViewById(R.id.music_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                mUserSharedper.putBoolean("music_lovetree",v.isSelected());
                setPlay(v.isSelected());
            }
        });
        iniBgm(7);
        setContentUi();
        loadData();
    }

    @Override
    protected void iniData() {
        super.iniData();
        mWidth = DipUtil.getWindowWidth(this);
        mHeight = DipUtil.getWindowHeight(this) - (int) getResources().getDimension(R.dimen.title_height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right1:
                Intent intent1 = new Intent(this, WebviewActivity.class);
                intent1.putExtra("title", "功德说明");
                intent1.putExtra("url", Config.Url.UrlH5_Love);
                startActivity(intent1);
                break;
        }
    }


    private void setContentUi() {

        // Each pair is a note's left and top offset in design units. setLightUi scales them to the
        // screen.
        setLightUi(mContentIvs[0], 116, 292);
        setLightUi(mContentIvs[1], 204, 382);
        setLightUi(mContentIvs[2], 316, 272);
        setLightUi(mContentIvs[3], 410, 426);
        setLightUi(mContentIvs[4], 508, 104);
        setLightUi(mContentIvs[5], 530, 510);
        setLightUi(mContentIvs[6], 574, 280);

    }

    private void setLightUi(ImageView image, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Example: on a 1080 px wide window, the left value 116 becomes 1080*116/750 = 167 px,
        // using integer division. The top value is scaled the same way, against 1206.
        params.leftMargin = (mWidth * width) / defaultWidth;
        params.topMargin = (mHeight * height) / defaultHeight;
        image.setLayoutParams(params);
    }

    /**
     * 点击挂条点
     */
    public void onDoneListener(View view) {
        // Request code 0 is not checked in onActivityResult, which reacts to RESULT_OK alone.
        Intent intent = new Intent(this, LoveTreeEditActivity.class);
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            //挂条成功

            mAnimIv.setVisibility(View.VISIBLE);
            AnimationDrawable mDrawable = (AnimationDrawable) mAnimIv.getDrawable();
            mDrawable.start();
            int duration = 0;
            // The hide delay is the sum of all frame durations, so the animation plays through
            // once. For example, 10 frames of 100 ms hide the image after 1000 ms.
            for (int i = 0; i < mDrawable.getNumberOfFrames(); i++) {
                duration += mDrawable.getDuration(i);
            }

            mTimeGoneHandler = new Handler();
            mTimeGoneHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimIv.setVisibility(View.GONE);
                }
            }, duration);
        }
    }

    private void loadData(){
        // Loads the notes with an empty parameter map. Tag 0 routes the reply to the parsing
        // branch in onResponse.
        showLoadDialog();
        HashMap<String,String> param = new HashMap<String,String>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMarriagetree,param,0),this);
    }
    LoveTreeDialog mDialog;
    /**
     * Blesses one entry. Tag 1 plus the index stored under "temp321654987index" let onResponse
     * find which local entry to update without another load.
     */
    private void loadData( int form_uid, int id,  int index){
        showLoadDialog();
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("form_uid",""+form_uid);//操作用户ID
        param.put("cattype","8");//操作类型
        param.put("id",""+id);//操作ID
        param.put("temp321654987index",""+index);//临时使用
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBless,param,1),this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();

        // Any non-success result only shows the server's description, and local state is left as
        // it was.
        if(NetHelper.getResultByJson(result) != NetCode.Success){
            showShortToast(NetHelper.getDescByJson(result));
        }else {
            if(packageParams.getmTag() == 0){
                mEntry = JsonUtil.fromJson(result, LoveTreeEntry.class);
                if(mEntry!=null&&mEntry.getContent()==null){//空了

                }
            }else if(packageParams.getmTag() == 1){
                // The index comes back from the same request's params. The entry is marked blessed
                // and its count increases by one, so "5" becomes "6", and the open dialog then
                // shows "6人祝福他".
                int index= StrUtil.nullToInt(packageParams.getParams().get("temp321654987index"));
                LoveTreeEntry.ContentBean bean =  mEntry.getContent().get(index);
                bean.setIsbless("1");
                mEntry.getContent().get(index).setWish_count(""+(StrUtil.nullToInt(bean.getWish_count())+1));
               if(mDialog!=null){
                   mDialog.setIsbless("1",bean.getWish_count()+"人祝福他");
               }

            }
        }
    }
}
