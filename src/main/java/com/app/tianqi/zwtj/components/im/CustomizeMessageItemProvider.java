/*
 * Tells the IM UI how to show CustomizeMessage; the tag binds it to that content type, centred and
 * with no avatar. newView builds one plain TextView per recycled row, bindView refills its text
 * for each message, getContentSummary supplies the conversation-list preview, and taps do nothing.
 */
package com.app.tianqi.zwtj.components.im;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import io.rong.imkit.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * @Description: 自定义消息在会话中的展示模板: 居中的一行灰色文字
 */
@ProviderTag(messageContent = CustomizeMessage.class, showPortrait = false, centerInHorizontal = true)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView textView = new TextView(context);
        int padding = DipUtil.dip2px(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.parseColor("#666666"));
        // setTextSize(float) uses sp units, so the text follows the user's font-size setting.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * The cast relies on newView returning a TextView; changing that view type means changing this
     * method too.
     */
    @Override
    public void bindView(View v, int position, CustomizeMessage content, UIMessage message) {
        ((TextView) v).setText(StrUtil.nullToStr(content.getContent()));
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        // A null message yields an empty preview instead of throwing.
        return new SpannableString(data == null ? "" : StrUtil.nullToStr(data.getContent()));
    }

    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
    }
}
