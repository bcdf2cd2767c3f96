/*
 * Builds a bottom-anchored share sheet and sends one web-link share through the Umeng social
 * library. The constructors inflate the layout and attach a click handler to every child of the
 * content row. Callers fill the title, text, thumbnail and link through the setters, then call
 * showDialog, or call setCommonDataShow, which fills fixed text and shows the sheet. Tapping a
 * child maps its tag to a platform in goShare, checks the client app is installed, builds a UMWeb
 * and starts a ShareAction. The dialog itself gets the Umeng callbacks, and a successful result
 * reports the stored type to the server.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.components.net.CommonLoadNet;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.ui.activities.temple.BaseTempleActivity;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ShareDialog extends BaseCustomDialog implements View.OnClickListener, UMShareListener {
    private View dialogView;
    private Context context;

    /**
     * Gets 1 when the done text is tapped and 0 for any other click that reaches onClick or for a
     * touch outside the dialog.
     */
    public interface CustomDialogLisTener {
        void onClick(int status);
    }

    private LinearLayout mContentView;
    private TextView mDoneTv;
    private CustomDialogLisTener mDialogLisTener;
    /**
     * These four fields, with mShareIcon, fill the UMWeb built in goShare, so they must be set
     * before the user taps a platform.
     */
    private String mShareTitle = "";
    private String mShareContent = "";
    private int mShareIcon = R.drawable.icon_96;
    /**
     * When this is not empty, getUMImage uses it as the thumbnail instead of mShareIcon.
     */
    private String mShareIconUrl = "";
    private String mShareUrl = "";
    /**
     * Passed to loadDataShareBack when a share succeeds; it stays null until setShareType or
     * setCommonDataShow sets it.
     */
    private String type;

    /**
     * Every constructor stores the context before iniData, because iniData inflates the layout
     * with it.
     */
    public ShareDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    /**
     * Inflates a new dialogView each time it runs, so a second call replaces the view and handlers
     * built by an earlier one.
     */
    void iniData() {
        new UserSharedper(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        mContentView = (LinearLayout) dialogView.findViewById(R.id.content_view);
        mDoneTv.setOnClickListener(this);
        // The layout decides how many targets there are, since every direct child of content_view
        // gets the same handler.
        for (int i = 0; i < mContentView.getChildCount(); i++) {
            View v = mContentView.getChildAt(i);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The child's tag, read as a number, selects the platform in goShare, for
                    // example tag "2" gives QQ; the sheet is dismissed after the attempt, even if
                    // goShare returned early.
                    int index = StrUtil.nullToInt(v.getTag().toString());
                    goShare(index);
                    dismiss();
                }
            });
        }
    }

    /**
     * Tag values that goShare matches: 0 and 1 are the WEIXIN targets, 2 and 3 the QQ and QZONE
     * targets.
     */
    static final private int ShareWeixin = 0;
    static final private int ShareWeixinCircle = 1;
    static final private int ShareQQ = 2;
    static final private int ShareQQCircle = 3;

    /**
     * Each known index first checks that the matching client package is installed, and if it is
     * not, shows a toast and returns before any share starts.
     */
    private void goShare(int index) {
        SHARE_MEDIA media = null;
        if (index == ShareWeixin) {
            if (!isWeixinAvilible(context)) {
                Toast.makeText(context, "请下载安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            media = SHARE_MEDIA.WEIXIN;
        } else if (index == ShareWeixinCircle) {
            if (!isWeixinAvilible(context)) {
                Toast.makeText(context, "请下载安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (index == ShareQQ) {
            if (!isQQClientAvailable(context)) {
                Toast.makeText(context, "请下载安装QQ", Toast.LENGTH_SHORT).show();
                return;
            }
            media = SHARE_MEDIA.QQ;
        } else if (index == ShareQQCircle) {
            if (!isQQClientAvailable(context)) {
                Toast.makeText(context, "请下载安装QQ", Toast.LENGTH_SHORT).show();
                return;
            }
            media = SHARE_MEDIA.QZONE;
        }
        // Runs only when the top activity is a BaseTempleActivity, and calls SetPause before the
        // share starts.
        if (TJApplication.TopActivity != null && TJApplication.TopActivity instanceof BaseTempleActivity) {
            BaseTempleActivity.SetPause();
        }

        UMWeb web = new UMWeb(mShareUrl);
        web.setTitle(mShareTitle);//标题
        web.setDescription(mShareContent);
        web.setThumb(getUMImage());  //缩略图
        // Casts context to Activity, so the dialog must be built with an Activity context; this
        // dialog gets the start, result, error and cancel callbacks.
        new ShareAction((Activity) context)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(this)
                .share();
    }

    /**
     * The remote URL wins whenever StrUtil.isEmpty reports it as not empty; otherwise the local
     * drawable id is used, icon_96 by default.
     */
    private UMImage getUMImage() {
        UMImage image;
        if (StrUtil.isEmpty(mShareIconUrl))
            image = new UMImage(context, mShareIcon);
        else
            image = new UMImage(context, mShareIconUrl);
        return image;
    }

    /**
     * Re-runs iniData, so call this before showDialog, which installs whichever dialogView is
     * current.
     */
    public void setContext(Context context) {
        this.context = context;
        iniData();
    }

    public void setShareContent(String title, String conent, int icon, String url) {
        mShareTitle = title;
        mShareContent = conent;
        mShareIcon = icon;
        mShareUrl = url;
    }

    /**
     * Unlike the four-argument form, this keeps the current thumbnail icon.
     */
    public void setShareContent(String title, String content, String url) {
        mShareTitle = title;
        mShareContent = content;
        mShareUrl = url;
    }

    /**
     * Sets the content view again on every call, so the newest dialogView is shown. It then widens
     * the window to match the parent and pins it to the bottom.
     */
    public void showDialog() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(dialogView, params);
        WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding lets the sheet reach the screen edges, because the theme's window
        // padding would otherwise inset it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        this.show();
    }

    /**
     * Fills a fixed title and text, links to the common.html page from NetHelper.getH5Url, stores
     * the type and shows the sheet at once.
     */
    public void setCommonDataShow(String type) {

        mShareTitle = "掌握天机一切尽在你的掌握之中，让顺利始于开运，福来运转，运转乾坤";
        mShareContent = "紫微命盘、每日运程、老师在线解疑、在线修行、测算解析在线命理风水APP";
        this.type = type;
        String url = NetHelper.getH5Url("common.html");
        mShareUrl = url;
        showDialog();
    }

    /**
     * Reports 1 for the done text and 0 for any other view, then always dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            if (mDialogLisTener != null)
                mDialogLisTener.onClick(1);
        } else {
            if (mDialogLisTener != null)
                mDialogLisTener.onClick(0);
        }
        dismiss();
    }

    //设置分享类型
    public void setShareType(String type) {
        this.type = type;
    }

    /**
     * Adds a status-0 report to the base class's outside-touch handling.
     */
    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
        if (mDialogLisTener != null)
            mDialogLisTener.onClick(0);
    }

    public void setmDialogLisTener(CustomDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.d("share", "1");
    }

    /**
     * Only a successful share reports back, through loadDataShareBack with the stored type; start,
     * error and cancel only log.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.d("share", "2");
        CommonLoadNet shareLoadNet = new CommonLoadNet();
        shareLoadNet.loadDataShareBack(type);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.d("share", "3");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.d("share", "4");
    }

    /**
     * Walks every installed package and returns true on an exact package-name match; a null list
     * gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as isWeixinAvilible, matching a different package name.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (null != pinfo) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getmShareUrl() {
        return mShareUrl;
    }

    public void setmShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public String getmShareIconUrl() {
        return mShareIconUrl;
    }

    public void setmShareIconUrl(String mShareIconUrl) {
        this.mShareIconUrl = mShareIconUrl;
    }

    public int getmShareIcon() {
        return mShareIcon;
    }

    public void setmShareIcon(int mShareIcon) {
        this.mShareIcon = mShareIcon;
    }

    public String getmShareContent() {
        return mShareContent;
    }

    public void setmShareContent(String mShareContent) {
        this.mShareContent = mShareContent;
    }

    public String getmShareTitle() {
        return mShareTitle;
    }

    public void setmShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
    }
}
