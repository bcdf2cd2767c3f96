/*
 * Lets a caller pick images through the system content picker. start launches PickActivity for a
 * result; PickActivity asks the system for images, turns each returned URI into a file path,
 * copying content URIs into the temp folder, and finishes with up to the requested number of paths
 * or with RESULT_CANCELED. The caller receives them in its own onActivityResult.
 */
package com.app.tianqi.zwtj.components.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.utils.FileUtil;
import com.app.tianqi.zwtj.utils.IDGenerator;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * @Description: 图片选择: 交给系统的图片选择器, 选中的图片复制到临时目录,
 * 以路径列表 (extra "SELECTED_PHOTOS") 和请求码 233 返回给调用的 Activity
 */
public class PhotoPicker {

    private static final int REQUEST_CODE = 233;
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * Nine images are allowed when setPhotoCount is not called.
         */
        private int mPhotoCount = 9;

        /** 最多选几张 */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        /** 系统选择器自己排版, 不用此项 */
        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            return this;
        }

        /** 系统选择器自带预览, 不用此项 */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** 系统选择器不含拍照, 不用此项 */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PickActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, mPhotoCount);
            // Started from the caller's activity, so the result arrives in the caller's
            // onActivityResult with REQUEST_CODE.
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * 透明的中转页面: 打开系统图片选择器, 把结果转成本地路径列表返回
     */
    public static class PickActivity extends Activity {
        /**
         * Private code for the inner system request, separate from the code used toward the
         * caller.
         */
        private static final int REQUEST_SYSTEM_PICK = 1;
        private int mMaxCount;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Read again on every onCreate from the kept intent, so it survives recreation; a
            // missing extra means one image.
            mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
            // Launches the system picker only on first creation; after a recreation such as
            // rotation the picker is already open and its result still arrives here.
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Multiple selection is only requested when more than one image is allowed; the
                // system may still return more, so the loop below enforces the limit.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
                try {
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SYSTEM_PICK);
                } catch (Exception e) {
                    // With no app able to handle the request, the activity closes without setting
                    // a result, so the caller sees RESULT_CANCELED.
                    LogUtil.e("没有可用的图片选择器: " + e);
                    finish();
                }
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ArrayList<String> paths = new ArrayList<>();
            // Any other outcome, including a cancelled picker, leaves the list empty and is
            // reported as cancelled below.
            if (requestCode == REQUEST_SYSTEM_PICK && resultCode == RESULT_OK && data != null) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Stops once mMaxCount paths are collected, not items seen: with a limit of 3
                    // and 5 picked, the first 3 that succeed are kept, and items that fail to copy
                    // do not count.
                    for (int i = 0; i < clipData.getItemCount() && paths.size() < mMaxCount; i++) {
                        addPath(paths, clipData.getItemAt(i).getUri());
                    }
                } else {
                    // A single selection comes back in getData rather than in ClipData.
                    addPath(paths, data.getData());
                }
            }
            if (paths.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                Intent result = new Intent();
                result.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
                setResult(RESULT_OK, result);
            }
            finish();
        }

        /**
         * file:// 直接取路径; content:// 复制到临时目录
         */
        private void addPath(ArrayList<String> paths, Uri uri) {
            if (uri == null) {
                return;
            }
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                return;
            }
            FileUtil.createFolder(TJApplication.getTempDataPath());
            // The .jpg suffix is fixed whatever the source format is.
            File file = new File(TJApplication.getTempDataPath(), IDGenerator.getDefaultUUID() + ".jpg");
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // A null stream skips this URI; no file exists yet because the output is opened
                // only afterwards.
                if (in == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // Added only after a full copy; any exception skips this URI, so the result may
                // hold fewer paths than were picked.
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                LogUtil.e("读取图片失败: " + uri + " " + e);
            }
        }
    }
}
