/*
 * Looks up a fixed set of title-bar views in an activity's layout: a title text, two left and two
 * right text views, two left and two right image views, a root view and a line view. It then
 * switches their visibility as a group. The constructor finds every view once and applies
 * setCommom, so a new helper starts with the first left image, the title and the line shown and
 * the rest invisible. Callers fetch single views through the getters to set text, images or
 * listeners, or call setAllHide to blank the bar.
 */
package com.app.tianqi.zwtj.customs.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;

/**
 * @desc 辅助类
 */
public class TitleHelper {
	private TextView mTitleTv;

	private TextView mLeftTv1, mLeftTv2;

	private TextView mRightTv1, mRightTv2;

	private ImageView mLeftIv1, mLeftIv2;

	private ImageView mRightIv1, mRightIv2;
	private View mRootView;// 根布局
	private View mLineView;

	/**
	 * With a null activity nothing is looked up and every field stays null, so both visibility
	 * methods then do nothing because they test mTitleTv first.
	 */
	public TitleHelper(Activity mActivity) {
		if (mActivity != null) {
			// findViewById returns null when the layout has no view with that id, so a layout
			// without the title bar leaves these fields null.
			mRootView = mActivity.findViewById(R.id.title_root);
			mTitleTv = (TextView) mActivity.findViewById(R.id.tv_title_title);
			mLeftTv1 = (TextView) mActivity.findViewById(R.id.tv_title_left1);
			mLeftTv2 = (TextView) mActivity.findViewById(R.id.tv_title_left2);
			mRightTv1 = (TextView) mActivity.findViewById(R.id.tv_title_right1);
			mRightTv2 = (TextView) mActivity.findViewById(R.id.tv_title_right2);
			mLeftIv1 = (ImageView) mActivity.findViewById(R.id.iv_title_left1);
			mLeftIv2 = (ImageView) mActivity.findViewById(R.id.iv_title_left2);
			mRightIv1 = (ImageView) mActivity.findViewById(R.id.iv_title_right1);
			mRightIv2 = (ImageView) mActivity.findViewById(R.id.iv_title_right2);
			mLineView = mActivity.findViewById(R.id.iv_title_line);
			setCommom();
		}
	}

	/**
	 * @description 隐藏所有显示的view
	 */
	public void setAllHide() {
		// Uses INVISIBLE rather than GONE, so the hidden views keep taking up their layout space.
		if (mTitleTv != null) {
			mRootView.setVisibility(View.INVISIBLE);
			mLeftTv1.setVisibility(View.INVISIBLE);
			mLeftTv2.setVisibility(View.INVISIBLE);
			mRightTv1.setVisibility(View.INVISIBLE);
			mRightTv2.setVisibility(View.INVISIBLE);
			mLeftIv1.setVisibility(View.INVISIBLE);
			mLeftIv2.setVisibility(View.INVISIBLE);
			mRightIv1.setVisibility(View.INVISIBLE);
			mRightIv2.setVisibility(View.INVISIBLE);
			mTitleTv.setVisibility(View.INVISIBLE);
			mLineView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @description 一般界面（左边返回，中间标题）
	 */
	public void setCommom() {
		// Leaves mRootView alone, so calling this after setAllHide shows the children inside a
		// root that stays invisible.
		if (mTitleTv != null) {
			mLeftIv1.setVisibility(View.VISIBLE);
			mTitleTv.setVisibility(View.VISIBLE);
			mLineView.setVisibility(View.VISIBLE);
			mLeftTv1.setVisibility(View.INVISIBLE);
			mLeftTv2.setVisibility(View.INVISIBLE);
			mRightTv1.setVisibility(View.INVISIBLE);
			mRightTv2.setVisibility(View.INVISIBLE);
			mLeftIv2.setVisibility(View.INVISIBLE);
			mRightIv1.setVisibility(View.INVISIBLE);
			mRightIv2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The getters return the live view objects, so changes made through them show on screen at
	 * once; they return null when the helper got a null activity.
	 */
	public TextView getmLeftTv1() {
		return mLeftTv1;
	}

	public TextView getmLeftTv2() {
		return mLeftTv2;
	}

	public TextView getmRightTv1() {
		return mRightTv1;
	}

	public TextView getmRightTv2() {
		return mRightTv2;
	}

	public ImageView getmLeftIv1() {
		return mLeftIv1;
	}

	public ImageView getmLeftIv2() {
		return mLeftIv2;
	}

	public ImageView getmRightIv1() {
		return mRightIv1;
	}

	public ImageView getmRightIv2() {
		return mRightIv2;
	}

	public TextView getmTitleTv() {
		return mTitleTv;
	}

	public View getmRootView() {
		return mRootView;
	}

	public View getmLineView() {
		return mLineView;
	}
}
