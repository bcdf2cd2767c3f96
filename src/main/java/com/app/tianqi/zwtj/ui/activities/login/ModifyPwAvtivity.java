/*
 * Changes the signed-in user's password. It takes the current and new passwords and sends both
 * MD5-hashed to the server with tag 0. On success it refreshes the remembered digest if
 * remember-password is on, hides the keyboard and closes.
 */
package com.app.tianqi.zwtj.ui.activities.login;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.utils.MD5Util;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyPwAvtivity extends BaseActivity {
    private EditText mPw1Et,mPw2Et;
    /**
     * New password as typed, held until the response arrives so the remembered digest can be
     * refreshed.
     */
    private String mNewPw;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_modifypw);
        setTitle(getString(R.string.find_pw));

        mPw1Et=(EditText)findViewById(R.id.et_pw1);
        mPw2Et=(EditText)findViewById(R.id.et_pw2);
    }


    @Override
    protected void iniData() {
        super.iniData();

    }

    /**
     * 完成
     */
    public void onDoneListener(View view){
        String pw=mPw1Et.getText().toString().trim();
        String pw1=mPw2Et.getText().toString().trim();

        // Only the new password is length-checked (6–12 characters after trimming); the current
        // one just has to be non-empty.
        if(StrUtil.isEmpty(pw)){
            showShortToast(R.string.pw_tip5);
        }else if(StrUtil.isEmpty(pw1)){
            showShortToast("请再次输入密码");
        }else if(pw1.length()<6){
            showShortToast("您输入的密码不能少于6位!");
        }else if(pw1.length()>12){
            showShortToast("密码由6-12位数字或字母组成!");
        }else{
            loadData(pw,pw1);
        }
    }

    private void loadData(String pw,String pw1){
        showLoadDialog();
        HashMap<String,String> param=new HashMap<>();
        param.put("oldpassword",MD5Util.getMD5(pw));
        param.put("newpassword",MD5Util.getMD5(pw1));

        mNewPw = pw1;
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlModifyPw, param,0), this);
    }

    @Override
    public void onResponse(String json, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(json, call, response, packageParams);
        hideLoadDialog();
        showShortToast(NetHelper.getDescByJson(json));
        if(NetHelper.getResultByJson(json)==NetCode.Success){
            if(packageParams.getmTag()==0){
                if (mAppSharedper.getBoolean("RemPw",false)){
                    // Stores the MD5 of the new password, the same form LoginAvtivity sends and
                    // compares against. The next prefilled login therefore sends this digest
                    // unchanged.
                    mAppSharedper.putString("Pw",MD5Util.getMD5(mNewPw));
                }
                closeKB(this);
                finish();
            }
        }
    }
    /**
     * Hides the soft keyboard from whichever view holds focus. With no focused view it does
     * nothing.
     */
    public static void closeKB(Activity mActivity){
        if(mActivity.getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
