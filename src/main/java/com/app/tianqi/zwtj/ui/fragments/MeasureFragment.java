/*
 * Shows the measure tab with two image entries of fixed aspect ratio. One entry opens the person
 * list after a login check, and the other opens a web view on a fixed H5 page with a title.
 * onCreateView inflates the layout into the inherited mView, and onActivityCreated then sizes both
 * images and attaches their click handlers. The header click and the tag-based image listener send
 * the user to other screens through the base class's login check and skipActivity.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.me.SetingsActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasurePersionListActivity;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

public class MeasureFragment extends BaseV4Fragment implements View.OnClickListener{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_measure,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iniView();
        // A nonzero mWidth is kept as it is; only a zero value is replaced by the window width.
        if (mWidth == 0) {
            mWidth = DipUtil.getWindowWidth(getActivity());
        }
    }

    private void iniView(){
        // Height keeps a 702:460 aspect over the width minus 24dp. For example, a 1080px width at
        // density 3 gives (1080-72)*460/702 = 660 by integer division.
        mView.findViewById(R.id.iv_zw).getLayoutParams().height = (mWidth-DipUtil.dip2px(getActivity(),24f))*460/702;
        mView.findViewById(R.id.iv_zw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the person list needs a login; without one, the base class's login
                // dialog is shown instead.
                if (!isLogin()){
                    showLoginDialog();
                }else{
                    skipActivity(MeasurePersionListActivity.class);
                }
            }
        });
        mView.findViewById(R.id.iv_xt).getLayoutParams().height = (mWidth-DipUtil.dip2px(getActivity(),24f))*460/702;
        mView.findViewById(R.id.iv_xt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title","紫微学堂");
                intent.putExtra("url", Config.Url.UrlH5_XT);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header:
                if (isLogin()){
                    skipActivity(SetingsActivity.class);
                }else{
                    showLoginDialog();
                }
                break;
        }
    }

    class onImageClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Only a view whose tag converts to 1 opens the person list; any other tag does
            // nothing.
            if (StrUtil.nullToInt(v.getTag()) ==1){
                skipActivity(MeasurePersionListActivity.class);
            }
        }
    }

}
