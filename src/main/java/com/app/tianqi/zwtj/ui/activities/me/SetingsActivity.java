/*
 * Lets the signed-in user edit their profile (avatar, name, sex, birthday) and opens the password
 * and address screens. Each edit posts to the server with a numeric tag: 0 for avatar, 1 for
 * birthday, 2 for name, 3 for sex. onResponse picks its branch by that tag, writes the returned
 * values into mUserSharedper and refreshes the views through upDataUI. The avatar flow runs from a
 * chooser dialog through permission requests, the camera or the photo picker, and cropping, to
 * updateHeaderImg. Those steps pass the image among themselves through the shared picPath field.
 * onResume reloads every view from storage, so values saved while another screen was open appear
 * on return.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.im.ImUtil;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.photopicker.PhotoPicker;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.ChangeBirthdayEntry;
import com.app.tianqi.zwtj.models.ChangeIconEntry;
import com.app.tianqi.zwtj.models.ChangeNameEntry;
import com.app.tianqi.zwtj.ui.activities.common.ClipPhotoActivity;
import com.app.tianqi.zwtj.ui.activities.login.ModifyPwAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.ListItemDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.IDGenerator;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p/>
 * 修改用户信息
 */

public class SetingsActivity extends BaseActivity {
    /**
     * 拍照
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * 获取相册图片返回
     */
    private final static int PHOTO_REQUEST_GALLERY = 2;
    /**
     * 相片裁剪返回
     */
    private static final int PHOTO_CROP_PICTURE = 3;
    /**
     * Permission request code used after a photo has been taken; when granted, the flow goes
     * straight to cropping with picPath.
     */
    private final static int WRITE_EXTERNAL_STORAGE_TAKE = 4;
    /**
     * Permission request code for the gallery path; when granted, onChoosePicClickListener runs
     * again and now passes its checks.
     */
    private final static int WRITE_EXTERNAL_STORAGE_CHOOSE = 5;
    /**
     * 选择城市
     */
    private static final int CHOOSE_CITY = 0;

    private ImageView ivHeader;
    private TextView mSexTv;
    private TextView mBirthdayTv;
    private EditText mUserNameTv;

    /**
     * Shared by the avatar-source dialog and the sex dialog; each item listener dismisses it
     * through this field, so the field must hold the dialog currently shown.
     */
    private ListItemDialog mDialog;
    private String[] selectPics = new String[]{"拍照上传", "相册选择"};
    /**
     * The index of the picked entry plus one becomes the sex code sent to the server: 男 gives "1",
     * 女 gives "2".
     */
    private String[] selectSexs = new String[]{"男", "女"};
    private Uri photoUri;
    /**
     * Plain filesystem path of the image to upload. It is set by getPicPath, by the crop result or
     * by the picker, and it is read by updateHeaderImg and by the crop launch.
     */
    private String picPath;
    /**
     * Last chosen sex code; the tag-3 response branch stores this value because it does not parse
     * the response body.
     */
    private String sex;

    @Override
    protected void iniData() {
        super.iniData();
        // The layout is set here, so the findViewById calls in iniView depend on this having run
        // first.
        setContentView(R.layout.activity_strings);
        setTitle("设置");
    }

    @Override
    protected void iniView() {
        super.iniView();
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        mSexTv = (TextView) findViewById(R.id.tv_sex);
        mBirthdayTv = (TextView) findViewById(R.id.tv_birthday);
        mUserNameTv = (EditText) findViewById(R.id.tv_name);
        // The name is only saved when the keyboard's Done action fires. Returning false leaves the
        // event unconsumed, so default editor handling still happens.
        mUserNameTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Names that are empty after trimming get a toast instead of a request;
                    // otherwise the trimmed text is sent.
                    if (StrUtil.isEmpty(mUserNameTv.getText().toString().trim())) {
                        showShortToast("请填写姓名");
                    } else {
                        loadDataChangeName(mUserNameTv.getText().toString().trim());
                    }
                }
                return false;
            }
        });
        // Fills every field from stored profile values before the user edits anything.
        upDataUI();
    }

    /**
     * 修改姓名
     *
     * @param username
     */
    private void loadDataChangeName(String username) {
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("sessionid", mUserSharedper.getSessionId());
        dataParams.put("uid", mUserSharedper.getUid());
        dataParams.put("username", username);
        // Tag 2 routes the server response to the name branch of onResponse.
        NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserName, dataParams, 2); //2为修改姓名
        mNetUtil.loadDataPost(mPackageParams, this);
    }

    /**
     * 更新UI
     */
    private void upDataUI() {
        ImageLoadUtil.loadCircleImg(getApplicationContext(), mUserSharedper.getString("headicon", ""), ivHeader);
        mUserNameTv.setText(mUserSharedper.getString("username", ""));
        // Puts the cursor after the last character, so typing continues at the end of the existing
        // name.
        mUserNameTv.setSelection(mUserNameTv.getText().toString().length());
        mSexTv.setText(mUserSharedper.getSex());
        // Shows 未填写 when no birthday text has been stored yet.
        mBirthdayTv.setText(StrUtil.nullToStr (mUserSharedper.getString("birthdayText","未填写")));
    }

    /**
     * 点击选择头像
     *
     * @param view
     */
    public void onClickItem1(View view) {
        // Position 0 (拍照上传) starts the camera and any other position starts the gallery; the
        // dialog closes in both cases.
        AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (position == 0) {
                    onTakePicClickListener();
                } else {
                    onChoosePicClickListener();
                }
                mDialog.dismiss();
            }
        };
        mDialog = new ListItemDialog(SetingsActivity.this, "", selectPics, thListener);
        mDialog.show();
        // The width is changed after show() and written back, stretching the dialog to the full
        // window width.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = DipUtil.getWindowWidth(SetingsActivity.this);
        mDialog.getWindow().setAttributes(lp);
    }

    /**
     * 调用相机拍照
     */
    public void onTakePicClickListener() {
        //6.0以上系统需要动态获取相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The same code 1 is used for the permission request and for the camera activity. On
            // grant, onRequestPermissionsResult calls this method again, so the second pass
            // reaches the else branch.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_TAKEPHOTO);
        } else {
            // If external storage is not mounted, nothing happens and no message is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Uri.parse(getPicPath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
            }
        }
    }

    /**
     * 为图片创建路径
     *
     * @return 以 file:// 开头的图片路径
     */
    private String getPicPath() {
        // A fresh UUID name gives each capture its own temporary file, for example "<uuid>.jpg"
        // under TJApplication.getTempDataPath().
        String tempName = IDGenerator.getDefaultUUID() + ".jpg";
        picPath = TJApplication.getTempDataPath() + tempName;
        return "file://" + TJApplication.getTempDataPath() + tempName;
    }

    /**
     * 相册选择
     */
    public void onChoosePicClickListener() {
        //6.0以上系统需要动态获取相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Checks run in a chain: camera permission first, then storage. Each grant re-enters
            // this method until both checks pass and the picker opens.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_GALLERY);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CHOOSE);
        } else {
            // The picker allows one photo in a 4-column grid, with no preview and no camera tile;
            // its result arrives in onActivityResult.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setGridColumnCount(4)
                    .setPreviewEnabled(false)
                    .setShowCamera(false)
                    .start(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //动态获取权限
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {
            // Every request here asks for exactly one permission, so index 0 holds its result when
            // one is delivered.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onTakePicClickListener();

            } else {
                showShortToast("拍照权限被拒绝，请到设置中修改。");
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Even after camera permission is granted, the gallery path still needs storage
                // permission, which is requested next if it is missing.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CHOOSE);
                } else {
                    onChoosePicClickListener();
                }
            } else {
                showShortToast("访问相册权限被拒绝，请到设置中修改。");
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_CHOOSE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onChoosePicClickListener();
            } else {
                showShortToast("读取图片被拒绝，请到设置中修改。");
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_TAKE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission was granted after a capture, so cropping starts with the
                // photo path saved in picPath.
                Intent intent = new Intent(SetingsActivity.this, ClipPhotoActivity.class);
                intent.putExtra("path", picPath);
                startActivityForResult(intent, PHOTO_CROP_PICTURE);
            } else {
                showShortToast("读取图片被拒绝，请到设置中修改。");
            }
        } else {
            // Request codes this screen did not issue go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored entirely, so no upload or crop starts after a
        // cancel.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册获取照片
                case PHOTO_REQUEST_GALLERY:
                    if (resultCode == RESULT_OK) {
                        // Uploads whichever file picPath currently names.
                        File file = new File(picPath);
                        if (file != null) {
                            updateHeaderImg();
                        }
                    }
                    break;
                // 从剪切图片返回的数据
                case PHOTO_CROP_PICTURE:
                    // The crop screen returns the cropped image path in the "path" extra. It
                    // replaces picPath, so the cropped file is uploaded rather than the raw photo.
                    String tempPath = data.getStringExtra("path");
                    File file = new File(tempPath);
                    if (file != null) {
                        picPath = tempPath;
                        updateHeaderImg();
                    }
                    break;
                //拍照
                case PHOTO_REQUEST_TAKEPHOTO:
                    if (resultCode == RESULT_OK) {
                        // The storage check and crop launch are posted to run 200 ms later on the
                        // main thread, through the name field's view.
                        mUserNameTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ContextCompat.checkSelfPermission(SetingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(SetingsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_TAKE);
                                } else {
                                    Intent intent = new Intent(SetingsActivity.this, ClipPhotoActivity.class);
                                    intent.putExtra("path", picPath);
                                    startActivityForResult(intent, PHOTO_CROP_PICTURE);
                                }
                            }
                        }, 200);
                    }
                    break;
                // In a Java switch the position of default does not affect matching, so case 233
                // below is still reached for code 233.
                default:
                    break;
                // 图片选择器返回
                case 233:
                    // Only the first selected path is used; a null or empty list leaves picPath
                    // unchanged and uploads nothing.
                    List<String> mFileList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (mFileList != null && mFileList.size() > 0) {
                        picPath = mFileList.get(0);
                        updateHeaderImg();
                    }
                    break;
            }
        }
    }

    /**
     * 修改头像
     */
    public void updateHeaderImg() {
        // The loading dialog is hidden in onResponse whatever the outcome.
        showLoadDialog();
        File file = new File(picPath);
        // The image is handed to loadDataPost in a file map under the key "file", alongside the
        // session and uid text fields.
        HashMap<String, File> params = new HashMap<>();
        //添加上传文件
        params.put("file", file);
        //添加上传参数
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("sessionid", mUserSharedper.getSessionId());
        dataParams.put("uid", mUserSharedper.getUid());
        // Tag 0 routes the response to the avatar branch, which stores the new headicon URL.
        NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserHeader, dataParams, 0); //0为头像请求标识
        mNetUtil.loadDataPost(mPackageParams, this, params);
    }

    /**
     * 选择性别
     *
     * @param view
     */
    public void onClickItem3(View view) {
        //是否vip
        if (mUserSharedper.isVipApp() || mUserSharedper.isVip()) {
            AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // Converts the 0-based list position to the 1-based sex code: position 0 gives
                    // "1", position 1 gives "2".
                    sex = StrUtil.nullToStr(position + 1);
                    loadDataSex(sex);
                    mDialog.dismiss();
                }
            };
            mDialog = new ListItemDialog(SetingsActivity.this, "", selectSexs, thListener);
            mDialog.show();
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.width = DipUtil.getWindowWidth(SetingsActivity.this);
            mDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 生日
     *
     * @param view
     */
    public void onClickItem4(View view) {
        //是否vip
        if (mUserSharedper.isVipApp() || mUserSharedper.isVip()) {
            Intent intent = new Intent(SetingsActivity.this, DateActivity.class);
            intent.putExtra("isShowHour", true);
            intent.putExtra("isShowChina", true);

            // A missing birthdayType defaults to "1", which opens the date screen in solar mode;
            // any other stored value opens it in lunar mode.
            if (mUserSharedper.getString("birthdayType", "1").equals("1")) {
                intent.putExtra("mTimeYangli", true);
            } else {
                intent.putExtra("mTimeYangli", false);
            }

            // The previously stored birthdayTime is passed so the date screen can start from it;
            // it defaults to "0" when absent.
            intent.putExtra("mBirthdayTime", StrUtil.nullToStr(mUserSharedper.getString("birthdayTime", "0")));
            skipActivity(DateActivity.class, intent);
            // The listener is registered on DateActivity through a static setter right after the
            // screen is launched; the chosen date comes back through onUpdata.
            DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener() {
                @Override
                public void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isYangli, boolean isRunMonth) {
                    // Builds "year-month-day hour:00:00" with month, day and hour each passed
                    // through StrUtil.format2f; minutes and seconds are always zero.
                    String birthday = mYear + "-" + StrUtil.format2f(mMonth) + "-" + StrUtil.format2f(mDay) + " " + StrUtil.format2f(mHour) + ":00:00";
                    // Maps the choice to (type, isleap): solar gives ("1","0"), lunar leap month
                    // gives ("2","1"), and lunar non-leap gives ("2","0"). isleap is only "1" for
                    // a lunar leap month.
                    if (!isYangli) { //农历
                        if (isRunMonth) { //闰月
                            loadDataBirthday(birthday, "2", "1");
                        } else {
                            loadDataBirthday(birthday, "2", "0");
                        }
                    } else {    //阳历
                        loadDataBirthday(birthday, "1", "0");
                    }
                }
            });
        }
    }

    /**
     * 生日修改接口
     */
    private void loadDataBirthday(String birthday, String type, String run) {
        showLoadDialog();
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("sessionid", mUserSharedper.getSessionId());
        dataParams.put("uid", mUserSharedper.getUid());
        dataParams.put("type", type);   //type：1阳历 2阴历
        dataParams.put("isleap", run);//为0和1
        dataParams.put("birthday", birthday);
        // Tag 1 routes the response to the birthday branch, which stores five birthday fields.
        NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserBirthday, dataParams, 1); //1为生日修改
        mNetUtil.loadDataPost(mPackageParams, this);
    }

    /**
     * 更新性别
     *
     * @param sex
     */
    private void loadDataSex(String sex) {
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("sessionid", mUserSharedper.getSessionId());
        dataParams.put("uid", mUserSharedper.getUid());
        dataParams.put("sex", sex);
        // Tag 3 routes the response to the sex branch, which stores the local sex field rather
        // than response data.
        NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserSex, dataParams, 3); //3为修改性别
        mNetUtil.loadDataPost(mPackageParams, this);
    }

    /**
     * 更改密码
     *
     * @param view
     */
    public void onClickItem5(View view) {
        skipActivity(ModifyPwAvtivity.class);
    }

    /**
     * 所在城市
     *
     * @param view
     */
    public void onClickItem6(View view) {
        skipActivity(ChangeAddressAvtivity.class);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // Hidden for every response, including name and sex requests, which never showed the
        // dialog.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // On a non-success result code the server's description is shown and no stored value
        // changes.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                ChangeIconEntry entry = JsonUtil.fromJson(result, ChangeIconEntry.class);
                if (entry != null && entry.getContent() != null) {
                    // A null headicon from the server is stored through nullToStr before the views
                    // refresh from storage.
                    mUserSharedper.putString("headicon", StrUtil.nullToStr(entry.getContent().getHeadicon()));
                    upDataUI();
                    showShortToast("修改成功");
                    if ("1".equals("1")) {
                        // Pushes the updated avatar, name and uid to ImUtil, so the new avatar
                        // also reaches ImUtil.
                        ImUtil.setUserInfo(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), mUserSharedper.getUid());
                    } else {
                        ImUtil.setUserInfoMaster(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), mUserSharedper.getUid());
                    }
                }
            } else if (packageParams.getmTag() == 1) {
                ChangeBirthdayEntry entry = JsonUtil.fromJson(result, ChangeBirthdayEntry.class);
                if (entry != null && entry.getContent() != null) {
                    // Saves solar, lunar, display text, type and leap flag. birthdayType and
                    // birthdayTime are read by the next onClickItem4, and birthdayText by
                    // upDataUI.
                    mUserSharedper.putString("birthday", StrUtil.nullToStr(entry.getContent().getSolar_birthday()));
                    mUserSharedper.putString("lunar_birthday", StrUtil.nullToStr(entry.getContent().getLunar_birthday()));
                    mUserSharedper.putString("birthdayText", StrUtil.nullToStr(entry.getContent().getBirthday_string()));
                    mUserSharedper.putString("birthdayType", StrUtil.nullToStr(entry.getContent().getBirtyday_type()));
                    mUserSharedper.putString("isleap", StrUtil.nullToStr(entry.getContent().getIsleap()));
                    upDataUI();
                    showShortToast("修改成功");
                }
            } else if (packageParams.getmTag() == 2) {
                ChangeNameEntry entry = JsonUtil.fromJson(result, ChangeNameEntry.class);
                if (entry != null && entry.getContent() != null) {
                    // Stores the server's copy of the name, then upDataUI rewrites the field and
                    // moves the cursor to the end.
                    mUserSharedper.putString("username", StrUtil.nullToStr(entry.getContent().getUsername()));
                    upDataUI();
                    showShortToast("修改成功");
                    if ("1".equals("1")) {
                        ImUtil.setUserInfo(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), mUserSharedper.getUid());
                    } else {
                        ImUtil.setUserInfoMaster(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), mUserSharedper.getUid());
                    }
                }
            } else if (packageParams.getmTag() == 3) {  //性别
                // The value stored is the code chosen in onClickItem3 ("1" or "2").
                mUserSharedper.putString("sex", StrUtil.nullToStr(sex));
                upDataUI();
                showShortToast("修改成功");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("************onResume");
        // Reloads every view from storage each time the screen returns to the foreground, for
        // example after DateActivity closes.
        upDataUI();
    }
}
