/*
 * Renders a mixed list of CustomGodEntry rows and picks a layout from each entry's type: 1 is a
 * service card, 3 a voice question, 0 an ask form. For any other type the incoming view is
 * returned unchanged. The ask row builds its option buttons on every bind. Clicking an option
 * writes the chosen index and the current question text back into the entry in mData, so a later
 * rebind restores the choice. getItem and getItemId return 0 for every position.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.CustomGodEntry;
import com.app.tianqi.zwtj.models.GodVoicelEntry;
import com.app.tianqi.zwtj.models.MasterQuestionEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class GodAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<CustomGodEntry> mData;
    /**
     * These values must match what CustomGodEntry.getType returns. getItemViewType passes the type
     * straight through to the list view.
     */
    public static int ViewTypeService = 1;
    public static int ViewTypeVoice = 3;
    public static int ViewTypeAsk = 0;
    public int mWidth = 0;
    public int mScreenWidth = 0;

    public GodAdapter(List<CustomGodEntry> data, Context mContext) {
        this.mData = data;
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        mScreenWidth = DipUtil.getWindowWidth(context);
        // This is a quarter of what remains after a 100 dp margin; with 1080 px and 300 px it
        // gives (1080 - 300) / 4 = 195. The fallback 120 applies only when the integer result is
        // exactly 0.
        mWidth = (mScreenWidth - DipUtil.dip2px(context, 100)) / 4;
        if (mWidth == 0) {
            mWidth = 120;
        }
        askServiceList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The list view requires every item view type to fall in 0..3. The types used here are 0,
        // 1 and 3, so each fits and recycled views come back with the matching layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        CustomGodEntry bean = mData.get(position);
        return bean.getType();
    }

    private List<TextView> askServiceList;

    public View getView(int position, View view, ViewGroup viewGroup) {
        CustomGodEntry bean = mData.get(position);
        GodVoicelEntry.ContentBean.CatelistBean voiceEntry;
        List<MasterQuestionEntry.ContentBean.ListBean> askEntry;
        ImageView iv_header, iv_header1, price_type_iv;
        TextView tv_name, tv_title, tv_content;
        RelativeLayout voicerly;
        LinearLayout ll_ask, ll_open;
        EditText et_content;
        // Each branch inflates only when no view is recycled. It relies on getItemViewType so that
        // a reused view already has this branch's layout.
        if (bean.getType() == ViewTypeService) {
            if (view == null) {
                view = inflater.inflate(R.layout.layout_item_god_detail_service, null);
            }
            iv_header = ViewHolderUtil.get(view, R.id.iv_header);
            price_type_iv = ViewHolderUtil.get(view, R.id.price_type_iv);
            iv_header1 = ViewHolderUtil.get(view, R.id.iv_header1);
            tv_name = ViewHolderUtil.get(view, R.id.tv_name);
            tv_title = ViewHolderUtil.get(view, R.id.tv_title);
            tv_content = ViewHolderUtil.get(view, R.id.tv_content);
            tv_name.setText(StrUtil.nullToStr("" + bean.getServiceslEntry().getPrice()));
            tv_title.setText(StrUtil.nullToStr(bean.getServiceslEntry().getName()));
            tv_content.setText(StrUtil.nullToStr(bean.getServiceslEntry().getDesc()));
            String status = bean.getServiceslEntry().getOrderstatus();
            // The order status must be non-null because equals is called on it directly. "1" and
            // "2" map to the talk selector, "0" to master_check, and anything else to
            // master_check_sel.
            if (status.equals("1") || status.equals("2")) {
                iv_header.setImageResource(R.drawable.selector_master_talk);
            } else if (status.equals("0")) {
                iv_header.setImageResource(R.drawable.master_check);
            } else {
                iv_header.setImageResource(R.drawable.master_check_sel);
            }
            // A currency type of "1" shows the money icon; every other value, including null after
            // nullToStr, shows find_icon.
            if (StrUtil.nullToStr(bean.getServiceslEntry().getCurrency_type()).equals("1")) {
                price_type_iv.setImageResource(R.drawable.money);
            } else {
                price_type_iv.setImageResource(R.drawable.find_icon);
            }
            ViewGroup.LayoutParams param = iv_header1.getLayoutParams();
            // The icon is a square sized at 124/750 of the screen width; a 1080 px screen gives
            // 133920 / 750 = 178 px.
            param.width = mScreenWidth * 124 / 750;
            param.height = mScreenWidth * 124 / 750;
            iv_header1.setLayoutParams(param);
            ImageLoadUtil.loadImg(context, bean.getServiceslEntry().getIcon(), iv_header1);
        } else if (bean.getType() == ViewTypeVoice) {
            if (view == null) {
                view = inflater.inflate(R.layout.layout_item_god_detail_voice, null);
            }
            voicerly = ViewHolderUtil.get(view, R.id.voice_rly);
            tv_title = ViewHolderUtil.get(view, R.id.tv_title);
            tv_name = ViewHolderUtil.get(view, R.id.tv_name);
            TextView tv_time = ViewHolderUtil.get(view, R.id.tv_time);
            TextView tv_count = ViewHolderUtil.get(view, R.id.tv_content);
            ImageView view1 = ViewHolderUtil.get(view, R.id.iv_voice_anim);
            ImageView sl_iv = ViewHolderUtil.get(view, R.id.sl_iv);
            voiceEntry = bean.getVoicelEntry();
            tv_title.setText(StrUtil.nullToStr(voiceEntry.getProblem()));
            tv_time.setText(StrUtil.nullToStr(voiceEntry.getAudio_time() + "\""));
            tv_count.setText(StrUtil.nullToStr(voiceEntry.getCountnum() + "人偷听"));
            // The price text appears only when the voice type is not "1" and there is no audio URL
            // yet. In every other case it is cleared, so a recycled row does not keep an old
            // price.
            if (!StrUtil.nullToStr(voiceEntry.getType()).equals("1") && StrUtil.isEmpty(voiceEntry.getAudio_url())) {
                tv_name.setText(StrUtil.nullToStr(voiceEntry.getPrice() + "天玉偷听"));
            } else {
                tv_name.setText("");
            }
            // getPro_type must be non-null here; the sl_iv marker shows only for "1".
            if (voiceEntry.getPro_type().equals("1")) {
                sl_iv.setVisibility(View.VISIBLE);
            } else {
                sl_iv.setVisibility(View.GONE);
            }
            // The row position is stored on the container so a click handler on it can read back
            // which entry was tapped.
            voicerly.setTag(position);
        } else if (bean.getType() == ViewTypeAsk) {
            if (view == null) {
                view = inflater.inflate(R.layout.layout_item_god_detail_ask, null);
            }
            askEntry = bean.getAskEntry();
            ll_ask = ViewHolderUtil.get(view, R.id.ll_ask);
            ll_open = ViewHolderUtil.get(view, R.id.ll_open_ask);
            final TextView tv_ask = ViewHolderUtil.get(view, R.id.tv_ask_done);
            et_content = ViewHolderUtil.get(view, R.id.et_content);
            // Restores text the user typed earlier; setProblem in the option click handler saves
            // it. getProblem must be non-null.
            if (bean.getProblem().isEmpty()) {
                et_content.setText("");

            } else {
                et_content.setText(bean.getProblem());
            }
            tv_ask.setTag(-1295);
            Resources resource = context.getResources();
            ColorStateList csl = resource.getColorStateList(R.color.gray9_main);
            // This is the width of one option in a row of four. With a 1080 px window and 40 dp =
            // 120 px, it is (1080 - 120) / 4 - 20 = 220.
            int width = (DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 40)) / 4 - 20;
            // A recycled view still holds the option rows from its previous bind, so they are
            // removed before rebuilding.
            ll_ask.removeAllViews();
            ll_open.setSelected(true);
            final int saved = StrUtil.nullToInt(bean.getService_id());
            // A saved index that is negative or past the end falls back to 0; for example, a saved
            // 5 with three options gives 0. With no options, no buttons are built, so the fallback
            // is never used.
            final int selected = saved >= 0 && saved < askEntry.size() ? saved : 0;
            LinearLayout linearLayout;
            // Question options are laid out in rows of four
            for (int i = 0; i <= askEntry.size() / 4; i++) {
                if (i >= askEntry.size() / 4 && askEntry.size() % 4 == 0) {
                    break;
                } else {
                    linearLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 15);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(params);
                    TextView textView;
                    for (int j = 0; j < 4; j++) {
                        // Full rows, where i < size/4, take all four columns. The last partial row
                        // takes only columns below size % 4.
                        if (i < askEntry.size() / 4 || askEntry.size() % 4 > j) {
                            LogUtil.e("" + j);
                            textView = new TextView(context);
                            textView.setTextColor(csl);
                            textView.setGravity(Gravity.CENTER);
                            textView.setText(askEntry.get(i * 4 + j).getName());
                            textView.setWidth(width);
                            textView.setTextSize(15f);
                            textView.setPadding(0, 12, 0, 12);
                            // Each option gets the id ask_id plus its index so the click handler
                            // can find every option through findViewById on ll_ask. The tag holds
                            // the bare index.
                            textView.setId(R.id.ask_id + i * 4 + j);
                            textView.setTag(i * 4 + j);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(15, 0, 15, 20);
                            textView.setLayoutParams(lp);
                            textView.setBackgroundResource(R.drawable.selector_line_gray9_main);
                            textView.setOnClickListener((v) -> {
                                    // Clears and re-enables every option first, then marks the
                                    // clicked one selected and disabled, so exactly one option is
                                    // chosen and it cannot be clicked again.
                                    for (int k = 0; k < askEntry.size(); k++) {
                                        TextView tv = (TextView) ll_ask.findViewById(R.id.ask_id + k);
                                        tv.setSelected(false);
                                        tv.setEnabled(true);
                                    }
                                    TextView view1 = (TextView) v;
                                    LogUtil.e(view1.getText().toString());
                                    view1.setEnabled(false);
                                    view1.setSelected(true);
                                    int index = (int) v.getTag();
                                    // A currency type of "1" shows a ￥ price, and other values
                                    // show the price in 天玉. The same rule is repeated below for
                                    // the preselected option.
                                    if (StrUtil.nullToStr(askEntry.get(index).getCurrency_type()).equals("1")) {
                                        tv_ask.setText("￥" + askEntry.get(index).getPrice() + "  我要提问");
                                    } else {
                                        tv_ask.setText(askEntry.get(index).getPrice() + "天玉" + "  我要提问");
                                    }
                                    // Writes into the captured row position, not the view, so the
                                    // choice and the typed text are kept when this view is
                                    // recycled for another row.
                                    mData.get(position).setService_id(index + "");
                                    mData.get(position).setProblem(et_content.getText().toString());
                            });
                            // The saved option (the first one when none is saved) starts selected
                            // and its index is saved as the service id, so a row has a choice
                            // before any click.
                            if (i * 4 + j == selected) {
                                textView.setEnabled(false);
                                textView.setSelected(true);
                                mData.get(position).setService_id(textView.getTag() + "");
                                if (StrUtil.nullToStr(askEntry.get(selected).getCurrency_type()).equals("1")) {
                                    tv_ask.setText("￥" + askEntry.get(selected).getPrice() + "  我要提问");
                                } else {
                                    tv_ask.setText(askEntry.get(selected).getPrice() + "天玉" + "  我要提问");
                                }
                            }
                            linearLayout.addView(textView);
                        } else {
                            break;
                        }
                    }
                    // Every row is added, including a partial last row.
                    ll_ask.addView(linearLayout);
                }
            }
        }

        return view;
    }
}
