/*
 * Lists every chapter of a book as "第N章" rows with the current one selected, and returns the
 * tapped chapter to the caller. The caller supplies the chapter count in "num" and the current
 * chapter in "index"; a count of 0 closes the screen. A tap puts the 1-based chapter into "sindex"
 * on the original intent and finishes with RESULT_OK.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.NumberToChn;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

public class BookDirectoryActivity extends BaseTempleActivity implements View.OnClickListener {

    private ListView mListView;
    private dirAdapter mAdapter;
    private LayoutInflater inflater;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_book_directory);
        setTitle("目录");
        inflater = LayoutInflater.from(this);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new dirAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = getIntent();
                // List positions start at 0, so the third row returns chapter 3.
                i.putExtra("sindex", position + 1);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    protected void iniData() {
        super.iniData();
        mMaxZj = getIntent().getIntExtra("num", 0);
        mIndexZj = getIntent().getIntExtra("index", 0);
        // Without a chapter count there is nothing to list, so the screen closes.
        if (mMaxZj == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    int mMaxZj = 0;
    int mIndexZj = 0;

    class dirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per chapter, so a book of 5 chapters gives 5 rows.
            return mMaxZj;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows skip inflation; their text and selection are reset below for the
                // new position.
                convertView = inflater.inflate(R.layout.layout_item_book_dir, null);
            }
            TextView tv = ViewHolderUtil.get(convertView, R.id.tv_name);
            // chapters are numbered from 1, list positions from 0
            if (position + 1 == mIndexZj) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
            tv.setText("第" + NumberToChn.NumberToChn((position + 1)) + "章");
            return convertView;
        }
    }

}
