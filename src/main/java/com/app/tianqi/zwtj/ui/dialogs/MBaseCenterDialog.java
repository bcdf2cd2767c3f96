/*
 * Builds a centered list dialog from text items with optional icons and an optional title, then
 * sizes the window from that content when shown. Items and the title feed maxLenghtText, the
 * longest text length, which drives the width; the item count drives the height. show applies the
 * title, refreshes the list, computes both sizes and sets the content view each time, so items
 * added after construction need no extra step before showing. Tapping a row dismisses the dialog
 * and forwards the row and the dialog to the listener.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;

import java.util.ArrayList;

/**
 * 类描述：居中显示的列表对话框
 */
public class MBaseCenterDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context context;
    private View dialogView;
    private ListView listView;
    private TextView  titleTv;
    private View title_line;
    private MBaseCenterDialogAdapter adapter;
    private CharSequence title;
    public static final int THEME_LIGHT = 0x00000001;
    private int theme = THEME_LIGHT;
    /**
     * The longest character count seen among items and the title; it only grows, and removing an
     * item does not lower it.
     */
    private int maxLenghtText = 0;
    /**
     * These four are set on each getViewHeight call from dimension resources and are read only
     * there.
     */
    private float dividerTotalHeight;//分割线总高度
    private float topLineHeight;//标题线高度
    private float titleHeight;//标题高度
    private float itemHeight;//每个item的高度
    private float scaleHeight = 0.7f;//窗口最大高度占屏幕高度的比例
    private float scaleWidth = 0.8f;//窗口最小宽度占屏幕宽度的比例

    public MBaseCenterDialog(Context context) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        init();
    }

    public MBaseCenterDialog(Context context, int theme) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.theme = theme;
        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // The styling below is fixed: a light background, title line and text colors, and a thin
        // divider whose height matches the per-row divider term in getViewHeight.
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_mbasecenterdialog, null);
        titleTv = (TextView) dialogView.findViewById(R.id.title);
        title_line = dialogView.findViewById(R.id.title_line);
        listView = (ListView) dialogView.findViewById(R.id.listView);
        adapter = new MBaseCenterDialogAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
                dialogView.setBackgroundResource(R.drawable.mbasecenterdialog_bg_light_shape);
                setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_light);
                titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_light));
                listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));
                listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
    }

    public TextView getTitleTextView() {
        return titleTv;
    }

    public void setMBaseTitleLineColor(@ColorRes int color) {
        title_line.setBackgroundResource(color);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before the listener runs and passes this dialog along, so the handler can tell
        // which dialog was tapped.
        dismiss();
        if (onMBaseCenterDialogItemOnClick != null) {
            onMBaseCenterDialogItemOnClick.mbaseCenterDialogItemOnClick(parent, view, position, id, this);
        }
    }

    private OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick;

    public OnMBaseCenterDialogItemOnClick getOnMBaseCenterDialogItemOnClick() {
        return onMBaseCenterDialogItemOnClick;
    }

    public void setOnMBaseCenterDialogItemOnClick(OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick) {
        this.onMBaseCenterDialogItemOnClick = onMBaseCenterDialogItemOnClick;
    }

    public MBaseCenterDialogAdapter getAdapter() {
        return adapter;
    }


    public MBaseCenterDialog addItemView(CharSequence text) {
        // -1 is the marker that the adapter reads as no icon.
        return addItemView(text, -1);
    }

    public MBaseCenterDialog addItemView(CharSequence text, @DrawableRes int icon) {
        // text must be non-null; its length counts characters, not the rendered width.
        if (text.length() > maxLenghtText) {
            maxLenghtText = text.length();
        }
        CenterDialogItemEntity entity = new CenterDialogItemEntity(text, icon);
        adapter.getAdapterList().add(entity);
        return this;
    }

    public MBaseCenterDialog addItemView(int index, CharSequence text) {
        return addItemView(index, text, -1);
    }

    public MBaseCenterDialog addItemView(int index, CharSequence text, @DrawableRes int icon) {
        if (text.length() > maxLenghtText) {
            maxLenghtText = text.length();
        }
        CenterDialogItemEntity entity = new CenterDialogItemEntity(text, icon);
        // Inserts at index and shifts later items; index must be within 0 to size, or ArrayList
        // throws.
        adapter.getAdapterList().add(index, entity);
        return this;
    }

    public MBaseCenterDialog removeItemView(int index) {
        // Removing an item leaves maxLenghtText unchanged, so the width still fits the removed
        // text.
        adapter.getAdapterList().remove(index);
        return this;
    }

    /**
     * Needed only for a dialog that is already visible, because show calls it itself.
     */
    public MBaseCenterDialog notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is stored here and copied into titleTv by show; a null title throws on the
        // length call below.
        this.title =  title;
        if (title.length() > maxLenghtText) {
            maxLenghtText = title.length();
        }
    }

    public CharSequence getTitle(CharSequence title) {
        return this.title;
    }

    @Override
    public void show() {
        // A null or empty title hides both the text and its line, and getViewHeight leaves the
        // title height out as well.
        if (title != null && !title.equals("")) {
            titleTv.setVisibility(View.VISIBLE);
            title_line.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
            title_line.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        // Both sizes are measured before setContentView, so the layout params match the current
        // items and title.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getViewWidth(), getViewHeight());
        // Replacing the content on every show lets the size follow any items added since the last
        // show.
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();
    }

    class MBaseCenterDialogAdapter extends BaseAdapter {

        public ArrayList<CenterDialogItemEntity> getAdapterList() {
            return adapterList;
        }

        public void setAdapterList(ArrayList<CenterDialogItemEntity> adapterList) {
            this.adapterList = adapterList;
        }

        private ArrayList<CenterDialogItemEntity> adapterList = new ArrayList<>();

        /**
         * The context argument is unused; inflation uses the enclosing dialog's context.
         */
        public MBaseCenterDialogAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return adapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its holder stored in the tag only when
            // there is no view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_mbasedialog_item_two, parent, false);
                holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.item_text.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_light));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CenterDialogItemEntity info = adapterList.get(position);
            holder.item_text.setText(info.getName());
            // The icon is set or hidden on every bind, because a recycled row may still show the
            // previous item's icon.
            if (info.getIcon() == -1) {
                holder.item_icon.setVisibility(View.GONE);
            } else {
                holder.item_icon.setImageResource(info.getIcon());
                holder.item_icon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView item_icon;
            TextView item_text;
        }
    }

    /**
     * 获取窗口或View的宽度
     **/
    private int getViewWidth() {
        // The width is clamped between 80% and 100% of the screen width.
        float lowW = getScreenWidth(context) * scaleWidth;
        float highW = getScreenWidth(context);
        // Estimates the width as 16dp per character plus fixed padding of 16, 16, 20 and 16. On a
        // 1000-pixel screen with the 16dp dimension at 48 px and the 20dp dimension at 60 px, 10
        // characters give 480+204=684, which is raised to the 800 minimum, and 20 characters give
        // 1164, which is capped at 1000.
        float tw = maxLenghtText * context.getResources().getDimension(R.dimen.mbasedialog_16dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_16dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_16dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_20dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_16dp);
        float width = constrain(tw, lowW, highW);
        return (int) width;
    }

    /**
     * 获取窗口或View的高度
     **/
    private int getViewHeight() {
        // One divider per item.
        this.dividerTotalHeight = context.getResources().getDimension(R.dimen.dimen_line_0_dot_2dp) * adapter.getCount();
        this.topLineHeight = context.getResources().getDimension(R.dimen.mbasedialog_2dp);
        this.titleHeight = context.getResources().getDimension(R.dimen.mbasedialog_10dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_10dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_18dp);
        this.itemHeight = context.getResources().getDimension(R.dimen.mbasedialog_14dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_14dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_20dp);

        // The cap is 70% of the screen height. On a 2000-pixel screen the cap is 1400: if items,
        // dividers and title add up to 1500, the window gets 1400 and the list scrolls; at 1200
        // the method returns WRAP_CONTENT.
        float maxDilaogHeight = getScreenHeight(context) * scaleHeight;
        float totalDialogItemHeight = adapter.getCount() * itemHeight;
        float tempDialogHeight = dividerTotalHeight + totalDialogItemHeight;
        if (title != null && !title.equals("")) {
            tempDialogHeight = tempDialogHeight + topLineHeight + titleHeight;
        }
        if (maxDilaogHeight < tempDialogHeight) {
            return (int) maxDilaogHeight;
        } else {
            // When the content fits, WRAP_CONTENT lets the layout size itself.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private int getScreenWidth(Context context) {
        // Reads the display metrics through WindowManager on each call; the result is in pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    private float constrain(float amount, float low, float high) {
        // Returns low below the range, high above it, and amount otherwise; this relies on low not
        // exceeding high, which holds because lowW is 0.8 of highW.
        return amount < low ? low : (amount > high ? high : amount);
    }


    /**
     * Receives the position and id from the ListView together with the dialog that was tapped.
     */
    public interface OnMBaseCenterDialogItemOnClick {
        void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
    }

    /**
     * Holds one row, its text and a drawable resource id, with -1 meaning no icon.
     */
    class CenterDialogItemEntity {
        public CenterDialogItemEntity(CharSequence name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        private CharSequence name;
        private int icon;

        public CharSequence getName() {
            return name;
        }

        public void setName(CharSequence name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
