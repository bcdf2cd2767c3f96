/*
 * Lists the user's shipping addresses and lets the user add, edit or set a default one. When the
 * page is opened with a non-empty "id" extra, tapping a row also returns that address to the
 * caller. Each action posts a request with a tag (0 list, 1 add, 2 update, 3 set default).
 * onResponse fills mData for tag 0; for the other tags it toasts the server message and fetches
 * the list again, so the view reflects the server after every change. Two separate dialog
 * instances are kept, one for new entries and one for edits, and the edit dialog carries the id of
 * the address being changed. mEntry holds the last list response and is what enforces the
 * two-address limit.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.UserAddressListEntry;
import com.app.tianqi.zwtj.ui.adapters.AddressListAdapter;
import com.app.tianqi.zwtj.ui.dialogs.CustomAddressEditDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: 地址列表
 */

public class ChangeAddressAvtivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place so the adapter's
     * reference stays valid.
     */
    private List<UserAddressListEntry.ContentBean> mData;
    private AddressListAdapter mAdapter;
    /**
     * A non-empty value puts the page in selection mode and is passed to the adapter.
     */
    private String id = "";
    private CustomAddressEditDialog mAddDialog;
    private CustomAddressEditDialog mUpdataDialog;
    /**
     * Stays null unless the page is in selection mode, so the adapter gets null otherwise.
     */
    private SelectClickListener mClickListener;

    private UserAddressListEntry mEntry;


    @Override
    protected void iniData() {
        super.iniData();
        mData = new ArrayList<>();
        // Null when the caller passed no extra; iniView turns that into an empty string.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_address);
        setTitle("收货地址");
        mAddDialog = new CustomAddressEditDialog(this);
        mUpdataDialog = new CustomAddressEditDialog(this);
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("新增地址");
        mTitleHelper.getmRightTv1().setOnClickListener(this);

        // Example: opened with a non-empty id, rows get a listener that returns the tapped
        // address; opened without one, id becomes "" and no selection listener exists.
        if (!StrUtil.isEmpty(id)) {
            mClickListener = new SelectClickListener();
        } else {
            id = "";
        }

        mAdapter = new AddressListAdapter(mData, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as an index into mData.
                int index = (int) v.getTag();
                UserAddressListEntry.ContentBean bean = mData.get(index);
                // The edit dialog keeps the address id, and its save callback reads it back
                // through getData.
                mUpdataDialog.setData(bean.getId());
                mUpdataDialog.setContent(bean.getName(), bean.getMobile(), bean.getAddress());
                mUpdataDialog.showDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                UserAddressListEntry.ContentBean bean = mData.get(index);
                loadDataDefault(bean.getId());
            }
        }, mClickListener);
        mAdapter.setId(id);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        mAddDialog.setmDialogLisTener(new CustomAddressEditDialog.CustomDialogLisTener() {
            @Override
            public void onClick(int type, String content1, String content2, String content3) {
                // Type 1 is treated as confirm; the dialog is dismissed for any type.
                mAddDialog.dismiss();
                if (type == 1) {
                    loadDataAdd(content1, content2, content3);
                }
            }
        });
        mUpdataDialog.setmDialogLisTener(new CustomAddressEditDialog.CustomDialogLisTener() {
            @Override
            public void onClick(int type, String content1, String content2, String content3) {
                mUpdataDialog.dismiss();
                if (type == 1) {
                    loadDataChangeAddress(content1, content2, content3, mUpdataDialog.getData());
                }
            }
        });
        // The first fetch fills the list; later fetches are triggered from onResponse.
        loadDataGetddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right1:
                // Before a list response has arrived, or when it carried no content, adding is
                // allowed without the limit check.
                if (mEntry == null || mEntry.getContent() == null){
                    mAddDialog.setContent("", "", "");
                    mAddDialog.showDialog();
                }else {
                    // The limit is counted from the last fetched list. Example: with 2 entries the
                    // toast is shown and the dialog stays closed.
                    if (mEntry.getContent().size() >= 2) {
                        showShortToast("最多添加两个地址");
                    }else {
                        mAddDialog.setContent("", "", "");
                        mAddDialog.showDialog();
                    }
                }
                break;
        }
    }

    private void loadDataDefault(String id) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // String concatenation turns a null argument into the text "null".
        param.put("id", "" + id);
        NetPackageParams mNetPackageParams = new NetPackageParams(Config.Url.UrlUserSetchooseaddress, param, 3);
        mNetUtil.loadDataPost(mNetPackageParams, this);
    }

    private void loadDataChangeAddress(String name, String phone, String address, String id) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("name", "" + name);
        param.put("id", "" + id);
        param.put("phone", "" + phone);
        param.put("address", "" + address);
        NetPackageParams mNetPackageParams = new NetPackageParams(Config.Url.UrlUserUpdateaddress, param, 2);
        mNetUtil.loadDataPost(mNetPackageParams, this);
    }

    private void loadDataAdd(String name, String phone, String address) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("name", "" + name);
        param.put("phone", "" + phone);
        param.put("address", "" + address);
        NetPackageParams mNetPackageParams = new NetPackageParams(Config.Url.UrlUserAddaddress, param, 1);
        mNetUtil.loadDataPost(mNetPackageParams, this);
    }

    private void loadDataGetddress() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // The list request is identified by the stored uid and session id.
        param.put("uid", mUserSharedper.getUid());
        param.put("sessionid", mUserSharedper.getSessionId());
        NetPackageParams mNetPackageParams = new NetPackageParams(Config.Url.UrlUserAddresslist, param, 0);
        mNetUtil.loadDataPost(mNetPackageParams, this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        // A failed reply of any tag only toasts its message; the list is not reloaded.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                mEntry = JsonUtil.fromJson(result, UserAddressListEntry.class);
                // If parsing yields nothing the displayed list is left unchanged, but mEntry is
                // still replaced, which lifts the add limit in onClick.
                if (mEntry == null || mEntry.getContent() == null) {
                } else {
                    mData.clear();
                    mData.addAll(mEntry.getContent());
                    mAdapter.notifyDataSetChanged();
                    // An empty result swaps the list for the empty view; a non-empty one reverses
                    // this.
                    if (mData.size() == 0) {
                        showEmptyView();
                        mListView.setVisibility(View.GONE);
                    } else {
                        hideEmptyView();
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (packageParams.getmTag() == 1) {
                // Tags 1, 2 and 3 are handled the same way: the server message is shown, then the
                // list is fetched again.
                showShortToast(NetHelper.getDescByJson(result));
                loadDataGetddress();
            } else if (packageParams.getmTag() == 2) {
                showShortToast(NetHelper.getDescByJson(result));
                loadDataGetddress();
            } else if (packageParams.getmTag() == 3) {
                showShortToast(NetHelper.getDescByJson(result));
                loadDataGetddress();
            }
        }
    }

    /**
     * Used only in selection mode: it returns the tapped address to the caller and closes the
     * page.
     */
    class SelectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            UserAddressListEntry.ContentBean bean = mData.get(index);
            // The launching intent is reused as the result intent, with the chosen address added
            // under "bean".
            Intent intent = getIntent();
            intent.putExtra("bean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
