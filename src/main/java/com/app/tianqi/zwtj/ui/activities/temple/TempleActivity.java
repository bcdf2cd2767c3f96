/*
 * Runs a temple screen whose altar scene is built in code, filled from a server response, and
 * driven by taps that open child activities. onCreate fills 60 placeholder cushion slots, then
 * initView lays out the views and registers a refresh receiver, initListener wires the taps, and
 * loadData posts the temple type. onResponse with tag 0 parses a TempleEntry, which the tap
 * handlers read, and rebuilds the paged cushion grid. onActivityResult and the receiver reload the
 * data; an incense result first plays a hand animation timed by MHandler, which reloads when it
 * ends.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.IncenseEntry;
import com.app.tianqi.zwtj.models.custom.TempleEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.IncenseGridViewAdpter;
import com.app.tianqi.zwtj.ui.adapters.MyViewPagerAdapter;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 拜佛
 */
public class TempleActivity extends BaseTempleActivity implements View.OnClickListener, CommonDialog.CommonDialogLisTener, IncenseGridViewAdpter.AppIncenseListener {

    /**
     * Top text line of the scene; onResponse sets it to the message carried in the last temple
     * response.
     */
    private TextView title_text;
    /**
     * Request codes and result codes share the values 1, 2 and 3. onActivityResult branches only
     * on the result code, so a child that finishes with 1 is handled as an incense result
     * whichever request started it. A canceled child returns Activity.RESULT_CANCELED (0), which
     * matches no branch and changes nothing.
     */
    public static int INCENSE = 1;
    public static int INCENSERESULT = 1;
    public static int CLIFFORF = 2;
    public static int CLIFFORFRESULT = 2;
    public static int BLESS = 3;
    public static int BLESSRESULT = 3;
    /**
     * Temple name from the launching intent; it becomes the screen title, is part of the share
     * text and is passed into the share URL.
     */
    private String name;
    private String info;
    private String price;
    private String shopId;
    private String priceId;
    private String cid;
    /**
     * Written only by onResponse and read only by the jiachi tap; the incense and bai handlers
     * declare local variables of the same name that shadow this field and read the status straight
     * from templeEntry instead.
     */
    private String status;
    /**
     * Set to "1" just before the incense-in-progress dialog is shown; onSure does not read it.
     */
    private String action;
    /**
     * Temple category from the launching intent. It must be non-null, because initView calls
     * type.equals on it. It is sent with every load, forwarded to every child activity and is part
     * of the music preference key.
     */
    String type;
    private CommonDialog mCommonDialog;
    /**
     * Null until the first successful tag 0 response; the incense image, qi and chan handlers
     * return early while it is null.
     */
    private TempleEntry templeEntry;
    private ImageView imageView1, imageView2, imageView3, bang_imageview,
            bai_imageview, qi_imageview, chan_imageview, jiachi_imageview, voice_image;
    private RelativeLayout temple_rela1;
    private ImageView page_back1, page_back2;
    /**
     * Drives the timed hand animation after an incense result; its pending messages are removed in
     * onDestroy.
     */
    private MHandler mMHandler;
    private PowerManager manager;
    private ViewPager viewPager; // android-support-v4中的滑动组件
    private List<View> viewPagerList; // 将要分页显示的View装入数组中
    /**
     * Holds exactly 60 entries from onCreate on; onResponse replaces slots with set() but never
     * adds or removes any, so the page count computed in initView stays valid.
     */
    private List<IncenseEntry> listDatas = new ArrayList<>();
    /**
     * Replaced by each response's incense list, which may be null or longer than the 60 slots.
     */
    private List<TempleEntry.ContentBean.IncenselistBean> peopleList = new ArrayList<>();

    /**
     * With 60 slots and 12 per page, initView computes totalPage = ceil(60 / 12) = 5, so five grid
     * pages and five dots.
     */
    private int mPageSize = 12;// 每页显示的最大数量
    private int totalPage; // 总页数
    private int screenWidth;
    private int screenHeight;
    /**
     * Milliseconds counted by MHandler since the hand animation started; reset to 0 when the
     * animation ends.
     */
    private int time=0;
    private ImageView hand_image;
    /**
     * Frame animation of the hand image; started in onActivityResult and stopped by MHandler or
     * onDestroy.
     */
    private AnimationDrawable animationHandDrawable;
    /**
     * Records which offering the last launched shop was for: "1" incense, "2" flowers, "3" fruit.
     * onActivityResult reads it to choose between the hand animation and a plain reload.
     */
    private String shopType="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temple_layout);
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);
        // Screen width in pixels; the two background images are sized from it so they span the
        // full width.
        screenWidth = DipUtil.getWindowWidth(this);
        screenHeight = DipUtil.getWindowHeight(this);
        // The slots must exist before initView runs, because the page count and the dot count are
        // derived from listDatas.size().
        for (int i = 0; i < 60; i++) {
            IncenseEntry incenseEntry = new IncenseEntry(R.drawable.temple_mat);
            listDatas.add(incenseEntry);
        }
        // Views must exist before initListener attaches handlers and before loadData's response
        // writes into them.
        initView();
        initListener();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Horizontal container that holds one page-indicator dot per grid page.
     */
    private LinearLayout group;
    /**
     * One dot per page, created in initView; onPageSelected swaps their images.
     */
    private ImageView[] ivPoints;// 小圆点图片的集合

    private ShareDialog mShareDialog;
    private TempleReFreshReceiver mTempleReFreshReceiver;
    private IntentFilter mIntentFilter;

    private void initView() {
        mShareDialog = new ShareDialog(this);
        // Registered here and unregistered in onDestroy; any broadcast with action
        // "temple_refresh" makes the receiver call loadData.
        mTempleReFreshReceiver = new TempleReFreshReceiver();
        mIntentFilter = new IntentFilter("temple_refresh");
        registerReceiver(mTempleReFreshReceiver, mIntentFilter);
        manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mMHandler = new MHandler();
        // Both extras are read before anything else uses them; the type branches at the end of
        // this method depend on type being set.
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        setTitle(name);
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCommonDialogLisTener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager's height is fixed at six dp30 units whatever the grid content measures.
        params.height = (int) getResources().getDimension(R.dimen.dp30) * 6;
        viewPager.setLayoutParams(params);
        group = (LinearLayout) findViewById(R.id.points);
        // Multiplying by 1.0 forces floating division so a partial last page is counted: 61 slots
        // would give ceil(5.08) = 6 pages, where integer division would give 5.
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<View>();
        // 创建小圆点
        ivPoints = new ImageView[totalPage];
        // Dot 0 starts selected because the pager first shows page 0.
        for (int i = 0; i < totalPage; i++) {
            ivPoints[i] = new ImageView(this);
            if (i == 0) {
                ivPoints[i].setImageResource(R.drawable.temple_dot_sel);
            } else {
                ivPoints[i].setImageResource(R.drawable.temple_dot);
            }
            ivPoints[i].setPadding(8, 8, 8, 8);
            group.addView(ivPoints[i]); // 加入小圆点到LinearLayout
        }

        // Repaints every dot on each page change so exactly one shows as selected.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < totalPage; i++) {
                    if (i == position) {
                        ivPoints[i].setImageResource(R.drawable.temple_dot_sel);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.temple_dot);
                    }
                }
            }
        });
        temple_rela1 = (RelativeLayout) findViewById(R.id.temple_rela1);
        page_back1 = (ImageView) findViewById(R.id.page_back1);
        page_back2 = (ImageView) findViewById(R.id.page_back2);
        RelativeLayout.LayoutParams bparams1 = (RelativeLayout.LayoutParams) page_back1.getLayoutParams();
        RelativeLayout.LayoutParams bparams2 = (RelativeLayout.LayoutParams) page_back2.getLayoutParams();
        bparams1.width = screenWidth;
        // Keeps a 750:603 aspect ratio with integer division; a 1080 px wide screen gives 1080 *
        // 603 / 750 = 868 px.
        bparams1.height = screenWidth * 603 / 750;
        page_back1.setLayoutParams(bparams1);
        bparams2.width = screenWidth;
        bparams2.height = screenWidth * 603 / 750;
        page_back2.setLayoutParams(bparams2);
        //添加光圈
        ImageView imageview_3 = new ImageView(this);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.height = DipUtil.dip2px(this, 281);
        params3.width = DipUtil.dip2px(this, 269);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.bottomMargin = DipUtil.dip2px(this, 80);
        imageview_3.setLayoutParams(params3);
        imageview_3.setImageResource(R.drawable.anim_temple_light);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageview_3.getDrawable();
        // The cast only holds because anim_temple_light is an animation-list drawable; starting it
        // here keeps the halo animating for the life of the screen.
        animationDrawable.start();
        temple_rela1.addView(imageview_3);
        //佛像
        imageView1 = new ImageView(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = DipUtil.dip2px(this, 245);
        // Keeps a 783:735 aspect ratio; if dip2px returns 735 px for 245 dp, the height is 735 *
        // 735 / 783 = 689 px.
        params1.height = (DipUtil.dip2px(this, 245) * 735) / 783;
        params1.bottomMargin = (int) getResources().getDimension(R.dimen.dp30);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Starts empty; onResponse loads the server's Buddha image into this view.
        imageView1.setImageResource(0);
        imageView1.setLayoutParams(params1);
        temple_rela1.addView(imageView1);
        //蜡烛
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = (int) getResources().getDimension(R.dimen.dp35);
                // Candle height keeps a 74:274 width-to-height ratio of the dp35 width.
                params2.height = ((int) getResources().getDimension(R.dimen.dp35) * 274) / 74;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.bottomMargin = (int) getResources().getDimension(R.dimen.dp10) * 3;
                params2.leftMargin = (int) getResources().getDimension(R.dimen.dip69) + (int) getResources().getDimension(R.dimen.dip16);
                imageView.setImageResource(R.drawable.temple_candle);
                imageView.setLayoutParams(params2);
                temple_rela1.addView(imageView);
            } else if (i == 1) {
                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = (int) getResources().getDimension(R.dimen.dp35);
                params2.height = ((int) getResources().getDimension(R.dimen.dp35) * 274) / 74;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.bottomMargin = (int) getResources().getDimension(R.dimen.dp10) * 3;
                params2.rightMargin = (int) getResources().getDimension(R.dimen.dip69) + (int) getResources().getDimension(R.dimen.dip16);
                imageView.setImageResource(R.drawable.temple_candle);
                imageView.setLayoutParams(params2);
                temple_rela1.addView(imageView);
            }
        }
        //烛火
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 16);
                // Flame width uses a 16 dp base while the height is the 20 dp base scaled by 274 /
                // 74.
                params2.height = (DipUtil.dip2px(this, 20) * 274) / 74;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Lifts the flames to four dp25 units plus dip2 above the bottom, above the
                // candles' dp30-based margin.
                params2.bottomMargin = ((int) getResources().getDimension(R.dimen.dp25) * 4) + (int) getResources().getDimension(R.dimen.dip2);
                params2.leftMargin = (int) getResources().getDimension(R.dimen.dip95);
                imageView.setImageResource(R.drawable.anim_temple_fire);
                imageView.setLayoutParams(params2);
                // The cast holds because anim_temple_fire is an animation-list; each flame runs
                // its own drawable instance.
                AnimationDrawable animationDrawable2 = (AnimationDrawable) imageView.getDrawable();
                animationDrawable2.start();
                temple_rela1.addView(imageView);
            } else if (i == 1) {
                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 16);
                params2.height = (DipUtil.dip2px(this, 20) * 274) / 74;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.bottomMargin = ((int) getResources().getDimension(R.dimen.dp25) * 4) + (int) getResources().getDimension(R.dimen.dip2);
                params2.rightMargin = (int) getResources().getDimension(R.dimen.dip95);
                imageView.setImageResource(R.drawable.anim_temple_fire);
                imageView.setLayoutParams(params2);
                AnimationDrawable animationDrawable2 = (AnimationDrawable) imageView.getDrawable();
                animationDrawable2.start();
                temple_rela1.addView(imageView);
            }
        }
        //花
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                // The flower_imageView array is created by its field initializer, which runs when
                // the activity object is constructed, before onCreate, so its two slots can be
                // filled here.
                flower_imageView[i] = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 95);
                params2.height = (DipUtil.dip2px(this, 95) * 119) / 96;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.bottomMargin = ((int) getResources().getDimension(R.dimen.dp15) * 3) + (int) getResources().getDimension(R.dimen.dp5);
                params2.leftMargin = (int) getResources().getDimension(R.dimen.dp5);
                // Default flower picture until a response with status "2" replaces it with the
                // server image.
                flower_imageView[i].setImageResource(R.drawable.temple_flower0);
                flower_imageView[i].setLayoutParams(params2);
                temple_rela1.addView(flower_imageView[i]);
                // Tapping the flower image opens the shop in flower mode; the overlaid click area
                // below does the same.
                flower_imageView[i].setOnClickListener(new FlowerClickListener());
            } else if (i == 1) {
                flower_imageView[i] = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 95);
                params2.height = (DipUtil.dip2px(this, 95) * 119) / 96;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.bottomMargin = ((int) getResources().getDimension(R.dimen.dp15) * 3) + (int) getResources().getDimension(R.dimen.dp5);
                params2.rightMargin = (int) getResources().getDimension(R.dimen.dp5);
                flower_imageView[i].setImageResource(R.drawable.temple_flower0);
                flower_imageView[i].setLayoutParams(params2);
                temple_rela1.addView(flower_imageView[i]);
                flower_imageView[i].setOnClickListener(new FlowerClickListener());
            }
        }
        //水果
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                fruits_imageView[i] = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 103);
                // Fruit height keeps a 207:180 width-to-height ratio of the 103 dp width.
                params2.height = (DipUtil.dip2px(this, 103) * 180) / 207;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.bottomMargin = (int) getResources().getDimension(R.dimen.dp20) + (int) getResources().getDimension(R.dimen.dp5);
                params2.leftMargin = (int) getResources().getDimension(R.dimen.dp10);
                // Default fruit picture; onResponse swaps it for a selector or the server image
                // depending on the fruit status.
                fruits_imageView[i].setImageResource(R.drawable.temple_fruit00);
                fruits_imageView[i].setLayoutParams(params2);
                temple_rela1.addView(fruits_imageView[i]);
                fruits_imageView[i].setOnClickListener(new FruitsClickListener());
            } else if (i == 1) {
                fruits_imageView[i] = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 103);
                params2.height = (DipUtil.dip2px(this, 103) * 180) / 207;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.bottomMargin = (int) getResources().getDimension(R.dimen.dp20) + (int) getResources().getDimension(R.dimen.dp5);
                params2.rightMargin = (int) getResources().getDimension(R.dimen.dp10);
                fruits_imageView[i].setImageResource(R.drawable.temple_fruit00);
                fruits_imageView[i].setLayoutParams(params2);
                temple_rela1.addView(fruits_imageView[i]);
                fruits_imageView[i].setOnClickListener(new FruitsClickListener());
            }
        }
        //花点击区域
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                onclickTxt1[i] = new TextView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 60);
                // A 60 dp wide area with height 60 * 100 / 96 dp, narrower than the 95 dp flower
                // picture it overlays.
                params2.height = (DipUtil.dip2px(this, 60) * 100) / 96;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.bottomMargin = ((int) getResources().getDimension(R.dimen.dp15) * 3) + (int) getResources().getDimension(R.dimen.dp5);
                params2.leftMargin = (int) getResources().getDimension(R.dimen.dp5);
                onclickTxt1[i].setLayoutParams(params2);
                temple_rela1.addView(onclickTxt1[i]);
                onclickTxt1[i].setOnClickListener(new FlowerClickListener());
            } else if (i == 1) {
                onclickTxt1[i] = new TextView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 60);
                params2.height = (DipUtil.dip2px(this, 60) * 100) / 96;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.bottomMargin = ((int) getResources().getDimension(R.dimen.dp15) * 3) + (int) getResources().getDimension(R.dimen.dp5);
                params2.rightMargin = (int) getResources().getDimension(R.dimen.dp5);
                onclickTxt1[i].setLayoutParams(params2);
                temple_rela1.addView(onclickTxt1[i]);
                onclickTxt1[i].setOnClickListener(new FlowerClickListener());
            }
        }
        //水果点击区域
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                onclickTxt2[i] = new TextView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 85);
                // An 85 dp wide area with height 85 * 120 / 207 dp, inside the 103 dp fruit
                // picture it overlays.
                params2.height = (DipUtil.dip2px(this, 85) * 120) / 207;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.bottomMargin = (int) getResources().getDimension(R.dimen.dp20) + (int) getResources().getDimension(R.dimen.dp5);
                params2.leftMargin = (int) getResources().getDimension(R.dimen.dp10);
                onclickTxt2[i].setLayoutParams(params2);
                temple_rela1.addView(onclickTxt2[i]);
                onclickTxt2[i].setOnClickListener(new FruitsClickListener());
            } else if (i == 1) {
                onclickTxt2[i] = new TextView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = DipUtil.dip2px(this, 85);
                params2.height = (DipUtil.dip2px(this, 85) * 120) / 207;
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.bottomMargin = (int) getResources().getDimension(R.dimen.dp20) + (int) getResources().getDimension(R.dimen.dp5);
                params2.rightMargin = (int) getResources().getDimension(R.dimen.dp10);
                onclickTxt2[i].setLayoutParams(params2);
                temple_rela1.addView(onclickTxt2[i]);
                onclickTxt2[i].setOnClickListener(new FruitsClickListener());
            }
        }
        //香
        imageView2 = new ImageView(this);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = DipUtil.dip2px(this, 90);
        params2.height = (DipUtil.dip2px(this, 90) * 207) / 180;
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.bottomMargin = (int) getResources().getDimension(R.dimen.dp20);
        imageView2.setImageResource(R.drawable.temple_incense00);
        imageView2.setLayoutParams(params2);
        temple_rela1.addView(imageView2);
        //动画
        imageView3 = new ImageView(this);
        imageView3.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.width = (int) getResources().getDimension(R.dimen.dp30) * 2;
        params4.height = ((int) getResources().getDimension(R.dimen.dp30) * 2 * 276) / 120;
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Raises the smoke to four dp25 units plus six sevenths of a dp10 unit above the bottom so
        // it sits above the incense.
        params4.bottomMargin = ((int) getResources().getDimension(R.dimen.dp25) * 4) + (((int) getResources().getDimension(R.dimen.dp10) * 6) / 7);
        imageView3.setImageResource(R.drawable.anim_temple_smoke);
        imageView3.setLayoutParams(params4);
        AnimationDrawable animationDrawable3 = (AnimationDrawable) imageView3.getDrawable();
        animationDrawable3.start();
        temple_rela1.addView(imageView3);
        //添加文字
        title_text = new TextView(this);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DipUtil.dip2px(this, 16));
        title_text.setLayoutParams(params5);
        title_text.setGravity(Gravity.CENTER);
        title_text.setTextColor(getResources().getColor(R.color.temple_top_text));
        title_text.setTextSize(12);
        temple_rela1.addView(title_text);
        //添加分享
        ImageView shareImage = new ImageView(this);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(DipUtil.dip2px(this, 42), DipUtil.dip2px(this, 42));
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params6.topMargin = DipUtil.dip2px(this, 18);
        params6.rightMargin = DipUtil.dip2px(this, 8);
        shareImage.setLayoutParams(params6);
        shareImage.setImageResource(R.drawable.temple_share);
        temple_rela1.addView(shareImage);
        shareImage.setOnClickListener(new ShareClickListener());
        voice_image = (ImageView) findViewById(R.id.voice_image);
        bang_imageview = (ImageView) findViewById(R.id.bang_imageview);
        bai_imageview = (ImageView) findViewById(R.id.bai_imageview);
        qi_imageview = (ImageView) findViewById(R.id.qi_imageview);
        chan_imageview = (ImageView) findViewById(R.id.chan_imageview);
        jiachi_imageview = (ImageView) findViewById(R.id.jiachi_imageview);
        hand_image = (ImageView) findViewById(R.id.hand_image);
        // The cast requires the layout to give hand_image an animation-list drawable; it is
        // started only after an incense result.
        animationHandDrawable = (AnimationDrawable) hand_image.getDrawable();
        // isPlayBgm is true unless the preference "voide" + type holds "1"; with the default "0"
        // this calls setPlay(true) and leaves the voice button unselected.
        setPlay(isPlayBgm());
        voice_image.setSelected(!isPlayBgm());
        // Each known type picks a music track index for iniBgm and which of qi or chan is visible;
        // type "3" calls nothing, and any other value uses track 0 and leaves the tabs as laid
        // out.
        if (type.equals("1")) {
            iniBgm(1);
            qi_imageview.setVisibility(View.VISIBLE);
            chan_imageview.setVisibility(View.GONE);
            // Types 1 and 2 show the same qi view with different tab images.
            qi_imageview.setImageResource(R.drawable.selector_temple_qiu_tab);
        } else if (type.equals("2")) {
            iniBgm(0);
            qi_imageview.setVisibility(View.VISIBLE);
            chan_imageview.setVisibility(View.GONE);
            qi_imageview.setImageResource(R.drawable.selector_temple_tab_3);
        } else if (type.equals("3")) {
            // type 3 sets up no background music and keeps the layout as is
        } else if (type.equals("4")) {
            iniBgm(3);
            qi_imageview.setVisibility(View.VISIBLE);
            chan_imageview.setVisibility(View.GONE);
        } else if (type.equals("5")) {
            iniBgm(2);
            qi_imageview.setVisibility(View.GONE);
            chan_imageview.setVisibility(View.VISIBLE);
        } else {
            iniBgm(0);
        }
    }

    private void initListener() {
        // Decision on tap: no incense in the response, or incense with a null status, opens the
        // incense shop; status "3" also opens it; status "2" shows a dialog instead; status "1"
        // and any other value do nothing.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (templeEntry == null) {
                    return;
                }
                if (templeEntry.getContent().getIncense() == null) {
                    Intent intent = new Intent(TempleActivity.this, TempleIncenseActivity.class);
                    intent.putExtra("type", type);
                    // Marks the shop as an incense purchase so onActivityResult plays the hand
                    // animation when it returns.
                    shopType="1";
                    intent.putExtra("shopType",shopType);
                    startActivityForResult(intent, INCENSE);
                } else {
                    String status = templeEntry.getContent().getIncense().getStatus();
                    if (status != null) {
                        if (status.equals("1")) {

                        } else if (status.equals("2")) {
                            // Status "2" shows a one-button notice dialog with the money icon
                            // hidden; onSure only dismisses it.
                            action = "1";
                            mCommonDialog.setVipDescAble(false);
                            mCommonDialog.setContent(getResources().getString(R.string.simple_dialog_content));
                            mCommonDialog.hideMoneyIcon();
                            mCommonDialog.setBtnText("确定");
                            mCommonDialog.showDialog();
                            return;
                        } else if (status.equals("3")) {
                            Intent intent = new Intent(TempleActivity.this, TempleIncenseActivity.class);
                            intent.putExtra("type", type);
                            shopType="1";
                            intent.putExtra("shopType",shopType);
                            startActivityForResult(intent, INCENSE);
                        }
                    } else {
                        Intent intent = new Intent(TempleActivity.this, TempleIncenseActivity.class);
                        intent.putExtra("type", type);
                        shopType="1";
                        intent.putExtra("shopType",shopType);
                        startActivityForResult(intent, INCENSE);
                    }
                }
            }
        });
        // These views share the activity's onClick, which switches on the view id.
        bang_imageview.setOnClickListener(this);
        bai_imageview.setOnClickListener(this);
        qi_imageview.setOnClickListener(this);
        chan_imageview.setOnClickListener(this);
        jiachi_imageview.setOnClickListener(this);
        voice_image.setOnClickListener(this);
        chan_imageview.setOnClickListener(this);

    }


    /**
     * The loading dialog shown here is hidden at the start of onResponse; tag 0 marks the request
     * so onResponse picks the parse branch.
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlTemple, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // On a non-success result code only a toast with the server's description is shown, and
        // every view keeps its previous state.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            // Skips all view updates once the activity is finishing, since a late response could
            // otherwise write into views being torn down.
            if (!isFinishing()) {
                switch (packageParams.getmTag()) {
                    case 0:
                        // A new TempleEntry replaces the old one wholesale, so every tap handler
                        // reads the latest response.
                        templeEntry = new Gson().fromJson(result, TempleEntry.class);
                        // getContent and getMsg are dereferenced without checks, so the response
                        // must always carry both.
                        title_text.setText(templeEntry.getContent().getMsg().getMessage());
                        ImageLoadUtil.loadImg(this, templeEntry.getContent().getBuddha(), imageView1);
                        if (templeEntry.getContent().getIncense() != null) {
                            // The status field is assigned here when incense is present and
                            // cleared below when it is absent. jiachi reads this field; null
                            // means no incense yet.
                            status = templeEntry.getContent().getIncense().getStatus();
                            // A status other than "1", "2" or "3" leaves the incense picture and
                            // smoke as they were.
                            if (status != null) {
                                if (status.equals("1")) {
                                    imageView2.setImageResource(R.drawable.temple_incense00);
                                    imageView3.setVisibility(View.GONE);
                                } else if (status.equals("2")) {
                                    // Status "2" shows the purchased incense from the server image
                                    // and reveals the smoke.
                                    ImageLoadUtil.loadImg(this, templeEntry.getContent().getIncense().getShop_img(), imageView2);
                                    imageView3.setVisibility(View.VISIBLE);
                                } else if (status.equals("3")) {
                                    imageView3.setVisibility(View.GONE);
                                    imageView2.setImageResource(R.drawable.temple_incense00);
                                }
                            }

                        } else {
                            status = null;
                            imageView3.setVisibility(View.GONE);
                            imageView2.setImageResource(R.drawable.temple_incense00);
                        }
                        // Flower status "1" or "" shows the default picture, "2" loads the server
                        // image into both sides, and any other value leaves them as they were;
                        // getStatus must be non-null whenever a flower object is present.
                        if (templeEntry.getContent().getFlower() != null) {
                            if (templeEntry.getContent().getFlower().getStatus().equals("1")) {
                                for (int i = 0; i < 2; i++) {
                                    flower_imageView[i].setImageResource(R.drawable.temple_flower0);
                                }
                            } else if (templeEntry.getContent().getFlower().getStatus().equals("2")) {
                                for (int i = 0; i < 2; i++) {
                                    ImageLoadUtil.loadImg(this, templeEntry.getContent().getFlower().getShop_img(), flower_imageView[i]);
                                }
                            } else if (templeEntry.getContent().getFlower().getStatus().equals("")) {
                                for (int i = 0; i < 2; i++) {
                                    flower_imageView[i].setImageResource(R.drawable.temple_flower0);
                                }
                            }
                        } else {
                            for (int i = 0; i < 2; i++) {
                                flower_imageView[i].setImageResource(R.drawable.temple_flower0);
                            }
                        }
                        // Fruit status "1" or "3" shows the selector picture and "2" loads the
                        // server image into both sides; other values leave the pictures unchanged.
                        if (templeEntry.getContent().getFruit() != null) {
                            if (templeEntry.getContent().getFruit().getStatus().equals("1")) {
                                for (int i = 0; i < 2; i++) {
                                    fruits_imageView[i].setImageResource(R.drawable.selector_temple_fruit_tab);
                                }
                            } else if (templeEntry.getContent().getFruit().getStatus().equals("2")) {
                                for (int i = 0; i < 2; i++) {
                                    ImageLoadUtil.loadImg(this, templeEntry.getContent().getFruit().getShop_img(), fruits_imageView[i]);
                                }
                            } else if (templeEntry.getContent().getFruit().getStatus().equals("3")) {
                                for (int i = 0; i < 2; i++) {
                                    fruits_imageView[i].setImageResource(R.drawable.selector_temple_fruit_tab);
                                }
                            }
                        } else {
                            for (int i = 0; i < 2; i++) {
                                fruits_imageView[i].setImageResource(R.drawable.selector_temple_fruit_tab);
                            }
                        }

                        // Copies at most 60 people into the fixed slots; entries past 60 are
                        // ignored. Every slot is reset to a placeholder first, so slots past the
                        // new list's size hold no earlier person.
                        for (int i = 0; i < listDatas.size(); i++) {
                            listDatas.set(i, new IncenseEntry(R.drawable.temple_mat));
                        }
                        // The list reference is replaced, not copied; a null or empty list leaves
                        // all 60 slots as placeholders.
                        peopleList = templeEntry.getContent().getIncenselist();
                        if (peopleList != null && peopleList.size() > 0) {
                            // With 75 people only slots 0 to 59 are filled; with 7 people slots 0
                            // to 6 are filled and 7 to 59 stay placeholders.
                            if (peopleList.size() > 60) {
                                for (int i = 0; i < 60; i++) {
                                    listDatas.get(i).setHeadicon(peopleList.get(i).getHeadicon());
                                    listDatas.get(i).setIsaid(peopleList.get(i).getIsaid());
                                }
                            } else {
                                for (int i = 0; i < peopleList.size(); i++) {
                                    listDatas.get(i).setHeadicon(peopleList.get(i).getHeadicon());
                                    listDatas.get(i).setIsaid(peopleList.get(i).getIsaid());
                                }
                            }
                        }
                        // rebuild the pages on every reload instead of appending to the old ones
                        viewPagerList.clear();
                        // Each page gets its own adapter over the whole 60-slot list together with
                        // its page index and page size.
                        for (int i = 0; i < totalPage; i++) {
                            GridView gridView = (GridView) View.inflate(this, R.layout.item_gridview,
                                    null);
                            gridView.setAdapter(
                                    new IncenseGridViewAdpter(this, listDatas, i, mPageSize, new IncenseGridViewAdpter.AppIncenseListener() {
                                        @Override
                                        public void onIncenseOnclick(int pos) {
                                            // pos is used directly as an index into listDatas;
                                            // only an isaid value of "1" produces the toast, and
                                            // every other value does nothing.
                                            if ("1".equals(listDatas.get(pos).getIsaid())) {
                                                showShortToast("该用户正在加持中");
                                            }
                                        }
                                    }));
                            viewPagerList.add(gridView);
                        }
                        // A new adapter is set each time so the pager drops the previous
                        // response's pages.
                        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
                        break;
                    // Tags 1 and 2 get only the shared handling above: the loading dialog is
                    // hidden and a failure shows a toast.
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }
        }
    }

    /**
     * Two slots each: index 0 is the left item and index 1 the right item of the altar.
     */
    private ImageView flower_imageView[] = new ImageView[2];
    private ImageView fruits_imageView[] = new ImageView[2];
    private TextView onclickTxt1[] = new TextView[2];
    private TextView onclickTxt2[] = new TextView[2];

    @Override
    protected void onDestroy() {
        // Releases what initView and the handler set up: the refresh receiver, the hand animation,
        // pending timer messages, which would otherwise call loadData after destruction, and OkGo
        // requests tagged 0.
        unregisterReceiver(mTempleReFreshReceiver);
        animationHandDrawable.stop();
        mMHandler.removeMessages(0);
        OkGo.getInstance().cancelTag(0);
        super.onDestroy();
    }

    /**
     * The music preference is kept per temple type; a missing entry defaults to "0", which counts
     * as playing.
     */
    boolean isPlayBgm() {
        return !mUserSharedper.getString("voide" + type, "0").equals("1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right1:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "功德说明");
                intent.putExtra("url", Config.Url.UrlMeritDescription);
                startActivity(intent);
                break;
            case R.id.voice_image:
                // Trace from the default: isPlayBgm is true, so setPlay(false) runs, the button
                // becomes selected, and "1" is stored, after which isPlayBgm returns false. A
                // second tap reverses each step and stores "0".
                setPlay(!isPlayBgm());
                voice_image.setSelected(isPlayBgm());
                if (isPlayBgm()) {
                    mUserSharedper.putString("voide" + type, "1");
                } else {
                    mUserSharedper.putString("voide" + type, "0");
                }
                break;
            case R.id.bang_imageview:
                Intent banintent = new Intent(this, TempleRankActivity.class);
                banintent.putExtra("type", type);
                startActivity(banintent);
                break;
            case R.id.bai_imageview:
                // Same decision as the incense picture tap, with status read fresh from
                // templeEntry rather than from the status field.
                if (templeEntry.getContent().getIncense() == null) {
                    Intent intent2 = new Intent(this, TempleIncenseActivity.class);
                    shopType="1";
                    intent2.putExtra("type", type);
                    intent2.putExtra("shopType",shopType);
                    startActivityForResult(intent2, INCENSE);
                } else {
                    String status = templeEntry.getContent().getIncense().getStatus();
                    if (status != null) {
                        if (status.equals("1")) {

                        } else if (status.equals("2")) {
                            action = "1";
                            mCommonDialog.setVipDescAble(false);
                            mCommonDialog.setContent(getResources().getString(R.string.simple_dialog_content));
                            mCommonDialog.hideMoneyIcon();
                            mCommonDialog.setBtnText("确定");
                            mCommonDialog.showDialog();
                            return;
                        } else if (status.equals("3")) {
                            Intent intent2 = new Intent(this, TempleIncenseActivity.class);
                            intent2.putExtra("type", type);
                            shopType="1";
                            intent2.putExtra("shopType",shopType);
                            startActivityForResult(intent2, INCENSE);
                        }
                    } else {
                        Intent intent2 = new Intent(this, TempleIncenseActivity.class);
                        intent2.putExtra("type", type);
                        shopType="1";
                        intent2.putExtra("shopType",shopType);
                        startActivityForResult(intent2, INCENSE);
                    }
                }
                break;

            case R.id.qi_imageview:
                if (templeEntry == null) {
                    break;
                }
                // qi and chan open the same activity and differ only in the info extra, "1" here
                // and "2" for chan; both pass the reddem status and description from the last
                // response.
                Intent qiintent = new Intent(this, CliffordActivity.class);
                qiintent.putExtra("info", "1");
                qiintent.putExtra("type", type);
                qiintent.putExtra("status",templeEntry.getContent().getReddem().getStatus());
                qiintent.putExtra("desc",templeEntry.getContent().getReddem().getDesc());
                startActivityForResult(qiintent, CLIFFORF);
                break;
            case R.id.chan_imageview:
                if (templeEntry == null) {
                    break;
                }
                Intent cintent = new Intent(this, CliffordActivity.class);
                cintent.putExtra("info", "2");
                cintent.putExtra("type", type);
                cintent.putExtra("status",templeEntry.getContent().getReddem().getStatus());
                cintent.putExtra("desc",templeEntry.getContent().getReddem().getDesc());
                startActivityForResult(cintent, CLIFFORF);
                break;
            case R.id.jiachi_imageview:
                // status here is the field from the last response. null, "1" or "3" requires
                // burning incense first. Only "2" reaches the daily blessing-count check.
                if (status == null || status.equals("1")) {
                    showShortToast("施主请先拜佛！");
                }else  if (status.equals("3")) {
                    showShortToast("施主请先拜佛！");

                }
                else if ((templeEntry.getContent().getAid_count() == null) || (templeEntry.getContent().getAid_count().equals("0")) || (templeEntry.getContent().getAid_count().equals(""))) {
                    Intent intent1 = new Intent(this, BlessingActivity.class);
                    intent1.putExtra("type", type);
                    startActivityForResult(intent1, BLESS);
                } else {
                    // The count is parsed as an integer: "2" opens the blessing screen, while "3"
                    // or more shows the daily-limit toast. A non-numeric value makes
                    // Integer.valueOf throw NumberFormatException.
                    if ((Integer.valueOf(templeEntry.getContent().getAid_count()) < 3)) {
                        Intent intent1 = new Intent(this, BlessingActivity.class);
                        intent1.putExtra("type", type);
                        startActivityForResult(intent1, BLESS);
                    } else {
                        showShortToast("加持需持之以恒，您今日已加持3次，请明日再来！");
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Sends the fields priceId, shopId and cid with the temple type under the key cattype; tag 1
     * makes onResponse skip the parse branch.
     */
    private void postData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("priceid", priceId);
        param.put("shopid", shopId);
        param.put("cattype", type);
        param.put("cid", cid);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBurn, param, 1), this);
    }

    @Override
    public void onSure(int type) {
        mCommonDialog.dismiss();
    }

    @Override
    public void onIncenseOnclick(int pos) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child is started with the INCENSE request code for incense, flowers and fruit, so
        // shopType tells them apart: for incense the hand animation runs before the reload, and
        // for flowers or fruit the data reloads at once.
        if (resultCode == INCENSERESULT) {
            if(shopType.equals("1")){
                // Starts MHandler's timer loop, which hides the hand and reloads about 3.2 seconds
                // later.
                mMHandler.sendEmptyMessage(0);
                hand_image.setVisibility(View.VISIBLE);
                animationHandDrawable.start();
            }else if(shopType.equals("2")){
                loadData();
            }else if(shopType.equals("3")){
                loadData();
            }

        } else if (resultCode == CLIFFORFRESULT) {
            // The result intent must be non-null and carry an "index" extra, or index.equals
            // throws NullPointerException; only "1", "2" and "3" trigger a reload.
            String index = data.getStringExtra("index");
            if (index.equals("2") || index.equals("1") || index.equals("3")) {
                loadData();
            }
        } else if (resultCode == BLESSRESULT) {
            String index = data.getStringExtra("index");
            // Only index "2" from the blessing screen triggers a reload.
            if (index.equals("2")) {
                loadData();
            }
        }
    }


    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Builds the share link from the qifu.html page with the temple name under the key
            // "h".
            String url = NetHelper.getH5Url("qifu.html", "h", name);
            ShareDialog dialog = new ShareDialog(TempleActivity.this);
            dialog.setShareType("1");
            // The stored username defaults to "", in which case the share title starts directly
            // with the fixed text.
            dialog.setShareContent(mUserSharedper.getString("username", "") + "前来" + name + "虔诚拜佛",
                    "愿以此功德，普及一切。我等与众生，共成佛道！", url);
            dialog.showDialog();
        }
    }

    class TempleReFreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    class FlowerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent1 = new Intent(TempleActivity.this, TempleIncenseActivity.class);
            intent1.putExtra("type", type);
            // Marks the shop as a flower purchase so the result causes a plain reload.
            shopType="2";
            intent1.putExtra("shopType",shopType);
            startActivityForResult(intent1, INCENSE);
        }
    }

    class FruitsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent2 = new Intent(TempleActivity.this, TempleIncenseActivity.class);
            intent2.putExtra("type", type);
            // Marks the shop as a fruit purchase so the result causes a plain reload.
            shopType="3";
            intent2.putExtra("shopType",shopType);
            startActivityForResult(intent2, INCENSE);
        }
    }

    /**
     * Timer loop started by sendEmptyMessage(0): each message adds 800 to time and reposts itself
     * 800 ms later until time exceeds 2400. Messages are handled at 0, 800, 1600, 2400 and 3200
     * ms, when time has reached 3200, so the hand hides and the reload starts about 3.2 seconds
     * after the incense result.
     */
    public class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Resetting time to 0 lets the next incense result run the full duration again.
            if (time > 2400) {
                time = 0;
               hand_image.setVisibility(View.GONE);
                animationHandDrawable.stop();
                loadData();
            } else {
                time = time + 800;
                mMHandler.sendEmptyMessageDelayed(0, 800);
            }
        }
    }

}
