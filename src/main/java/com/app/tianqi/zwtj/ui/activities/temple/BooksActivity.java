/*
 * Shows a scrollable library of books fetched in one POST request. The first two books of the
 * current result appear large in a list header, and the rest appear in a list below it. The full
 * download is kept in mBeans and a filtered copy in mDataSearch. mData, the adapter's backing
 * list, is rebuilt from mDataSearch by reSetData, minus the header books and padded with
 * placeholder entries. The search button filters by book name, and emptying the text restores the
 * full list. Header images and list items carry an index into mDataSearch that opens
 * BookDetailActivity and stops the background music.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.BooksEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.BooksAdapter;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 藏经阁
 */
public class BooksActivity extends BaseTempleActivity implements View.OnClickListener {
    private ListView mListView;
    private BooksAdapter mAdapter;
    //搜索
    private ImageView mSearchBtn, mSearchCleanBtn;
    private EditText mSearchEt;
    //头部显示
    private View mHeaderView;

    private RelativeLayout mLightRly;


    private int mWidth = 750;
    private  int mHeight = 1280;

    /**
     * Backing list handed to the adapter; because the adapter keeps this instance, it is cleared
     * and refilled in place and never replaced. Allocated in iniData.
     */
    private List<BooksEntry.ContentBean.BooklistBean> mData = null;

    /**
     * Current search result, or every downloaded book when no filter applies; header tags and
     * CustomBookClickListener indexes point into this list, not into mData.
     */
    private List<BooksEntry.ContentBean.BooklistBean> mDataSearch = null;

    private boolean  isSearch = false;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_books);

        setTitle("藏经阁");
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);

        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchBtn = (ImageView) findViewById(R.id.search_btn);
        mSearchCleanBtn = (ImageView) findViewById(R.id.search_close_btn);

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing text only reveals the clear button, and filtering waits for the search
                // button. Emptying the field, by hand or through the clear button, drops the
                // filter and rebuilds from mBeans, which stays null until the first successful
                // response.
                if (mSearchEt.getText().toString().length() > 0) {
                    mSearchCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    isSearch = false;
                    mDataSearch.clear();
                    if (mBeans != null) {
                        mDataSearch.addAll(mBeans);
                    }
                    reSetData();
                    mSearchCleanBtn.setVisibility(View.GONE);
                }

            }
        });

        //背景音乐
        boolean MusicSetfree = mUserSharedper.getBoolean("music_book", true);
        // The playback preference is stored under "music_book" and defaults to on; the icon's
        // selected state mirrors it, and the click handler below flips both together.
        setPlay(MusicSetfree);//设置是否播放
        findViewById(R.id.music_iv).setSelected(MusicSetfree);

        findViewById(R.id.music_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                mUserSharedper.putBoolean("music_book", v.isSelected());
                setPlay(v.isSelected());
            }
        });
        iniBgm(6);

        mSearchBtn.setOnClickListener(this);
        mSearchCleanBtn.setOnClickListener(this);

        //按内容区高度调整搜索栏位置
        final RelativeLayout contentRly = (RelativeLayout) findViewById(R.id.content_view);
        final RelativeLayout searchRly = (RelativeLayout) findViewById(R.id.search_rly);

        ViewTreeObserver vto = contentRly.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = contentRly.getHeight();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchRly.getLayoutParams();
                // The search bar takes 55/200 of the content height and starts 130/200 down, so an
                // 800px content area gives height 220 and top margin 520. The same integer
                // expressions are compared, so truncation cannot cause a mismatch.
                if (params.height == height * 55 / 200 && params.topMargin == height * 130 / 200) {
                    return; // unchanged: setting the params again requests another layout, frame after frame
                }
                params.height = height * 55 / 200;
                params.topMargin = height * 130 / 200;
                searchRly.setLayoutParams(params);

            }
        });

        // mData must already be allocated by iniData here, since the adapter keeps this reference
        // and placeholders are added to it below.
        mAdapter = new BooksAdapter(mData, this, new CustomBookClickListener());

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_book_headeview, null);

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.addHeaderView(mHeaderView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        //防止不足，占位
        addOneEmpty(6);
        // Six placeholders are added before any data arrives so the list area is filled while
        // loading; reSetData clears them once results come in.
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        // Results arrive in onResponse with tag 0.
        loadData();

    }

    @Override
    protected void iniData() {
        super.iniData();
        mWidth =  DipUtil.getWindowWidth(this);
        mHeight =  DipUtil.getWindowHeight(this)-DipUtil.dip2px(this,getResources().getDimension(R.dimen.title_height));
        mData = new ArrayList<>();
        mDataSearch = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right1:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "功德说明");
                intent.putExtra("url", Config.Url.UrlH5_Book);
                startActivity(intent);
                break;
            case R.id.search_close_btn:
                // Setting empty text fires afterTextChanged, which restores the full list and
                // hides this button.
                mSearchEt.setText("");
                break;
            case R.id.search_btn:
                String searchName = mSearchEt.getText().toString();
                // Does nothing before mBeans is set. Matching is a case-sensitive substring test
                // on each name; searching "金刚" keeps a book named "金刚经".
                if (searchName.length() > 0 && mBeans != null) {
                    //进行查询

                    isSearch = true;

                    mDataSearch.clear();
                    for (int i = 0; i < mBeans.size(); i++) {
                        BooksEntry.ContentBean.BooklistBean bean = mBeans.get(i);
                        if (bean.getName().contains(searchName)) {
                            mDataSearch.add(bean);
                        }
                    }

                    reSetData();
                }
                break;
        }
    }

    private void loadData() {
        loadData("");
    }

    /**
     * Every request is tagged 0, the only tag onResponse handles; type is sent as "getkey", and
     * "current" is always empty.
     */
    private void loadData(String type) {

        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("getkey", type);
        param.put("current", "");

        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBooklist, param, 0), this);
    }

    List<BooksEntry.ContentBean.BooklistBean> mBeans;

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);

        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();

        // A failed result code shows the server's message and leaves the shown lists as they were.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
            return;
        }

        if (packageParams.getmTag() == 0) {
            BooksEntry mEntry = JsonUtil.fromJson(result, BooksEntry.class);
            if (mEntry != null && mEntry.getContent() != null && mEntry.getContent().getBooklist() != null) {
                // The full list is kept for later searches, and any active filter is dropped so
                // the view shows every book again.
                mBeans = mEntry.getContent().getBooklist();

                mDataSearch.clear();
                mDataSearch.addAll(mBeans);
                reSetData();
            }
        }
    }

    private void reSetData() {
        // mData is rebuilt from scratch on each call, so earlier placeholders and header removals
        // never pile up.
        mData.clear();
        mData.addAll(mDataSearch);
        //显示最上面的书籍

        ImageView imageView1 = (ImageView) mHeaderView.findViewById(R.id.iv_header1);
        ImageView imageView2 = (ImageView) mHeaderView.findViewById(R.id.iv_header2);

        TextView textView1 = (TextView) mHeaderView.findViewById(R.id.tv_title1);
        TextView textView2 = (TextView) mHeaderView.findViewById(R.id.tv_title2);


        // With no results both header slots are hidden and their titles emptied.
        if (mDataSearch.size() == 0) {
            mAdapter.notifyDataSetChanged();
            imageView1.setVisibility(View.INVISIBLE);
            textView1.setText("");
            imageView2.setVisibility(View.INVISIBLE);
            textView2.setText("");
        } else if (mDataSearch.size() == 1) {

            ImageLoadUtil.loadImg(this, mDataSearch.get(0).getIcon(), imageView1);
            textView1.setText(CommonUtil.getHtmlFromStrs("经书:", "#fff1b7", mDataSearch.get(0).getName(), "#ffdc39"));
            // The single result is shown only in the header, so it is taken out of the list part.
            mData.remove(0);

            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            textView2.setText("");
            imageView1.setClickable(true);
            imageView1.setTag(R.id.tag_01, 0);
            imageView1.setOnClickListener(new CustomBookClickListener());

        } else if (mDataSearch.size() >= 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);

            ImageLoadUtil.loadImg(this, mDataSearch.get(0).getIcon(), imageView1);
            textView1.setText(CommonUtil.getHtmlFromStrs("经书:", "#fff1b7", mDataSearch.get(0).getName(), "#ffdc39"));

            ImageLoadUtil.loadImg(this, mDataSearch.get(1).getIcon(), imageView2);
            textView2.setText(CommonUtil.getHtmlFromStrs("经书:", "#fff1b7", mDataSearch.get(1).getName(), "#ffdc39"));


            imageView2.setClickable(true);
            imageView2.setTag(R.id.tag_01, 1);
            imageView2.setOnClickListener(new CustomBookClickListener());

            imageView1.setClickable(true);
            imageView1.setTag(R.id.tag_01, 0);
            imageView1.setOnClickListener(new CustomBookClickListener());

            // Index 0 is removed twice because the list shifts left after the first removal,
            // dropping both header books.
            mData.remove(0);
            mData.remove(0);
        }


        // The list is padded to at least six entries, then to an even count. For example, 5
        // results leave 3 list items, which are padded to 6. 9 results leave 7, which gets one
        // more for 8.
        if(mData.size()<6){
            int max = 6 -mData.size();
            for (int i = 0; i < max; i++) {
                addOneEmpty();
            }

        }

        if (mData.size() % 2 == 1) {
            addOneEmpty();
        }

        mAdapter.notifyDataSetChanged();
    }

    private void addOneEmpty() {
        addOneEmpty(1);
    }
    /**
     * Appends placeholder books whose name is the literal "3333" and whose other fields are unset;
     * they always follow the real entries.
     */
    private void addOneEmpty(int index) {
        for (int i = 0; i < index; i++) {
            BooksEntry.ContentBean.BooklistBean bean = new BooksEntry.ContentBean.BooklistBean();
            bean.setName("3333");
            mData.add(bean);
        }
    }

    class CustomBookClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must be a position in mDataSearch; the header images set 0 and 1 in
            // reSetData.
            int index = (int) v.getTag(R.id.tag_01);

            BooksEntry.ContentBean.BooklistBean bean = mDataSearch.get(index);

            Intent intent = new Intent(BooksActivity.this, BookDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
            // Background music is stopped before leaving for the detail screen.
            setPlayStop(false);//关闭背景音乐
        }
    }
}
