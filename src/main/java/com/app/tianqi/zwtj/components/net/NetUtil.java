/*
 * Sends form POST requests through OkGo and funnels every reply into a caller's OnStringCallback.
 * loadDataPost checks connectivity and a config gate, adds session fields when logged in, copies
 * parameters and files, then posts. The shared StringCallback sends success to doResult and
 * failures to a NetErroe reply. doResult normalises the body and reads its result code; for
 * several codes it shows UI on the top activity before handing the caller either the body or
 * generated error JSON. Replies go to the callback held in the instance field, which each
 * loadDataPost call overwrites.
 */
package com.app.tianqi.zwtj.components.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.Storage.sharedprefer.AppSharedper;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.ui.dialogs.DownFileProgressDialog;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 网络请求实现工具类
 */
public class NetUtil {

    /**
     * Read when a reply arrives, not captured per request, so one NetUtil delivers results to
     * whichever callback was set most recently.
     */
    private OnStringCallback mOnStringCallback = null;
    


    /**
     * Delegates with no file map.
     */
    public void loadDataPost(NetPackageParams params, Object object) {
        loadDataPost(params, object, null);
    }

    /**
     * Delegates with no multi-file key or list.
     */
    public void loadDataPost(NetPackageParams params, Object object, HashMap<String, File> fileMap) {
        loadDataPost(params, object, fileMap, null, null);
    }

    public void loadDataPost(final NetPackageParams params, final Object object, HashMap<String, File> fileMap, String fileKey, List<File> files) {
        // The caller object must implement OnStringCallback, or this cast throws
        // ClassCastException before any request is made.
        mOnStringCallback = (OnStringCallback) object;
        // With no network, the caller gets NoNet (-10) JSON carrying the localized tip, and no
        // request is sent.
        if (!CommonUtil.isNetworkAvailable(TJApplication.getInstance())) { // 判断无网的情况
            mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.NoNet, CommonUtil.getStr(R.string.tip_no_net)),
                    params);
            // Both overloads are invoked, with call and response null in the raw one, so
            // implementers must accept null there.
            mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.NoNet, CommonUtil.getStr(R.string.tip_no_net)),
                    null, null, params);
            return;
        }
        // The URL is compared by reference, so it must be the same String object as UrlConfig.
        // Until Config.App.Config is true, every other request returns here with no callback at
        // all.
        if (params.getUrl() != Config.Url.UrlConfig && !Config.App.Config) { // 设置接口时除外
            return;
        }
        HttpParams httpParams = new HttpParams();
        UserSharedper mUserSharedper = new UserSharedper(TJApplication.getInstance());
        AppSharedper mAppSharedper = new AppSharedper(TJApplication.getInstance());
        // uid and sessionid are sent only while the stored login flag is true.
        if (mAppSharedper.getBoolean("isLogin", false)) {
            httpParams.put("uid", mUserSharedper.getUid());
            httpParams.put("sessionid", mUserSharedper.getSessionId());
        }
        Iterator iterator = params.getParams().keySet().iterator();
        while (iterator.hasNext()) {
            String oKey = (String) iterator.next();
            // Keys containing TempStr are local-only markers and are not posted.
            if (oKey.contains(NetHelper.TempStr)) {
                continue;
            }
            String oValue = params.getParams().get(oKey);
            httpParams.put(oKey, oValue);
        }
        if (fileMap != null) {
            iterator = fileMap.keySet().iterator();
            while (iterator.hasNext()) {
                Object oKey = iterator.next();
                Object oValue = fileMap.get(oKey);
                // Map keys are turned into strings and each value must be a File.
                httpParams.put(String.valueOf(oKey), (File) oValue);
            }
        }
        // One callback serves both the file upload and the plain post.
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                // call is passed as null, so the raw overload receives null for both call and
                // response on success too.
                doResult(s, null, response, params, object);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // On a transport error, both overloads get NetErroe (-9) JSON with an empty desc.
                super.onError(call, response, e);
                if (mOnStringCallback != null) {
                    mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.NetErroe, ""), params);
                    mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.NetErroe, ""), null, null, params);
                }
            }
        };
        if (!StrUtil.isEmpty(fileKey) && files != null && files.size() > 0) {
            // Multiple files go under one fileKey only when the key is non-empty and the list has
            // entries. The request is tagged with the caller object so OkGo can cancel requests by
            // that tag.
            OkGo.post(params.getUrl())
                    .params(httpParams)
                    .addFileParams(fileKey, files)
                    .tag(object)
                    .execute(callback);
        } else {
            OkGo.post(params.getUrl())
                    .params(httpParams)
                    .tag(object)
                    .execute(callback);
        }
    }

    /**
     * Logs the body, strips byte-order marks and dispatches on the result code. 200 and unlisted
     * codes pass through unchanged. 401 and 402 show the login dialog and send AccErroe. 100
     * toasts desc and is rewritten to 200. 99 shows the update dialog. 20003 shows a recharge
     * dialog.
     */
    private void doResult(String s, Call call, okhttp3.Response response, NetPackageParams params, Object object) {
        //show data by parts
        LogUtil.e("接口" + params.getUrl() + "返回结果：" + s);
        // Keeps each log call under 4000 characters. For example, a 9000-character body logs
        // pieces [0,4000), [4000,8000) and [8000,9000).
        if (s.length() > 4000) {
            for (int i = 0; i < s.length(); i += 4000) {
                if (i + 4000 < s.length())
                    LogUtil.e(s.substring(i, i + 4000));
                else
                    LogUtil.e(s.substring(i, s.length()));
            }
        } else {
            LogUtil.e(s);
        }
        // With no callback set, the body is only logged.
        if (mOnStringCallback != null) {
            // An empty body goes only to the two-argument overload, as NetErroe JSON.
            if (StrUtil.isEmpty(s)) {
                mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.NetErroe, ""), params);
                return;
            }
            // Removes every leading U+FEFF, so callers' own parsers receive a body that starts at
            // its real content.
            while (s.startsWith("\uFEFF")) {
                LogUtil.e("接口" + params.getUrl() + "有BOM头返回结果：" + s);
                s = s.substring(1);
            }
            int resultCode = NetHelper.getResultByJson(s);
            if (resultCode == NetCode.Success) { // 请求成功
                mOnStringCallback.onResponse(s, params);
                mOnStringCallback.onResponse(s, call, null, params);
            } else if (resultCode == 402 || resultCode == 401) { // token失效
                TJApplication.getInstance().showLoginDialog(); // 显示登陆对话框
                mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.AccErroe, ""), params);// accerroe
                mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.AccErroe, ""), call, null, params);// accerroe
            } else if (resultCode == NetCode.ToastShow) {
                // With no live top activity the toast is skipped, but the rewritten result is
                // still delivered.
                final Activity context = TJApplication.getInstance().TopActivity;
                if (context != null && !context.isFinishing()) {
                    Toast.makeText(context, NetHelper.getDescByJson(s), Toast.LENGTH_SHORT).show();
                }
                // Rewrites the first "result":100, quoted or not and with any spaces around the
                // colon, to 200 so callers' success checks pass. For example, {"result": 100}
                // becomes {"result": 200}.
                String result = s.replaceFirst("(\"result\"\\s*:\\s*\"?)100", "$1200");
                mOnStringCallback.onResponse(result, params);
                mOnStringCallback.onResponse(result, call, null, params);
            } else if (resultCode == NetCode.UpAppMust) { // 请更新App
                final Activity context = TJApplication.getInstance().TopActivity;
                // desc must split into exactly two parts on "###": the message to show, then the
                // APK download address.
                String[] str = StrUtil.nullToStr(NetHelper.getDescByJson(s)).split("###");
                // With a live activity and a well-formed desc, the dialog takes over: the method
                // returns below without notifying the caller.
                if (context != null && !context.isFinishing() && str != null && str.length == 2) {
                    final BuyDialog dialog = new BuyDialog(context);
                    final String msg = str[0];
                    final String url = str[1];
                    dialog.setContent(StrUtil.nullToStr(msg));
                    dialog.setVipDescVisible(false);
                    dialog.setContentGravity(Gravity.LEFT);
                    dialog.showDialog();
                    // Outside touches, the left button and the close control are all disabled,
                    // leaving the update button as the only action.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setLeftBtnGone();
                    dialog.getmCloseV().setVisibility(View.GONE);
                    // Consumes every key, including back, so the dialog cannot be dismissed that
                    // way.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {

                        @Override
                        public void onClick(int possition) {
                            // Only button position 1 starts the download.
                            if (possition == 1) {
                                final DownFileProgressDialog progressDialog = new DownFileProgressDialog(context);
                                final String APK_URL = url;
                                DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        return true;
                                    }
                                };
                                progressDialog.setOnKeyListener(keyListener);
                                progressDialog.showDialog();
                                // A millisecond timestamp gives each download a new file name in
                                // the temp data directory.
                                final String pathName = System.currentTimeMillis() + ".apk";
                                OkGo.get(APK_URL)
                                        .tag(context)
                                        .execute(new FileCallback(TJApplication.getTempDataPath(), pathName) {
                                            @Override
                                            public void onSuccess(File file, Call call, Response response) {
                                                // After the download, opens the file in a new task
                                                // with the package-archive MIME type, then calls the
                                                // application's onTerminate.
                                                progressDialog.dismiss();
                                                Intent intent = new Intent();
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setAction(Intent.ACTION_VIEW);
                                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                                context.startActivity(intent);
                                                TJApplication.getInstance().onTerminate();
                                            }

                                            @Override
                                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                                // progress is a 0 to 1 fraction; for example, 0.375
                                                // is shown as 37%.
                                                LogUtil.e("下载进度:" + (int) (progress * 100) + "%");
                                                progressDialog.setProgress((int) (progress * 100), "下载进度:" + (int) (progress * 100) + "%",
                                                        networkSpeed);
                                            }

                                        });

                            }
                        }

                    });
                    return;

                }
                // When the dialog cannot be shown, callers get UpAppMust (99) JSON instead.
                mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.UpAppMust, ""), params);
                mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.UpAppMust, ""), call, null, params);
            } else if (resultCode == NetCode.NoEnough) {
                final Activity context = TJApplication.getInstance().TopActivity;
                if (context != null && !context.isFinishing()) {
                    // A URL containing "temple" gets a CommonDialog; any other URL gets a
                    // BuyDialog. In both, position 1 opens RechargeActivity.
                    if (params.getUrl().contains("temple")) {
                        final CommonDialog dialog = new CommonDialog(context);
                        dialog.setVipDescAble(false);
                        dialog.setContent(StrUtil.nullToStr(NetHelper.getDescByJson(s)));
                        dialog.setBtnText("去充值");
                        dialog.setCommonDialogLisTener(new CommonDialog.CommonDialogLisTener() {
                            @Override
                            public void onSure(int postion) {
                                dialog.dismiss();
                                if (postion == 1) {
                                    Intent intent = new Intent(context, RechargeActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        dialog.showDialog();
                    } else {
                        final BuyDialog dialog = new BuyDialog(context);
                        dialog.setVipDescVisible(false);
                        dialog.setContent(StrUtil.nullToStr(NetHelper.getDescByJson(s)));
                        dialog.setRightBtnText("去充值");
                        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                            @Override
                            public void onClick(int postion) {
                                dialog.dismiss();
                                if (postion == 1) {
                                    Intent intent = new Intent(context, RechargeActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        dialog.showDialog();
                    }
                }
                // NoEnough JSON is sent whether or not a dialog was shown.
                mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.NoEnough, ""), params);
                mOnStringCallback.onResponse(NetHelper.createErrorJson(NetCode.NoEnough, ""), call, null, params);
            } else {
                // Any other code, including ordinary failures, reaches callers with the server's
                // body unchanged.
                mOnStringCallback.onResponse(s, params);
                mOnStringCallback.onResponse(s, call, null, params);
            }
        }
    }
}
