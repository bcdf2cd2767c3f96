/*
 * Shows a wish-lamp scene of eight animated lamps, placed by scaling fixed design coordinates to
 * the window, fetches the lamp list and lets the user open a lamp's details and bless it. Clicking
 * lamp i shows a LampDialog for item i of mEntry's content. Choosing bless posts a request whose
 * response marks that item blessed, raises its count and updates the open dialog. Lighting a new
 * lamp goes through LampUpActivity, whose result plays a hand animation and a sound and then shows
 * a dedication dialog that can lead to sharing. Every response arrives in onResponse and is routed
 * by the package tag: 0 for the list and 1 for a blessing.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import com.app.tianqi.zwtj.models.LampListEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.dialogs.HxDialog;
import com.app.tianqi.zwtj.ui.dialogs.LampDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LampActivity extends BaseTempleActivity implements View.OnClickListener {


    private RelativeLayout mLightRly;
    /**
     * Lamp views taken from the first eight children of content_view1; position i here pairs with
     * item i of the loaded list.
     */
    private ImageView[] mLightIvs;

    /**
     * Target area for scaling; these defaults hold until iniData sets the window width and the
     * window height less the title bar.
     */
    private int mWidth = 750;
    private int mHeight = 1280;
    /**
     * Design canvas size that the hard-coded lamp coordinates in setLightUi are measured against.
     */
    int defaultWidth = 750;
    int defaultHeight = 1206;
    /**
     * Lamp list from the last successful tag-0 response; it is null until then, so lamp clicks do
     * nothing before it arrives.
     */
    LampListEntry mEntry=null;
    private ImageView mAnimIv;
    /**
     * Maps the id string returned by LampUpActivity to the hand animation played after lighting.
     */
    private Map<String,Integer> mAnimRes;
    private Handler mTimeGoneHandler;
    /**
     * Most recently opened lamp dialog, kept so a blessing response can refresh it.
     */
    private LampDialog mDialog;
    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_lamp);
        setTitle("许愿灯");
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);

        mLightRly = (RelativeLayout) findViewById(R.id.content_view1);
        mAnimIv=(ImageView)findViewById(R.id.anim_light);
        mLightIvs = new ImageView[8];
        for (int i = 0; i < mLightIvs.length; i++) {
            ImageView image = (ImageView) mLightRly.getChildAt(i);
            mLightIvs[i] = image;
            // The index is stored on the view so the shared click logic knows which list item the
            // lamp belongs to.
            mLightIvs[i].setTag(R.id.tag_01,i);
            mLightIvs[i].setClickable(true);
            mLightIvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=(int)v.getTag(R.id.tag_01);
                    // Ignores the click when the list hasn't loaded or has fewer items than lamps;
                    // for example, a list of five items leaves lamps 5 to 7 inert.
                    if(mEntry==null||mEntry.getContent()==null||index<0||index>=mEntry.getContent().size())
                        return;
                    final LampListEntry.ContentBean bean=mEntry.getContent().get(index);
                    mDialog=new LampDialog(LampActivity.this);
                    mDialog.setData(bean.getHeadicon(),bean.getApt()+"："+bean.getUsername(),
                             bean.getAdd_time(),bean.getWish_desc(),bean.getWish_count()+"人祝福他",bean.getShop_img(),bean.getIsbless());
                    mDialog.showDialog();
                    mDialog.setCommonDialogLisTener(new LampDialog.CommonDialogLisTener() {
                        @Override
                        public void onSure(int type) {
                            // Type 2 from the dialog requests a blessing for this item; any other
                            // type just closes it.
                            if(type==2){
                                // Passes the lamp index along so onResponse can find the same item
                                // once the blessing succeeds.
                                loadData(bean.getUid(),bean.getId(),index);
                            }else{
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            });
            // Each lamp's drawable must be an AnimationDrawable for this cast to succeed; it is
            // started right away, so the lamps animate before the data loads.
            AnimationDrawable drawable=(AnimationDrawable) mLightIvs[i].getDrawable();
            drawable.start();
        }
        // The music preference defaults to on, and the music button's selected state mirrors it;
        // each tap flips the state, saves it and applies it.
        boolean MusicSetfree=mUserSharedper.getBoolean("music_lamp",true);
        setPlay(MusicSetfree);
        findViewById(R.id.music_iv).setSelected(MusicSetfree);
        findViewById(R.id.music_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                mUserSharedper.putBoolean("music_lamp",v.isSelected());
                setPlay(v.isSelected());
            }
        });
        iniBgm(4);
        // Runs after the loop because it positions the views collected into mLightIvs.
        setLightUi();
        loadData();
    }

    @Override
    protected void iniData() {
        super.iniData();
        // The height excludes the title bar, so lamp positions are scaled within the content area
        // only.
        mWidth = DipUtil.getWindowWidth(this);
        mHeight = DipUtil.getWindowHeight(this)
                - (int) getResources().getDimension(R.dimen.title_height);

        mAnimRes=new HashMap<>();
        mAnimRes.put("41",R.drawable.anim_xyc_light_hand1);
        mAnimRes.put("40",R.drawable.anim_xyc_light_hand2);
        mAnimRes.put("39",R.drawable.anim_xyc_light_hand3);
        mAnimRes.put("4",R.drawable.anim_xyc_light_hand4);
        mAnimRes.put("35",R.drawable.anim_xyc_light_hand5);
        mAnimRes.put("38",R.drawable.anim_xyc_light_hand6);
        mAnimRes.put("37",R.drawable.anim_xyc_light_hand7);
        mAnimRes.put("36",R.drawable.anim_xyc_light_hand8);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right1:
                Intent intent = new Intent(LampActivity.this, WebviewActivity.class);
                intent.putExtra("title", "功德说明");
                intent.putExtra("url", Config.Url.UrlH5_Lamp);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void setLightUi() {
        setLightUi(mLightIvs[0], 350, 630);
        setLightUi(mLightIvs[1], 220, 654);
        setLightUi(mLightIvs[2], 440, 682);
        setLightUi(mLightIvs[3], 138, 724);
        setLightUi(mLightIvs[4], 320, 718);
        setLightUi(mLightIvs[5], 44, 784);
        setLightUi(mLightIvs[6], 250, 790);
        setLightUi(mLightIvs[7], 418, 820);
    }

    private void setLightUi(ImageView image, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Multiplies before dividing to keep integer precision. For example, on a 1080-wide window
        // lamp 0 gets a left margin of 1080*350/750 = 504 px, and with mHeight 1700 its top margin
        // is 1700*630/1206 = 888 px.
        params.leftMargin = mWidth * width / defaultWidth;
        params.topMargin = mHeight * height / defaultHeight;
        image.setLayoutParams(params);
    }

    public void onLightListener(View view){
        Intent intent = new Intent(LampActivity.this, LampUpActivity.class);
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by onLightListener; any other code or result is ignored.
        if(resultCode==RESULT_OK && requestCode==0){
            String id=data.getStringExtra("id");
            final String name=data.getStringExtra("name");
            // Expects the returned id to be one of the eight keys filled in iniData.
            int animResId=mAnimRes.get(id);
            mAnimIv.setImageResource(animResId);
            mAnimIv.setVisibility(View.VISIBLE);
            AnimationDrawable mDrawable=(AnimationDrawable)mAnimIv.getDrawable();
            mDrawable.start();
            // The total animation length is the sum of all frame durations; for example, 12 frames
            // of 80 ms give 960 ms, so the delayed step runs when the animation ends.
            int duration=0;
            for(int i=0;i<mDrawable.getNumberOfFrames();i++){
                duration+=mDrawable.getDuration(i);
            }
            final MediaPlayer mediaPlayer=MediaPlayer.create(this,R.raw.voice_lamp_up);
            mediaPlayer.start();
            mTimeGoneHandler=new Handler();
            mTimeGoneHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the activity is finishing, only the sound is stopped and released, and no
                    // dialog is shown.
                    if(isFinishing()||LampActivity.this==null){
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        return;
                    }
                    // Hides the one-shot animation; the player is stopped and released on both
                    // paths, once per lighting.
                    mAnimIv.setVisibility(View.GONE);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    HxDialog dialog=new HxDialog(LampActivity.this);
                    dialog.setTitleTxt("缘主点灯成功，可以回向给亲友~");
                    dialog.setContent("愿以此功德，普及于一切，\n我等与众生，皆共成佛道。\n愿消三障诸烦恼，愿得智慧真明了，\n普愿障悉消除，世世常行菩萨道。");
                    dialog.setCommonDialogLisTener(new HxDialog.CommonDialogLisTener() {
                        @Override
                        public void onSure(int type) {
                            dialog.dismiss();
                            // Type 1 from the dedication dialog continues to sharing with the lamp
                            // name returned by LampUpActivity.
                            if(type==1){
                                showShare(name);
                            }
                        }
                    });
                    dialog.showDialog();
                }
            },duration);
        }
    }

    private void showShare(String name) {
        // The share link carries the lit lamp's name as parameter l of the lamp.html page.
        String url= NetHelper.getH5Url("lamp.html","l",name);
        ShareDialog dialog1=new ShareDialog(this);
        dialog1.setShareType("3");
        dialog1.setShareContent("在线许愿点灯，幸福延延绵绵","供灯者生生世世如同时间的明灯，慧灯照亮整个世界！",url);
        dialog1.showDialog();
    }

    public void onRankListener(View view){
        Intent intent = new Intent(LampActivity.this, LampRankActivity.class);
        startActivity(intent);
    }


    public void onMeListener(View view){
        Intent intent = new Intent(LampActivity.this, LampMeActivity.class);
        startActivity(intent);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Tag 0 marks this as the list request for onResponse.
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlLamplist, param, 0), this);
    }
    /**
     * 加载数据
     */
    private void loadData(String form_uid,int id,int index) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("form_uid", "" + form_uid);
        param.put("cattype", "6");
        param.put("id",""+id);
        // This extra entry isn't lamp data; it carries the index so that onResponse, which gets
        // these same params back, can find the blessed item. Tag 1 marks the request as a
        // blessing.
        param.put("temp321654987index",""+index);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBless, param, 1), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        // A non-success result only shows the server's message; mEntry and the dialog stay
        // unchanged.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        }
        else if (packageParams.getmTag() == 0) {
            // Replaces the whole list, which lamp clicks read from directly.
            mEntry = JsonUtil.fromJson(result, LampListEntry.class);
            if (mEntry != null && mEntry.getContent()==null) {

            }
        }else{
            // Reads back the index stored by loadData(String,int,int) to locate the blessed item.
            int index=StrUtil.nullToInt(packageParams.getParams().get("temp321654987index"));
            LampListEntry.ContentBean bean=mEntry.getContent().get(index);
            bean.setIsbless("1");
            // The wish count is kept as a string, so it is converted with StrUtil.nullToInt,
            // incremented and stored back; for example, "5" becomes "6".
            mEntry.getContent().get(index).setWish_count(""+(StrUtil.nullToInt(bean.getWish_count())+1));
            // Updates the last opened dialog with the blessed state and the new count text, for
            // example "6人祝福他".
            if(mDialog!=null){
                mDialog.setIsbless("1",bean.getWish_count()+"人祝福他");
            }
        }
    }
}
