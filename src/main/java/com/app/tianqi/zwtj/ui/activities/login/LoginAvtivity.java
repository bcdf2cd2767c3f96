/*
 * Signs the user in with a phone number and password. On success it stores the returned member
 * profile in user preferences and starts push, IM and the push service. Text watchers on both
 * fields keep the done button enabled only while both fields are non-empty. When the remember
 * toggle is on, the phone and the password string actually sent (an MD5 digest) are saved in app
 * preferences and prefilled next time; loadData recognises that stored value and sends it without
 * hashing it again. After login the screen either opens the personal-info form or marks it
 * written, then broadcasts login_success_refresh and closes.
 */
package com.app.tianqi.zwtj.ui.activities.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.im.ImUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.umeng.UmengConfig;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.customs.services.PushService;
import com.app.tianqi.zwtj.models.LoginEntry;
import com.app.tianqi.zwtj.utils.MD5Util;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class LoginAvtivity extends BaseActivity implements TextWatcher {
    private TextView mPhoneEt,mPwEt;
    /**
     * The selected state of this layout serves as the remember-password flag, mirrored in app
     * preferences under RemPw.
     */
    private LinearLayout mRemPwlly;
    /**
     * Password value sent with the last login request, kept so that a remembered login stores that
     * value rather than the typed text.
     */
    private String mLoginPw;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_login);
        setTitle("");
        mTitleHelper.setAllHide();
        mTitleHelper.getmLeftIv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRootView().setVisibility(View.VISIBLE);
        mTitleHelper.getmRootView().setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleHelper.getmLeftIv1().setImageResource(R.drawable.back_white);

        mRemPwlly=(LinearLayout)findViewById(R.id.rember_pw_lly);
        mPhoneEt=(TextView)findViewById(R.id.et_phone);
        mPwEt=(TextView)findViewById(R.id.et_pw1);

        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginListener(v);
            }
        });

        // Restores the toggle. The prefilled fields below hold the remembered phone and the stored
        // digest, not the plain password.
        mRemPwlly.setSelected(mAppSharedper.getBoolean("RemPw",false));

        if(mRemPwlly.isSelected()){
            mPhoneEt.setText(mAppSharedper.getString("phone",""));
            mPwEt.setText(mAppSharedper.getString("Pw",""));
        }else {
            mPhoneEt.setText("");
            mPwEt.setText("");
        }

        // Watchers are added after prefilling, so checkInput is called once explicitly to set the
        // initial button state.
        mPhoneEt.addTextChangedListener(this);
        mPwEt.addTextChangedListener(this);
        checkInput();
    }


    @Override
    protected void iniData() {
        super.iniData();
    }

    /**
     * 登陆
     */
    public void onLoginListener(View view){
        String phone=mPhoneEt.getText().toString().trim();
        String pw=mPwEt.getText().toString().trim();

        // Only the both-empty and empty-password cases are rejected here. The done button itself
        // stays disabled by checkInput unless both fields have text.
        if(StrUtil.isEmpty(phone)&&StrUtil.isEmpty(pw)){
            showShortToast("登录信息不能为空!");
        }else if(StrUtil.isEmpty(pw)){
            showShortToast(R.string.phone_tip3);
        }else{
            loadData(phone,pw);
        }

    }

    /**
     * 记住密码
     */
    public void onCheckListener(View view){
        // Flips the flag and persists it at once, whether or not a login later succeeds.
        mRemPwlly.setSelected(!mRemPwlly.isSelected());
        mAppSharedper.putBoolean("RemPw",mRemPwlly.isSelected());
    }

    /**
     * 忘记密码
     */
    public void onForgetListener(View view){
        skipActivity(ForgetPwAvtivity.class);
    }

    /**
     * 注册
     */
    public void onRegListener(View view){
        skipActivity(RegAvtivity.class);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluates the done button after every edit of either field.
        checkInput();
    }

    private void checkInput(){
        if(mPhoneEt.getText().toString().trim().length()>0&&mPwEt.getText().toString().trim().length()>0){
            findViewById(R.id.tv_done).setEnabled(true);
        }else{
            findViewById(R.id.tv_done).setEnabled(false);
        }
    }


    private void loadData(String phone,String pw){
        showLoadDialog();
        HashMap<String,String> param=new HashMap<>();
        param.put("mobile",phone);
        // 记住的密码只存其 MD5, 原样发送
        param.put("password", pw.equals(mAppSharedper.getString("Pw", "")) ? pw : MD5Util.getMD5(pw));
        param.put("type","1");
        // Stores what was actually sent. For a freshly typed password "abc123" this is its MD5. On
        // the next launch the prefilled field equals Pw, so that stored digest is sent unchanged.
        mLoginPw = param.get("password");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlLogin, param,0), this);
    }

    @Override
    public void onResponse(String json, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(json, call, response, packageParams);
        hideLoadDialog();

        // On failure only the server message is shown; a success shows no toast.
        if(NetHelper.getResultByJson(json)!=NetCode.Success){
            showShortToast(NetHelper.getDescByJson(json));
        }else{
            if (packageParams.getmTag()==0){
                // 登陆
                LoginEntry jsonBean=JsonUtil.fromJson(json,LoginEntry.class);
                // Profile fields are saved only if the content and member objects parsed.
                // Otherwise the screen stays open with no message.
                if(jsonBean!=null&&jsonBean.getContent()!=null&&jsonBean.getContent().getMember()!=null) {
                    MobclickAgent.onEvent(this, UmengConfig.Str.EVENT_ID_LOGIN);
                    LoginEntry.ContentBean.MemberBean bean = jsonBean.getContent().getMember();
                    mAppSharedper.putBoolean("isLogin", true);
                    // Session and profile values go to user preferences, while the login state and
                    // phone go to app preferences.
                    mUserSharedper.putString("uid", StrUtil.nullToStr(bean.getUid()));
                    mUserSharedper.putString("sessionid", StrUtil.nullToStr(bean.getSessionid()));
                    mUserSharedper.putString("inactive", StrUtil.nullToStr(bean.getInactive()));
                    mUserSharedper.putString("rytoken", StrUtil.nullToStr(bean.getToken()));
                    mUserSharedper.putString("sex", StrUtil.nullToStr(bean.getSex()));
                    mUserSharedper.putString("birthday", StrUtil.nullToStr(bean.getBirthday()));
                    mUserSharedper.putString("headicon", StrUtil.nullToStr(bean.getHeadicon()));
                    mUserSharedper.putString("username", StrUtil.nullToStr(bean.getUsername()));
                    mUserSharedper.putString("isvip", StrUtil.nullToStr(bean.getIsvip()));
                    mUserSharedper.putString("isappvip", StrUtil.nullToStr(bean.getAppvip()));
                    mUserSharedper.putString("yuanfen", StrUtil.nullToStr(bean.getYuanfen()));
                    mAppSharedper.putString("phone", mPhoneEt.getText().toString().trim());

                    // Saving happens only after a successful login, so a password the server
                    // rejected is never remembered.
                    if (mRemPwlly.isSelected()) {
                        // 记录密码
                        mAppSharedper.putBoolean("RemPw", true);
                        mAppSharedper.putString("phone", mPhoneEt.getText().toString().trim());
                        mAppSharedper.putString("Pw", mLoginPw);
                    }

                    TJApplication.getInstance().setJpAliasByUid();

                    //im推送
                    TJApplication.getInstance().connect(StrUtil.nullToStr(bean.getToken()));
                    //推送服务
                    Intent startIntent = new Intent(this, PushService.class);
                    startService(startIntent);
                    // 是否需要完善个人信息
                    if ("1".equals(bean.getIsopen())) {
                        // If isopen is "1", the personal-info form opens with action "1". Any
                        // other value marks the info as already written.
                        Intent intentPersMsg = new Intent(this, PersMsgActivity.class);
                        intentPersMsg.putExtra("action","1");
                        startActivity(intentPersMsg);
                    } else {
                        mUserSharedper.putBoolean("iswritepersmsg", true);
                    }
                    // 通知登录成功
                    Intent intentActivity = new Intent("login_success_refresh");
                    // PersMsgActivity sends this same action after its form is submitted.
                    sendBroadcast(intentActivity);

                    finish();
                }
            }
        }
    }


    /**
     * Connects to Rong IM with the token when not already connected. On success it registers the
     * stored head icon and username under the id returned by the callback. An empty token returns
     * without connecting.
     */
    private void connect(String token) {

        if (token.isEmpty()) {
            return;
        }

        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String s) {
                    ImUtil.setUserInfoById(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }

            });
        }
    }

}
