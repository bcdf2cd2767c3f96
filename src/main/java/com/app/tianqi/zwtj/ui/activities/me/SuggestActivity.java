/*
 * Collects a feedback text, an optional contact and up to four photos, and posts them together in
 * one request. Photos are chosen through PhotoPicker. onActivityResult replaces mFileList with the
 * returned paths, and updateUI redraws the four fixed slots from that list, so the list alone
 * decides what the slots show. Submitting posts a 10 second timeout message on mHandler, which
 * onResponse cancels. A success reply shows a one-button dialog that closes the screen.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.photopicker.PhotoPicker;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类说明：意见反馈
 */

public class SuggestActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtContent;
    private EditText mEtContact;
    private ScrollView sl_suggest;
    /**
     * Paths of the chosen photos, in slot order. Entry i is drawn in slot i and is removed by
     * delete button i.
     */
    private List<String> mFileList;
    /**
     * Id of the last clicked view, kept so a granted permission request can replay that click. -1
     * means nothing has been clicked yet.
     */
    private int currentClickId = -1;

    /**
     * Parallel arrays for the four slots: img_id[i], del_id[i] and rl_id[i] are the image, the
     * delete button and the view whose visibility shows or hides slot i. updateUI relies on the
     * same index in each.
     */
    private int[] img_id = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
    private int[] del_id = {R.id.iv_del_1, R.id.iv_del_2, R.id.iv_del_3, R.id.iv_del_4};
    private int[] rl_id = {R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4};

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_suggest);
        setTitle("反馈建议");
        mFileList = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        for (int i = 0; i < img_id.length; i++) {
            findViewById(img_id[i]).setOnClickListener(this);
            findViewById(del_id[i]).setOnClickListener(this);
        }

        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        sl_suggest = (ScrollView) findViewById(R.id.sl_suggest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, so a request for several permissions counts as granted
        // when the first one is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (currentClickId != -1) {
                onClick(findViewById(currentClickId));
            }
        } else {
            Toast.makeText(this, "No read storage permission! Cannot perform the action.", Toast.LENGTH_SHORT).show();
        }
    }

    // 选择图片后调用此方法更新视图
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker hands back the whole current selection, so the list is cleared and refilled
        // rather than appended to.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            mFileList.clear();
            if (data != null) {
                mFileList.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                updateUI();
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // what 1 is the submit timeout posted by updateImg. It fires only if onResponse has
            // not removed it within 10 seconds.
            switch (msg.what) {
                case 1:
                    hideLoadDialog();
                    showShortToast("网络请求超时~");
                    break;
                default:
                    break;
            }
        }
    };

    public void updateImg(HashMap<String, File> params) {
        showLoadDialog();
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("sessionid", mUserSharedper.getSessionId());
        dataParams.put("uid", mUserSharedper.getUid());
        dataParams.put("content", mEtContent.getText().toString());
        dataParams.put("contact", mEtContact.getText().toString());
        // Tag 0 lets onResponse recognise this submit reply. The photo map is passed along with
        // the form fields.
        NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserSuggest, dataParams, 0);
        mNetUtil.loadDataPost(mPackageParams, this, params);
        // Posted after the request is queued. onResponse and onDestroy remove it.
        mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
    }

    public void onDoneListener(View view) {
        HashMap<String, File> params = new HashMap<>();
        // Files are keyed by their position as a string, so two photos give the keys "0" and "1".
        for (int i = 0; i < mFileList.size(); i++) {
            File mfile = new File(mFileList.get(i));
            params.put(i + "", mfile);
        }
        // Only the feedback text is required; the contact field and the photos may be empty.
        if (mEtContent.getText().toString().isEmpty()) {
            showShortToast("反馈建议内容不能为空~");
        } else {
            updateImg(params);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv1:
            case R.id.iv2:
            case R.id.iv3:
            case R.id.iv4:
                // Every slot opens the same picker, capped at four photos, and its result replaces
                // the whole selection.
                PhotoPicker.builder()
                        .setPhotoCount(4)
                        .setGridColumnCount(4)//设置横行显示个数
                        .setPreviewEnabled(false)//设置模式 预览与全图
                        .start(SuggestActivity.this);
                break;
            case R.id.iv_del_1:
                // Removing an entry shifts the later photos down one index, and updateUI then
                // redraws them one slot to the left. updateUI shows delete buttons only on filled
                // slots.
                mFileList.remove(0);
                updateUI();
                break;
            case R.id.iv_del_2:
                mFileList.remove(1);
                updateUI();
                break;
            case R.id.iv_del_3:
                mFileList.remove(2);
                updateUI();
                break;
            case R.id.iv_del_4:
                mFileList.remove(3);
                updateUI();
                break;
            default:
                break;
        }
        // Recorded after handling, so onRequestPermissionsResult can repeat this click.
        currentClickId = v.getId();
    }

    private void updateUI() {
        if (mFileList != null) {
            ImageView iv;
            // 重置所有图片位
            iv = (ImageView) findViewById(img_id[0]);
            iv.setImageResource(R.drawable.btn_picture);
            // Slot 0 is never hidden, so the add button stays reachable. Slots 1 to 3 are hidden
            // here and shown again below only if they are filled or are the next free slot.
            for (int i = 1; i < rl_id.length; i++) {
                findViewById(rl_id[i]).setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i < mFileList.size(); i++) {
                iv = (ImageView) findViewById(img_id[i]);
                iv.setVisibility(View.VISIBLE);
                // Before layout the view width is 0, so a quarter of the screen width is used as
                // the target. On a 1080 pixel wide screen that is 270.
                int reqWidth = iv.getWidth() > 0 ? iv.getWidth()
                        : getResources().getDisplayMetrics().widthPixels / img_id.length;
                Bitmap bm = decodeSampled(mFileList.get(i), reqWidth);
                iv.setImageBitmap(bm);
                // The height is set to the width to keep the slot square.
                iv.getLayoutParams().height = iv.getWidth();

                findViewById(rl_id[i]).setVisibility(View.VISIBLE);
                findViewById(del_id[i]).setVisibility(View.VISIBLE);
            }

            // 更换图标
            if (mFileList.size() < 4) {
                // The first empty slot after the photos shows the add button without a delete
                // button. With two photos, slot 2 is the add button and slot 3 stays hidden; with
                // four photos there is no add slot.
                iv = (ImageView) findViewById(img_id[mFileList.size()]);
                iv.setImageResource(R.drawable.btn_picture);
                findViewById(rl_id[mFileList.size()]).setVisibility(View.VISIBLE);
                findViewById(del_id[mFileList.size()]).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Decodes the image at path, scaled down by a power of two so both sides stay at least
     * reqWidth. The first pass reads only the size. The sample then doubles while halving once
     * more still leaves both sides at least reqWidth. For a 4000 by 3000 image and reqWidth 270,
     * the sample goes 2, 4, 8 and stops because 4000/16 is 250, giving about 500 by 375. A
     * reqWidth of 0 or less decodes at full size.
     */
    private Bitmap decodeSampled(String path, int reqWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (reqWidth > 0 && opts.outWidth / (sample * 2) >= reqWidth
                && opts.outHeight / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // The reply has arrived, so the pending timeout is dropped before it can show its toast.
        mHandler.removeMessages(1);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // On failure, the description taken from the reply JSON is shown.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                try {
                    final BuyDialog dialog = new BuyDialog(SuggestActivity.this);
                    dialog.setContent("反馈建议提交成功，我们将尽快处理，谢谢!");
                    dialog.setLeftBtnGone();
                    dialog.showDialog();
                    dialog.setVipDescVisible(false);
                    // Any button closes the screen; the isFinishing check avoids calling finish a
                    // second time.
                    dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                        @Override
                        public void onClick(int type) {
                            if (!isFinishing())
                                finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        // Clears every pending message so the timeout cannot act on the destroyed screen, and
        // cancels OkGo requests tagged with this activity.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }
}
