/*
 * Lets the user write a love-tree note and post it. Blank or whitespace-only input is rejected
 * with a toast before any request is made. On a successful reply with tag 0, the screen sets
 * RESULT_OK and finishes, which is what makes LoveTreeActivity play its light animation. A failed
 * reply only hides the loading dialog.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/*
姻缘树编辑求缘
 */
public class LoveTreeEditActivity extends BaseTempleActivity{

    private EditText cliffor_content_edit;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_lovetree_edit_layout);
        cliffor_content_edit=(EditText)findViewById(R.id.cliffor_content_edit);
        setTitle("求姻缘");
    }
    public void onClickItem2(View v){
        // The text is trimmed before the check, so input made only of spaces counts as empty.
        if(TextUtils.isEmpty(cliffor_content_edit.getText().toString().trim())){
            showShortToast("内容不能为空！");
            return;
        }
        postData();
    }

    /**
     * 点击取消
     */
    public void onClickItem1(View v){
        finish();
    }
    /**
     * 求姻缘
     */
    private void postData() {
        showLoadDialog();
        HashMap<String,String> param = new HashMap<String,String>();
        // The same trimmed text that passed the check is what gets sent.
        param.put("content",cliffor_content_edit.getText().toString().trim());
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMarriage,param,0),this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());

        if(NetHelper.getResultByJson(result) == NetCode.Success){
            if(packageParams.getmTag() == 0)
            {
                showShortToast("求姻缘成功");
                // RESULT_OK must be set before finish so the caller's onActivityResult sees
                // success.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
