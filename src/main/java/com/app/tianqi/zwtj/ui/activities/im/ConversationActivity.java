/*
 * Shows an IM chat with a master through the Rong ConversationFragment, with a strip of services
 * above it that can be bought, and controls when that chat service is bought, ended or expires.
 * iniData reads the conversation type and target id from the intent URI and points the fragment at
 * them. It reconnects to the IM server when the screen is opened from a notification, then
 * requests the service list. Every HTTP reply comes back through onResponse, which branches on the
 * integer tag the request was built with: 0 service list, 1 close, 2 buy, 3 user data. The list
 * reply rebuilds the service strip and schedules a delayed handler message that hides the input
 * once the service time runs out. Buy and close replies request the list again, and handler
 * messages show or hide the end-chat button and the input panel.
 */
package com.app.tianqi.zwtj.ui.activities.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.im.ImUtil;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseFragmentActivity;
import com.app.tianqi.zwtj.models.BuyGodServiceEntry;
import com.app.tianqi.zwtj.models.GetUserDataEntry;
import com.app.tianqi.zwtj.models.ServicesListEntry;
import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.login.ModifyPwAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class ConversationActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Registered in iniData and unregistered in onDestroy, so a non-null value means it is
     * currently registered.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Broadcast action that signals this account was logged out from another device, handled by
     * ReceiveBroadCast.
     */
    private String LOGIN_OFFLINE = "login_offline";
    /**
     * mTargetId is the IM conversation target, and the master id is cut out of it in iniData.
     */
    private String mTargetId, mTargetIds;
    private Conversation.ConversationType mConversationType;
    private LinearLayout mLlservice;
    private RelativeLayout mRlyInput;
    private String title;
    private String mid;
    private String uid;
    /**
     * Current service list; a tile's position here equals its view id minus 20000, which is how
     * click handlers find their item.
     */
    private List<ServicesListEntry.ContentBean.ServiceBean> mData;
    /**
     * What codes for the handler; dispatchMessage switches on the literal values 1, 2 and 3, so
     * these must keep those values.
     */
    private static int MSG_CLOSE_SERVICE = 1;
    private static int MSG_OPEN_SERVICE = 2;
    private static int MSG_SERVICE_OUTDATED = 3;
    /**
     * Created on the activity's thread, so its messages touch views on that thread; pending
     * messages are dropped in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, then the switch below reacts to the what code.
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Close: asks the server to end the service (reply tag 1 triggers a list reload)
                // and hides the end button and input at once.
                case 1:
                    loadCloseSerData(mid, uid);
                    mTitleHelper.getmRightTv1().setVisibility(View.GONE);
                    mRlyInput.setVisibility(View.GONE);
                    break;
                // Open: sent by updateUi for each service whose status is "1", so repeats are
                // harmless; it only makes views visible.
                case 2:
                    if ("1".equals("1")) {
                        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
                        mTitleHelper.getmRightTv1().setText("结束对话");
                    }
                    mRlyInput.setVisibility(View.VISIBLE);
                    break;
                // Expired: posted with a delay from the list reply; it hides the controls but
                // sends no close request.
                case 3:
                    mTitleHelper.getmRightTv1().setVisibility(View.GONE);
                    mRlyInput.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    protected void iniData() {
        super.iniData();
        // Must come before getIntentDate, because enterFragment looks up the conversation fragment
        // inside this layout.
        setContentView(R.layout.activity_conversation);
        Intent intent = getIntent();
        getIntentDate(intent);//获取传过来的参数
        // Relies on mConversationType and mTargetId that getIntentDate has just set.
        isReconnect(intent);//判断是否是系统通知栏过来的
        // 初始化融云聊天
        RongIMClient.getInstance().getCurrentUserId();
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // For a target like "master42", split("master") gives ["", "42"], so mid becomes "42"; a
        // target without "master" would make index 1 throw.
        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");//商家的标题
        mData = new ArrayList<>();
        if ("1".equals("1")) {
            mid = mTargetId.split("master")[1];
            uid = mUserSharedper.getUid();
        } else {
            uid = mTargetId.split("user")[1];
            mid = mUserSharedper.getUid();
            LogUtil.e("********** " + mTargetId);
            if (RongContext.getInstance().getUserInfoFromCache(mTargetId) == null) {
                loadUserData(uid, "1");
            }
        }
        // Shows the loading dialog for the first list request; the later reloads after buy or
        // close pass false.
        loadData(mid, uid, true);
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_OFFLINE);
        // Registered here and paired with the unregister in onDestroy.
        registerReceiver(receiveBroadCast, filter);
        if (!isLogin()) {
            showLoginDialog();
        }
    }

    //获取用户信息
    private void loadUserData(String mId, String mCurrentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mId);
        params.put("type", mCurrentPage);
        // Tag 3 routes the reply to the user-info branch of onResponse, which stores the avatar
        // and nickname under mTargetId.
        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlUserGetuserdata, params, 3);
        mNetUtil.loadDataPost(packageParams, this);
    }

    //返回键触发的事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is closed after the default back handling has already run.
        ModifyPwAvtivity.closeKB(this); //关闭软键盘
    }

    @Override
    protected void iniView() {
        super.iniView();
        // title comes from the intent query in iniData, so it is only set here if iniData has
        // already run.
        setTitle(title);
        mRlyInput = (RelativeLayout) findViewById(R.id.rly_input);
        findViewById(R.id.btn_hide_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the input panel by hand, on top of the visibility the handler messages
                // set.
                mRlyInput.setVisibility(mRlyInput.isShown() ? View.GONE : View.VISIBLE);
            }
        });
        mTitleHelper.getmRightTv1().setOnClickListener(this);
        mLlservice = (LinearLayout) findViewById(R.id.ll_service);
        // The input starts hidden and only appears when the list reply contains an open service
        // (MSG_OPEN_SERVICE).
        mRlyInput.setVisibility(View.GONE);
    }

    /*
    * 获取传递过来的参数
    * */
    private void getIntentDate(Intent intent) {
        mTargetId = intent.getData().getQueryParameter("targetId"); //获取会话ID
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        // The last path segment is upper-cased with Locale.US to match the enum constant names,
        // e.g. "private" becomes PRIVATE; an unknown name makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));//获取会话类型
        enterFragment(mConversationType, mTargetId);
    }

    /*
    * 加载融云聊天界面
    * */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
    }

    //判断是否是系统通知栏过来的
    private void isReconnect(Intent intent) {
        String token = mUserSharedper.getString("rytoken", "");//获取本地存储的融云token
        // Only URIs with the rong scheme are handled; any other intent skips reconnecting
        // entirely.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            //当通过系统通知来打开聊天界面进行连接融云服务器
            if (intent.getData().getQueryParameter("push") != null && intent.getData().getQueryParameter("push").equals("true")) {
                // Opened from a push notification: the IM connection may be gone, so reconnect
                // with the saved token.
                reconnect(token);
            } else {
                //程序切到后台，收到消息后点击进入,会执行这里
                if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                    reconnect(token);
                } else {
                    enterFragment(mConversationType, mTargetId);
                }
            }
        }
    }

    /*
    * 连接融云服务器
    * */
    private void reconnect(String token) {
        // Skips the connect call when no token is saved or the client already reports CONNECTED,
        // so a live connection is not opened twice.
        if (token.isEmpty() || RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
                // After a fresh connection the fragment is given its URI again so it loads the
                // conversation.
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /*
    * 加载数据
    * */
    private void loadData(String masterid, String user, boolean isShowDialog) {
        if (isShowDialog) {
            showLoadDialog();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", user);
        params.put("masterid", masterid);
        // Tag 0 routes the reply to the service-list branch of onResponse.
        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlServicesList, params, 0);
        mNetUtil.loadDataPost(packageParams, this);
    }

    //关闭聊天
    private void loadCloseSerData(String masterid, String user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", user);
        params.put("masterid", masterid);
        // Tag 1 only triggers a list reload on success; the views were already hidden by the close
        // message.
        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlServicesClose, params, 1);
        mNetUtil.loadDataPost(packageParams, this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // Hides the loading dialog for every reply, including those whose request never showed it.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // Any result code other than Success shows the server's description and skips all tag
        // handling.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                //获取商品列表
                ServicesListEntry entry = JsonUtil.fromJson(result, ServicesListEntry.class);
                // Each level of the reply is null-checked; if any is missing, the strip, end time
                // and expiry timer stay as they were.
                if (entry != null)
                    if (entry.getContent() != null)
                        if (entry.getContent().getService() != null) {
                            TextView time = (TextView) findViewById(R.id.tv_time);
                            time.setText(entry.getContent().getEndtime());
                            List<ServicesListEntry.ContentBean.ServiceBean> orderlist = entry.getContent().getService();
                            // Removing any pending expiry first keeps only one timer, based on the
                            // latest reply.
                            mHandler.removeMessages(MSG_SERVICE_OUTDATED);
                            // differ is in seconds: a differ of 90 hides the controls 90000 ms
                            // later.
                            mHandler.sendEmptyMessageDelayed(MSG_SERVICE_OUTDATED, entry.getContent().getDiffer() * 1000);
                            // An empty list leaves mData and the current tiles unchanged.
                            if (orderlist.size() != 0) {
                                mData.clear();
                                mData.addAll(orderlist);
                                updateUi();
                            }
                        }
            } else if (packageParams.getmTag() == 2) {
                //购买服务
                BuyGodServiceEntry entry = JsonUtil.fromJson(result, BuyGodServiceEntry.class);
                if (entry != null) {
                    // Code "21000" sends the user to the payment screen; the price and name come
                    // back from the extra entries loadDataBuy put into the request params.
                    if (StrUtil.nullToStr(entry.getContent().getCode()).equals("21000")) {
                        Intent intent = new Intent(this, ChoosePayWayActivity.class);
                        intent.putExtra("totalPrice", packageParams.getParams().get("temp321654987totalPrice"));
                        intent.putExtra("shop_name", packageParams.getParams().get("temp321654987shop_name"));
                        intent.putExtra("orderNum", entry.getContent().getOrdernum());
                        // Request code 2; onActivityResult reloads the list on RESULT_OK for any
                        // request code.
                        startActivityForResult(intent, 2);
                    } else if (entry.getContent().getStatus() == 1) {
                        //购买服务成功后，重新加载数据
                        showShortToast("购买成功");
                        // Reloads the list without a dialog so the new service status can show the
                        // input, and refreshes the local IM user info.
                        loadData(mid, uid, false);
                        ImUtil.setUserInfo(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), mUserSharedper.getUid());
                    } else {
                        BuyDialog dialog = new BuyDialog(this);
                        dialog.setContent(StrUtil.nullToStr(entry.getContent().getDesc()));
                        dialog.setVipDescVisible(false);
                        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                            @Override
                            public void onClick(int btnId) {
                                if (btnId == 1) {
                                    // On confirm, the same purchase is sent again using the cid,
                                    // masterid, price and name kept in the failed request's
                                    // params.
                                    loadDataBuy("1", packageParams.getParams().get("cid"), packageParams.getParams().get("masterid"), "1", "", packageParams.getParams().get("temp321654987totalPrice"), packageParams.getParams().get("temp321654987shop_name"));
                                }
                            }
                        });
                        dialog.showDialog();
                    }
                }
            } else if (packageParams.getmTag() == 1) {
                // Close reply: reload the list so the strip and timer match the server.
                loadData(mid, uid, false);
            } else if (packageParams.getmTag() == 3) {
                //获取用户信息
                GetUserDataEntry entry = JsonUtil.fromJson(result, GetUserDataEntry.class);
                if (entry != null)
                    if (entry.getContent() != null)
                        ImUtil.setUserInfoById(entry.getContent().getHeadicon(), entry.getContent().getNickname(), mTargetId);
            }
        }
    }

    private void updateUi() {
        mLlservice.removeAllViews();
        // Four tiles per screen width: on a 1080 px wide window each tile is 1080/4-5 = 265 px and
        // its image 245 px square.
        int width = DipUtil.getWindowWidth(this) / 4 - 5;
        LinearLayout.LayoutParams params;
        LinearLayout linearLayout = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        // Builds a single placeholder tile with an empty-list message when mData has no items.
        if (mData.size() == 0) {
            TextView textView = new TextView(this);
            textView.setTextColor(0xeeaaaaaa);
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无商品~");
            linearLayout.addView(textView);
            mLlservice.addView(linearLayout);
        } else {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getStatus().equals("1")) {
                    mHandler.sendEmptyMessage(MSG_OPEN_SERVICE);
                }
                linearLayout = new LinearLayout(this);
                linearLayout.setHorizontalGravity(Gravity.CENTER);
                params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(params);
                ImageView imageView = new ImageView(this);
                // The id offset 20000 lets the click listener map a tile back to its mData index,
                // e.g. id 20002 is item 2.
                linearLayout.setId(i + 20000);
                ImageLoadUtil.loadImg(this, StrUtil.nullToStr(mData.get(i).getIcon()), imageView);
                imageView.setAdjustViewBounds(true);//设置ImageView宽高可调节
                LinearLayout.LayoutParams img_layoutParams = new LinearLayout.LayoutParams(width - 20, width - 20);
                imageView.setLayoutParams(img_layoutParams);
                if ("1".equals("1")) {
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            BuyDialog dialog = new BuyDialog(ConversationActivity.this);
                            String priceType;
                            // Currency type "1" is priced in 人民币; any other value is shown as 天玉.
                            if (mData.get(view.getId() - 20000).getCurrency_type().equals("1")) {
                                priceType = "人民币";
                            } else {
                                priceType = "天玉";
                            }
                            dialog.setContent("是否继续花费" + mData.get(view.getId() - 20000).getPrice() + priceType + "购买" + title + "老师的" + mData.get(view.getId() - 20000).getName() + "服务？");
                            dialog.setRightBtnText("购买");
                            dialog.showDialog();
                            dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                                @Override
                                public void onClick(int btnId) {
                                    if (btnId == 1) {
                                        //购买某件服务
                                        ServicesListEntry.ContentBean.ServiceBean bean = mData.get(view.getId() - 20000);
                                        loadDataBuy("1", bean.getCid(), bean.getMasterid(), "1", "", bean.getPrice(), bean.getName());
                                    }
                                }
                            });
                        }
                    });
                }
                linearLayout.addView(imageView);
                TextView textView = new TextView(this);
                textView.setPadding(5, 5, 5, 5);
                textView.setTextSize(12);
                textView.setTextColor(0xee333333);
                textView.setGravity(Gravity.CENTER);
                // A count of "0" shows the bare name; otherwise it is appended, e.g. "NameX3".
                if (mData.get(i).getScount().equals("0")) {
                    textView.setText(mData.get(i).getName());
                } else {
                    textView.setText(mData.get(i).getName() + "X" + mData.get(i).getScount());
                }
                linearLayout.addView(textView);
                mLlservice.addView(linearLayout);
            }
        }
    }

    /**
     * 购买某件服务api
     */
    private void loadDataBuy(String type, final String cid, String masterid, String status, String lis_id, String price, final String name) {
        // The loading dialog is hidden again in onResponse when the tag 2 reply arrives.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);//商品id
        params.put("masterid", masterid);
        params.put("status", status);
        params.put("type", type);
        params.put("lis_id", lis_id);
        // These extra entries travel with the request so the tag 2 reply can pass price and name
        // to the payment screen or reuse them for a retry.
        params.put("temp321654987totalPrice", price);
        params.put("temp321654987shop_name", name);
        // Tag 2 routes the reply to the purchase branch of onResponse.
        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlBuyservice, params, 2);
        mNetUtil.loadDataPost(packageParams, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment the list is reloaded without a dialog and the IM user info is
        // refreshed, the same as a direct purchase.
        if (resultCode == Activity.RESULT_OK) {
            //加载数据
            loadData(mid, uid, false);
            ImUtil.setUserInfo(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), mUserSharedper.getUid());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The right title button ends the chat, but only after the user confirms in a dialog.
            case R.id.tv_title_right1:
                BuyDialog dialog = new BuyDialog(this);
                dialog.setVipDescVisible(false);
                dialog.setContent("您是否要结束当前与老师的对话，结束后需重新购买服务才行进行对话，请谨慎操作！是否结束？");
                dialog.setRightBtnText("结束对话");
                dialog.showDialog();
                dialog.setVipDescVisible(false);
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int btnId) {
                        if (btnId == 1) {
                            // Goes through the handler so the close request and the hiding of the
                            // views stay in one place.
                            mHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending expiry message so it cannot touch views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }

    //接收广播消息
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("用户账户在其他设备登录，本机会被踢掉线");
            TJApplication.showLoginDialog();
        }
    }
}
