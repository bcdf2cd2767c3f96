/*
 * Runs the release screen: a looping idle animation, optional background music, and a store screen
 * whose choice plays a matching frame animation and sound. iniData reads the window width and
 * fills a map from item id to animation resource. iniView sizes the artwork from mWidth, starts
 * the idle animation and sets music from a saved preference. onFsListener opens the store for
 * result with request code 0. onActivityResult plays the chosen animation, waits its total frame
 * time on a Handler, then hides it, frees the player and shows a dedication dialog whose confirm
 * type 1 opens sharing.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.dialogs.HxDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 放生主界面
 */

public class SetFreeActivity extends BaseTempleActivity implements View.OnClickListener
{
    private ImageView mAnimPqIv, mAnimFsIv;
    /**
     * Artwork width in pixels: 750 until iniData replaces it with the window width.
     */
    private int      mWidth = 750;
    /**
     * Maps the id string returned by the store to the animation drawable shown for it.
     */
    private Map<String, Integer> mAnimRes;
    private Handler mTimeGoneHandler;
    private ImageView mAnimFsIv1;

    private ImageView mBgIv1;
    private ImageView mBgIv2;
    private ImageView mBgIv3;

    @Override
    protected void iniView()
    {
        super.iniView();
        setContentView(R.layout.activity_set_free);

        setTitle("放生池");
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);

        mAnimPqIv = (ImageView) findViewById(R.id.anim_pq);
        mAnimFsIv = (ImageView) findViewById(R.id.anim_fs);
        mAnimFsIv1 = (ImageView) findViewById(R.id.anim_fs_1);

        mBgIv1 = (ImageView) findViewById(R.id.bg1);
        mBgIv2 = (ImageView) findViewById(R.id.bg2);
        mBgIv3 = (ImageView) findViewById(R.id.bg3);

        //750 1062

        mAnimFsIv1.getLayoutParams().width = mWidth;
        // Each height keeps the image's aspect ratio against a 750-wide base. With a 1080-pixel
        // width this gives 1080*1062/750 = 1529 after integer division. Multiplying first keeps
        // the precision that dividing first would lose.
        mAnimFsIv1.getLayoutParams().height = mWidth * 1062 / 750;

        // The three background images use the same rule with base heights 179, 1026 and 270. For
        // example, 1080*179/750 = 257.
        mBgIv1.getLayoutParams().width = mWidth;
        mBgIv1.getLayoutParams().height = mWidth * 179 / 750;

        mBgIv2.getLayoutParams().width = mWidth;
        mBgIv2.getLayoutParams().height = mWidth * 1026 / 750;

        mBgIv3.getLayoutParams().width = mWidth;
        mBgIv3.getLayoutParams().height = mWidth * 270 / 750;


        // The cast requires anim_pq's drawable to be an AnimationDrawable; start begins its frame
        // loop.
        AnimationDrawable mDrawable = (AnimationDrawable) mAnimPqIv.getDrawable();
        mDrawable.start();

        // Music defaults to on when nothing is saved. The toggle below writes the same key, so the
        // choice carries over to later visits.
        boolean MusicSetfree = mUserSharedper.getBoolean("music_setfree", true);

        setPlay(MusicSetfree);
        findViewById(R.id.music_iv).setSelected(MusicSetfree);

        findViewById(R.id.music_iv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selected state doubles as the on/off flag. It is flipped, saved, then
                // applied to playback in that order, so all three agree.
                v.setSelected(!v.isSelected());
                mUserSharedper.putBoolean("music_setfree", v.isSelected());
                setPlay(v.isSelected());
            }
        });

        iniBgm(5);
    }

    @Override
    protected void iniData()
    {
        super.iniData();
        // Overwrites the 750 default with the screen width. iniView's sizing uses whatever mWidth
        // holds when iniView runs.
        mWidth = DipUtil.getWindowWidth(this);

        // Keys are the item ids the store returns. Id "146" is not here because it has its own
        // branch in onActivityResult.
        mAnimRes = new HashMap<>();
        mAnimRes.put("5", R.drawable.anim_fsc_fs_wl);
        mAnimRes.put("30", R.drawable.anim_fsc_fs_ly);
        mAnimRes.put("31", R.drawable.anim_fsc_fs_dhly);
        mAnimRes.put("32", R.drawable.anim_fsc_fs_qcjl);
        mAnimRes.put("33", R.drawable.anim_fsc_fs_cg);
        mAnimRes.put("34", R.drawable.anim_fsc_fs_jqg);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_title_right1: // 功德说明
                Intent intent2 = new Intent(this, WebviewActivity.class);
                intent2.putExtra("title","功德说明");
                intent2.putExtra("url", Config.Url.UrlH5_SetFree);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Takes a View so it can serve as a layout click handler. Request code 0 is the one
     * onActivityResult checks.
     */
    public void onFsListener(View view)
    {
        Intent intent = new Intent(this, SetFreeStoreActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        // Acts only on a successful return for request code 0. The store screen returns the chosen
        // item's id and name as extras.
        if (resultCode == RESULT_OK && requestCode == 0)
        {
            final String id = data.getStringExtra("id");
            final String name = data.getStringExtra("name");

            // Id "146" uses its own full-width view (mAnimFsIv1), animation and sound. Every other
            // id is looked up in mAnimRes and shown in mAnimFsIv.
            if (id.equals("146"))
            {

                int animResId = R.drawable.anim_fsc_fs_gezi;
                mAnimFsIv1.setImageResource(animResId);
                mAnimFsIv1.setVisibility(View.VISIBLE);

                AnimationDrawable mDrawable = (AnimationDrawable) mAnimFsIv1.getDrawable();
                mDrawable.start();

                // Adds up every frame's duration so the follow-up runs when one pass of the
                // animation ends. For example, 20 frames of 100 ms give a 2000 ms delay.
                int duration = 0;
                for (int i = 0; i < mDrawable.getNumberOfFrames(); i++)
                {
                    duration += mDrawable.getDuration(i);
                }

                // A player is created for each release and handed to the delayed task, which stops
                // and releases it on both of its paths.
                final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.gezi);

                mediaPlayer.start();


                // Each release assigns a new Handler to the field. Tasks already posted on an
                // earlier Handler still run.
                mTimeGoneHandler = new Handler();
                mTimeGoneHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // If the screen is finishing, only the player is freed; no view is changed
                        // and no dialog is shown.
                        if (SetFreeActivity.this.isFinishing() || SetFreeActivity.this == null)
                        {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            return;
                        }
                        mAnimFsIv1.setVisibility(View.GONE);

                        mediaPlayer.stop();
                        mediaPlayer.release();// 释放资源

                        final HxDialog dialog = new HxDialog(SetFreeActivity.this);
                        dialog.setTitleTxt("缘主放生成功，可以回向给亲友~");
                        dialog.setContent("愿以此功德。庄严佛净土。\n上报四重恩。下济三途苦。\n普愿尽法界。沉溺诸有情。\n若有见闻者。悉发菩提心。\n尽此一报身。同生极乐国。");

                        dialog.setCommonDialogLisTener(new HxDialog.CommonDialogLisTener()
                        {
                            @Override
                            public void onSure(int type)
                            {

                                dialog.dismiss();

                                // Confirm type 1 asks to share the release; any other type only
                                // closes the dialog.
                                if (type == 1)
                                {
                                    showShare(name);
                                }
                            }
                        });

                        dialog.showDialog();
                    }
                }, duration);
            }
            else
            {
                // Unboxes the mapped resource id, so the returned id has to be one of the map's
                // keys.
                int animResId = mAnimRes.get(id);
                mAnimFsIv.setImageResource(animResId);
                mAnimFsIv.setVisibility(View.VISIBLE);

                AnimationDrawable mDrawable = (AnimationDrawable) mAnimFsIv.getDrawable();
                mDrawable.start();

                int duration = 0;
                for (int i = 0; i < mDrawable.getNumberOfFrames(); i++)
                {
                    duration += mDrawable.getDuration(i);
                }

                // Follows the same timing and cleanup as the branch above, but with the shared
                // release sound.
                final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.voice_set_free);
                mediaPlayer.start();


                mTimeGoneHandler = new Handler();
                mTimeGoneHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        if (SetFreeActivity.this.isFinishing() || SetFreeActivity.this == null)
                        {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            return;
                        }
                        mAnimFsIv.setVisibility(View.GONE);

                        mediaPlayer.stop();
                        mediaPlayer.release();// 释放资源

                        final HxDialog dialog = new HxDialog(SetFreeActivity.this);
                        dialog.setTitleTxt("缘主放生成功，可以回向给亲友~");
                        dialog.setContent("愿以此功德。庄严佛净土。\n上报四重恩。下济三途苦。\n普愿尽法界。沉溺诸有情。\n若有见闻者。悉发菩提心。\n尽此一报身。同生极乐国。");

                        dialog.setCommonDialogLisTener(new HxDialog.CommonDialogLisTener()
                        {
                            @Override
                            public void onSure(int type)
                            {

                                dialog.dismiss();

                                if (type == 1)
                                {
                                    showShare(name);
                                }
                            }
                        });

                        dialog.showDialog();
                    }
                }, duration);
            }

        }
    }

    /**
     * Builds the share link from fangs.html with the item name as parameter "a". It then shows a
     * type "4" share dialog with a fixed title and text.
     */
    private void showShare(String name)
    {
        String url = NetHelper.getH5Url("fangs.html", "a", name);

        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareType("4");
        dialog.setShareContent("在线放生，功德无量", "愿以此功德，普及一切。我等与众生，共成佛道！您每天来这里放生，功德无量！", url);
        dialog.showDialog();
    }

    /**
     * Also usable as a layout click handler. It opens the ranking screen without waiting for a
     * result.
     */
    public void onPwListener(View view)
    {
        Intent intent = new Intent(this, SetFreeRankActivity.class);
        startActivity(intent);
    }
}
