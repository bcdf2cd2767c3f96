/*
 * Shows one chapter of the book passed in the "bean" intent extra, lets the reader move between
 * chapters or pick one from BookDirectoryActivity, and plays the chapter's audio when the server
 * supplies it. Chapter requests go through loadData with tag 0, and reading-end reports go through
 * loadDataEnd with tag 3; onResponse tells the two apart by that tag. The flags isJump, isBack and
 * isReStart decide whether leaving and returning to the screen sends an end report and a silent
 * refresh. reSetPlayUI keeps the previous, next and play buttons in step with mIndexZj, mMaxZj and
 * mEntry.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.BookDetailEntry;
import com.app.tianqi.zwtj.models.BookEndEntry;
import com.app.tianqi.zwtj.models.BooksEntry;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.NumberToChn;
import com.app.tianqi.zwtj.utils.OnlineVoicePlayer;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class BookDetailActivity extends BaseActivity implements View.OnClickListener {

    private BooksEntry.ContentBean.BooklistBean mBean;
    private TextView mNameTv;
    private TextView mTitleTv;
    private TextView mContentTv;
    /**
     * Placeholder size, replaced in iniData by the real window size once the bean is known.
     */
    private int mWidth = 750;
    private int mHeight = 1280;
    private OnlineVoicePlayer mPlayer = null;
    TextView mPreTv;
    TextView mNextTv;
    LinearLayout mPlayLLy;
    /**
     * Set by onStop when the screen is left neither for the directory nor by back; onStop then
     * sends an end report and onRestart a refresh, and it is cleared when that refresh succeeds.
     */
    boolean isReStart = false;
    boolean isBack = false;
    /**
     * True only while the directory screen is open, so the resulting onStop is not counted as
     * leaving the reading; onActivityResult clears it.
     */
    boolean isJump = false;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_book_detail);
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("目录");
        mTitleHelper.getmRightTv1().setOnClickListener(this);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mPreTv = (TextView) findViewById(R.id.preview_tv);
        mNextTv = (TextView) findViewById(R.id.next_tv);
        mPlayLLy = (LinearLayout) findViewById(R.id.book_play);

        mPreTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        mPlayLLy.setOnClickListener(this);
        // Runs before any data arrives: mIndexZj is 1 and mEntry is null, so previous and play
        // start disabled.
        reSetPlayUI();
        setTitle(StrUtil.nullToStr(mBean.getName()));

        mNameTv.setText(StrUtil.nullToStr(mBean.getName()));
        mTitleTv.setText(StrUtil.nullToStr(mBean.getZhuyin()) + "   " + StrUtil.nullToStr(mBean.getCreatetime()));
        // Chapter "-1" requests the opening chapter and tells onResponse to take mMaxZj from the
        // book's num.
        loadData("-1", "1");
    }

    @Override
    protected void iniData() {
        super.iniData();
        mBean = (BooksEntry.ContentBean.BooklistBean) getIntent().getSerializableExtra("bean");
        if (mBean == null) {
            finish();
        } else {
            mWidth = DipUtil.getWindowWidth(this);
            // Content height is the window height minus the title bar height, converted by
            // DipUtil.dip2px.
            mHeight = DipUtil.getWindowHeight(BookDetailActivity.this) - DipUtil.dip2px(BookDetailActivity.this, getResources().getDimension(R.dimen.title_height));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isJump = false;
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                int index = data.getIntExtra("sindex", 1);
                // A chapter outside 1..mMaxZj falls back to 1, e.g. 0 or 9 with mMaxZj 5 both
                // become 1.
                if (index < 1 || index > mMaxZj) {
                    index = 1;
                }
                mIndexZj = index;
                reSetPlayUI();
                loadData("" + mIndexZj, "1");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before loadDataEnd so that it shows the loading dialog, and so that onStop skips a
        // second report.
        isBack = true;
        // isPop "1" makes the response show the server's description as a toast.
        loadDataEnd("1");
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving for any reason other than the directory or back counts as an interruption.
        if (!isJump && !isBack) {
            isReStart = true;
        }
        if (isReStart) {
            // isPop "0" reports the end without any toast.
            loadDataEnd("0");
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        if (isReStart) {
            // isUpdata "0" makes onResponse only clear isReStart, leaving the shown chapter and
            // mEntry untouched.
            loadData("-1", "0");
        }
        super.onRestart();
    }

    @Override
    public void onBackListener(View view) {
        onBackPressed();
    }

    public void onSendListener(View view) {
        String url = NetHelper.getH5Url("cangjg.html", "b", StrUtil.nullToStr(mBean.getName()));
        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareType("2");
        dialog.setShareContent(
                mUserSharedper.getString("username", "") + "虔诚地诵读了" + StrUtil.nullToStr(mBean.getName()) + "安神守一，专注不乱", "愿以此功德，普及一切。我等与众生，共成佛道！", url
        );
        dialog.showDialog();
    }

    /**
     * Lock used only around the play-button tap handling.
     */
    private Object object = new Object();

    /**
     * 加载读经结束
     */
    private void loadDataEnd(String isPop) {
        if (isBack) {
            showLoadDialog();
        }
        HashMap<String, String> param = new HashMap<>();
        // Tag 3 sends the reply to the reading-end branch of onResponse.
        param.put("temp321654987isPop", isPop);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlFinishread, param, 3), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right1:
                isJump = true;
                Intent i = new Intent(this, BookDirectoryActivity.class);
                i.putExtra("num", mMaxZj);
                i.putExtra("index", mIndexZj);
                startActivityForResult(i, 0);
                break;
            case R.id.preview_tv:
                mIndexZj--;
                // reSetPlayUI runs before the reply so previous and next reflect the new index at
                // once; the old chapter's audio is stopped.
                reSetPlayUI();
                loadData("" + mIndexZj, "1");
                stopVoice();
                break;
            case R.id.next_tv:
                mIndexZj++;
                reSetPlayUI();
                loadData("" + mIndexZj, "1");
                stopVoice();
                break;
            case R.id.book_play:
                synchronized (object) {
                    // ignore taps within one second of the previous one
                    final long timeTemp = System.currentTimeMillis();
                    if (timeTemp - time < 1000) {
                        return;
                    }
                    time = timeTemp;
                    if (mEntry == null || mEntry.getContent() == null ||
                            mEntry.getContent().getBook() == null || StrUtil.isEmpty(mEntry.getContent().getBook().getAudio())) {
                        return;
                    }
                    String url = mEntry.getContent().getBook().getAudio();
                    // The button toggles: a live player is stopped, otherwise a new one starts
                    // from the resource root plus the audio path.
                    if (mPlayer != null) {
                        stopVoice();
                    } else {
                        v.setSelected(true);
                        mPlayer = new OnlineVoicePlayer();
                        mPlayer.playUrl(Config.App.HttpResourceRoot + url);
                        mPlayer.setOnVoiceListener(new OnlineVoicePlayer.onVoiceListener() {
                            @Override
                            public void onResult(int event) {
                                // An event code of 0 from the player stops and releases it like a
                                // second tap.
                                if (event == 0) {
                                    stopVoice();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        stopVoice();
        super.onPause();
    }

    private void stopVoice() {
        if (mPlayer != null) {
            // Clearing the selection and nulling mPlayer lets the next tap start a fresh player.
            mPlayLLy.setSelected(false);
            mPlayer.stop();
            mPlayer = null;
        }
    }

    long time = 0;

    private void loadData(String index, String isUpdata) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("bookid", mBean.getId());
        param.put("chapter", index);
        // Tag 0 marks a chapter reply in onResponse.
        param.put("temp321654987isUpdata", isUpdata);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBookdetail, param, 0), this);
    }

    int mMaxZj = 1;
    int mIndexZj = 1;

    @Override
    public void onResponse(String json, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(json, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        if (NetHelper.getResultByJson(json) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(json));
            return;
        }
        if (packageParams.getmTag() == 0) {
            // The isUpdata "0" refresh from onRestart only confirms the session; the shown text is
            // kept.
            if (packageParams.getParams().get("temp321654987isUpdata").equals("0")) {
                isReStart = false;
                return;
            } else {
                mEntry = JsonUtil.fromJson(json, BookDetailEntry.class);
            }
        } else {
            // Only end reports with a non-"0" isPop, the back-press case, show the server's
            // message.
            if (!packageParams.getParams().get("temp321654987isPop").equals("0")) {
                BookEndEntry be = JsonUtil.fromJson(json, BookEndEntry.class);
                if (be == null) return;
                showShortToast(StrUtil.nullToStr(be.getContent().getDesc()));
            }
            return;
        }
        if (mEntry == null || mEntry.getContent() == null || mEntry.getContent().getBook() == null) {
            return;
        }
        BookDetailEntry.ContentBean.BookBean book = mEntry.getContent().getBook();
        if (book.getChapter() != null) {
            // Only the "-1" request sets the chapter count; later requests keep it.
            if (packageParams.getParams().get("chapter").equals("-1")) {
                mMaxZj = StrUtil.nullToInt(mEntry.getContent().getBook().getNum());
            }
            if (mMaxZj == 1) {
                mPreTv.setVisibility(View.GONE);
                mNextTv.setVisibility(View.GONE);
            }
            int index = 1;
            String indexStr = packageParams.getParams().get("chapter");
            // "-1" maps to chapter 1, any other value is parsed, e.g. "4" becomes 4.
            if (!indexStr.equals("-1")) {
                index = StrUtil.nullToInt(indexStr);
            }
            mIndexZj = index;
            // Called again now that mEntry is replaced, so play is enabled only if this chapter
            // has audio.
            reSetPlayUI();
            StringBuffer sb = new StringBuffer();
            sb.append("第" + NumberToChn.NumberToChn(index) + "章");
            sb.append("\n");
            sb.append("\n");
            // Text is the chapter heading in Chinese numerals, then each entry's z line and p
            // line, each entry followed by a blank line.
            for (int i = 0; i < book.getChapter().size(); i++) {
                BookDetailEntry.ContentBean.BookBean.ChapterBean chapter = book.getChapter().get(i);
                sb.append(chapter.getZ());
                sb.append("\n");
                sb.append(chapter.getP());
                sb.append("\n");
                sb.append("\n");
            }
            mContentTv.setText(sb);
        }
    }

    BookDetailEntry mEntry = null;

    private void reSetPlayUI() {
        // With mMaxZj 5, index 1 disables previous and index 5 disables next; anything between
        // enables both.
        if (mIndexZj == 1) {
            mPreTv.setEnabled(false);
        } else {
            mPreTv.setEnabled(true);
        }
        if (mEntry == null || mEntry.getContent() == null || mEntry.getContent().getBook() == null
                || StrUtil.isEmpty(mEntry.getContent().getBook().getAudio())) {
            mPlayLLy.setEnabled(false);
        } else {
            mPlayLLy.setEnabled(true);
        }
        if (mIndexZj < mMaxZj) {
            mNextTv.setEnabled(true);
        } else {
            mNextTv.setEnabled(false);
        }
    }
}
