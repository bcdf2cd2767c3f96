/*
 * Listens for adapter item clicks and does nothing with them; everything else comes from
 * BaseV4Fragment.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.app.tianqi.zwtj.core.base.BaseV4Fragment;

public class ServiceFragment extends BaseV4Fragment implements AdapterView.OnItemClickListener{

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
