/*
 * Lists question entries. Each row shows the asker's circular icon and the question text. When the
 * entry has audio it also shows a voice block with duration and listener count; when it has none,
 * a text description takes its place. The constructor derives mWidth from the window width.
 * getView fills the row and tags the voice area with its position.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.QuestionProblemEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class ListenAdapter extends BaseAdapter {
    private List<QuestionProblemEntry.ContentBean> mData;
    private LayoutInflater inflater;
    private Context context;

    /**
     * A quarter of the window width after 100dp is taken off, by integer division, e.g. a 1080px
     * window at 3x density gives (1080 - 300) / 4 = 195.
     */
    public int mWidth = 0;
    public static int ViewTypeAsk = 1;//提问
    public static int ViewTypeListen = 2;//偷听

    public ListenAdapter(List<QuestionProblemEntry.ContentBean> data, Context con) {
        mData = data;
        context = con;
        this.inflater = LayoutInflater.from(con);
        int width = DipUtil.getWindowWidth(con);
        mWidth = (width - DipUtil.dip2px(con, 100)) / 4;
        // Only a result of exactly 0 is replaced by 120.
        if (mWidth == 0) {
            mWidth = 120;
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final QuestionProblemEntry.ContentBean data = mData.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_listen_ask_voice, null);

        }


        RelativeLayout voicerly = (RelativeLayout) ViewHolderUtil.get(view, R.id.voice_rly);
        TextView tv_title = (TextView) ViewHolderUtil.get(view, R.id.tv_title);
        TextView tv_name = (TextView) ViewHolderUtil.get(view, R.id.tv_name);
        TextView tv_time = (TextView) ViewHolderUtil.get(view, R.id.tv_time);
        TextView tv_count = (TextView) ViewHolderUtil.get(view, R.id.tv_content);
        ImageView iv_voice_anim = (ImageView) ViewHolderUtil.get(view, R.id.iv_voice_anim);

        ImageView imageView = (ImageView) ViewHolderUtil.get(view, R.id.iv_master_header);

        // The icon URL goes through nullToStr before it is loaded into the circular avatar view.
        ImageLoadUtil.loadCircleImg(context, StrUtil.nullToStr(data.getIcon()), imageView);


        TextView tv_1 = (TextView) ViewHolderUtil.get(view, R.id.tv_1);

        RelativeLayout rl_problem = (RelativeLayout) ViewHolderUtil.get(view, R.id.rl_problem);

        tv_title.setText(StrUtil.nullToStr(data.getProblem()));


        // getAudio_url is called without a null check, so every entry needs a non-null URL. An
        // empty URL selects the text-only layout with the description.
        if (data.getAudio_url().isEmpty()) {
            rl_problem.setVisibility(View.GONE);
            tv_1.setVisibility(View.VISIBLE);
            tv_1.setText(data.getDesc());
        } else {
            rl_problem.setVisibility(View.VISIBLE);
            tv_1.setVisibility(View.GONE);
            // The closing quote mark is appended before nullToStr, so its argument is never null,
            // e.g. an audio time of 12 shows as 12".
            tv_time.setText(StrUtil.nullToStr(data.getAudio_time() + "\""));
            // The listener count takes a fixed Chinese suffix, e.g. 8 shows as 8人偷听.
            tv_count.setText(StrUtil.nullToStr(data.getCountnum() + "人偷听"));
        }

        // The voice area holds its row position, so a click handler on it can find the entry.
        voicerly.setTag(position);

        return view;
    }
}
