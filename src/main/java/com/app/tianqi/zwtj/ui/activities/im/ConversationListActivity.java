/*
 * Lists conversation target ids from RongIMClient in a plain ArrayAdapter, labelling each with its
 * cached user name or, failing that, the raw id. A tap opens a private RongIM conversation with
 * that target. Both lists are rebuilt together on every resume so they stay index-aligned.
 */
package com.app.tianqi.zwtj.ui.activities.im;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.base.BaseActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表: 有消息的会话, 点击进入该会话
 */
public class ConversationListActivity extends BaseActivity {

    /**
     * Parallel to mNames: entry i of each list belongs to row i, so they must always be cleared
     * and added to together.
     */
    private List<String> mTargetIds;
    private List<String> mNames;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_conversation_list);
        setTitle("会话列表");
        mTargetIds = new ArrayList<>();
        mNames = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<>(this, R.layout.adapter_simple_layout, R.id.shopName, mNames);
        listView.setAdapter(mAdapter);
        // The ListView shows this view on its own whenever the adapter holds no rows.
        listView.setEmptyView(findViewById(R.id.empty_view));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.getInstance().startConversation(ConversationListActivity.this, Conversation.ConversationType.PRIVATE,
                        mTargetIds.get(position), mNames.get(position));
            }
        });
    }

    /** 每次回到这里都重新列出, 以含刚聊过的会话 */
    @Override
    protected void onResume() {
        super.onResume();
        mTargetIds.clear();
        mNames.clear();
        for (String targetId : RongIMClient.getInstance().getConversationTargetIds()) {
            UserInfo info = RongContext.getInstance().getUserInfoFromCache(targetId);
            mTargetIds.add(targetId);
            // Falls back to the target id when the cache has no user or the user has no name, so
            // no row gets a null label.
            mNames.add(info != null && info.getName() != null ? info.getName() : targetId);
        }
        mAdapter.notifyDataSetChanged();
    }
}
