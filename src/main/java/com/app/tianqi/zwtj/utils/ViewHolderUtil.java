/*
 * Caches the child views of a list item in a SparseArray stored as the item's tag, so each id is
 * searched once per recycled view; the tag must hold nothing else.
 */
package com.app.tianqi.zwtj.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * @Description: 列表项控件缓存, 存在 convertView 的 tag 中
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        // A child that isn't found stays uncached and is searched for again on the next call.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
