/*
 * Lets the user crop a photo whose path arrives in the "path" extra and returns the path of the
 * cropped JPEG. ClipImageLayout does the display and cropping. The right button writes the crop
 * into the app's temp directory and sends back that new path with RESULT_OK.
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.ui.widgets.ClipImageLayout;

import java.io.File;

public class ClipPhotoActivity extends BaseActivity {

    private ClipImageLayout mImageLayout;
    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_photo);
        // Views are looked up before initData, because initData hands the photo path to
        // mImageLayout.
        initViews();
        initData();
    }

    private void initViews() {

        findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightTextButtonClick(view);
            }
        });
        mImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
    }

    private void initData() {
        mPhotoPath = "";
        mPhotoPath = getIntent().getStringExtra("path");
        // An empty path closes the screen, since there is no image to crop.
        if (mPhotoPath.equals("")) {
            this.finish();
        }
        mImageLayout.setImagepath(mPhotoPath);
    }

    protected void onRightTextButtonClick(View view) {
        // The name is the current millisecond time followed by "0.jpg"; at time 12345 it becomes
        // "123450.jpg" inside the temp data path.
        String path = TJApplication.getTempDataPath() + System.currentTimeMillis() + "0.jpg";

        File filePath = new File(TJApplication.getTempDataPath());
        // mkdirs also creates missing parent folders, so the clip can write its file even on a
        // first run.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        mImageLayout.clip(path);

        Intent data = new Intent();
        // The caller reads the cropped file from the "path" extra, the same key this screen reads
        // its input from.
        data.putExtra("path", path);
        ClipPhotoActivity.this.setResult(RESULT_OK, data);
        ClipPhotoActivity.this.finish();
    }

}
