/*
 * Runs the checkout screen for a recommended product bundle through three chained POST requests
 * whose responses all arrive in onResponse and are told apart by tag: 0 loads the bundle, 1 loads
 * the default address, 2 places the order. The item types in the bundle set the info and info1
 * flags, which choose between a one-person form and a two-person form; the create_order check and
 * createOrder read the same flags. Birth dates come back from DateActivity through a static
 * listener registered in setBirth, which fills birthday1 and birthday2 and one slot each of yangli
 * and runyue. The shipping address comes from the default-address response or from the
 * ChangeAddressAvtivity result. After ordering, response code 21000 leads to payment selection;
 * any other code shows a success dialog whose confirm opens the order list and closes the
 * measurement screens.
 */
package com.app.tianqi.zwtj.ui.activities.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.BuySuccessEntry;
import com.app.tianqi.zwtj.models.DefaultAddressEntry;
import com.app.tianqi.zwtj.models.ReComOrderEntry;
import com.app.tianqi.zwtj.models.UserAddressListEntry;
import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.me.ChangeAddressAvtivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.activities.me.ShopOrderActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightCharactersActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightPlateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureIndexActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureXXDetailActivity;
import com.app.tianqi.zwtj.ui.adapters.CombinationOrderAdapter;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.SimpleDialog;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as its own listener for three sources: view clicks go to onClick(View), BuyDialog buttons
 * go to onClick(int), and the SimpleDialog confirm goes to onSure.
 */
public class CombinationOrderActivity extends BaseActivity implements View.OnClickListener, BuyDialog.CustomBuyDialogLisTener, SimpleDialog.SimpleDialogListener {
    private ListViewCannotScroll combination_listview;
    private LinearLayout address1, add_address_line, change_address_line, sex_boy_line, sex_girl_line, order_line1, order_line2, agree_line;
    private RelativeLayout address2;

    private EditText name_edit, phone_edit, boy_name_edit, girl_name_edit, connect_phone_edit, remark_edit;
    private TextView user_name, user_phone, address_text, total_price, birth_edit, boy_birth_edit,
            girl_birth_edit, create_order, check_agree, desc;
    private ImageView tianyu_icon3;

    private CombinationOrderAdapter mCombinationOrderAdapter;
    /**
     * Starts empty and is replaced wholesale by the server list in the tag 0 response. The item
     * click handler indexes this same list by position, so it must stay the list the adapter was
     * given.
     */
    private List<ReComOrderEntry.ContentBean.ShopinfoBean> mList = new ArrayList<>();
    /**
     * id is the bundle id taken from the intent extra "id" and sent as recomid in both the load
     * and order requests. birthday1 is shared by the one-person birth field and the male birth
     * field; birthday2 holds only the female birth.
     */
    private String id, nameStr, phoneStr, detailAddressStr, birthday1, birthday2;
    private BuyDialog mBuyDialog;
    private BuySuccessEntry mBuySuccessEntry;
    private SimpleDialog mSimpleDialog;
    private DefaultAddressEntry mDefaultAddressEntry;
    /**
     * Slot 0 belongs to the one-person form, slot 1 to the male and slot 2 to the female. Each
     * slot holds "0" until a date is picked, then "1" when the picker reports isChina and "2"
     * otherwise.
     */
    private String[] yangli = {"0", "0", "0"};
    /**
     * Uses the same slots as yangli but starts at "1", so a slot that was never picked is sent as
     * "1". setBirth writes "1" when isRunMonth is true and "2" otherwise.
     */
    private String[] runyue = { "1", "1", "1"};
    /**
     * Stays "0" until a default address or a picked address is set. While it is "0", create_order
     * stops with a toast.
     */
    private String is_address = "0";
    /**
     * "-1" until an address is known; it is passed as the "id" extra to the address screen.
     */
    private String address_id = "-1";
    /**
     * info becomes true when any bundle item has bucket_type "2", and info1 when any item has "1".
     * Only the tag 0 response sets them and nothing resets them to false.
     */
    private boolean info = false;
    private boolean info1 = false;
    private ReComOrderEntry reComOrderEntry;
    /**
     * Becomes "1" just before the buy dialog opens from create_order. onClick(int) places the
     * order only when it is "1" and otherwise opens the recharge screen.
     */
    private String action = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_order_layout);
        setTitle("确认订单");
        initView();
        initListener();
    }

    /**
     * Both dialogs are built before any data arrives. The male option and the agreement line start
     * selected, so the default sex is "1" and the agreement counts as accepted. The adapter starts
     * with the empty list and an empty currency type.
     */
    private void initView() {
        //创建弹窗
        mBuyDialog = new BuyDialog(this);
        mBuyDialog.setVipDescVisible(mUserSharedper.isVip());
        mBuyDialog.setmDialogLisTener(this);
        mSimpleDialog = new SimpleDialog(this, this);

        id = getIntent().getStringExtra("id");
        combination_listview = (ListViewCannotScroll) findViewById(R.id.combination_listview);
        order_line1 = (LinearLayout) findViewById(R.id.order_line1);
        order_line2 = (LinearLayout) findViewById(R.id.order_line2);
        address1 = (LinearLayout) findViewById(R.id.address1);
        address2 = (RelativeLayout) findViewById(R.id.address2);
        add_address_line = (LinearLayout) findViewById(R.id.add_address_line);
        change_address_line = (LinearLayout) findViewById(R.id.change_address_line);

        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        birth_edit = (TextView) findViewById(R.id.birth_edit);
        sex_boy_line = (LinearLayout) findViewById(R.id.sex_boy_line);
        sex_girl_line = (LinearLayout) findViewById(R.id.sex_girl_line);
        boy_name_edit = (EditText) findViewById(R.id.boy_name_edit);
        boy_birth_edit = (TextView) findViewById(R.id.boy_birth_edit);
        girl_name_edit = (EditText) findViewById(R.id.girl_name_edit);
        girl_birth_edit = (TextView) findViewById(R.id.girl_birth_edit);
        connect_phone_edit = (EditText) findViewById(R.id.connect_phone_edit);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        address_text = (TextView) findViewById(R.id.address_text);
        remark_edit = (EditText) findViewById(R.id.remark_edit);
        agree_line = (LinearLayout) findViewById(R.id.agree_line);
        total_price = (TextView) findViewById(R.id.total_price);
        tianyu_icon3 = (ImageView) findViewById(R.id.tianyu_icon3);
        create_order = (TextView) findViewById(R.id.create_order);
        check_agree = (TextView) findViewById(R.id.check_agree);
        desc = (TextView) findViewById(R.id.desc);

        sex_boy_line.setSelected(true);
        agree_line.setSelected(true);
        mCombinationOrderAdapter = new CombinationOrderAdapter(this, mList, "");
        combination_listview.setAdapter(mCombinationOrderAdapter);
        // Comes last because the bundle response writes into the views bound above.
        postData();
    }

    private void initListener() {
        // Opens the web detail page for the tapped item, built from its shopid. rightUrl carries
        // the H5 share link and shopName and desc carry the item's own text.
        combination_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CombinationOrderActivity.this, WebviewActivity.class);
                intent.putExtra("title", "商品详情");
                intent.putExtra("rightTitle", "分享");

                String url = NetHelper.getH5Url("shopdetail.html", "id", mList.get(i).getShopid());
                intent.putExtra("rightUrl", url);
                intent.putExtra("shopName", mList.get(i).getShop_name());
                intent.putExtra("desc", mList.get(i).getDesc());
                intent.putExtra("url", Config.Url.UrlH5ProductDetail + "?id=" + mList.get(i).getShopid());
                startActivity(intent);
            }
        });

        birth_edit.setOnClickListener(this);
        boy_birth_edit.setOnClickListener(this);
        girl_birth_edit.setOnClickListener(this);
        add_address_line.setOnClickListener(this);
        change_address_line.setOnClickListener(this);
        create_order.setOnClickListener(this);
        sex_boy_line.setOnClickListener(this);
        sex_girl_line.setOnClickListener(this);
        check_agree.setOnClickListener(this);
        agree_line.setOnClickListener(this);
    }

    /**
     * 请求接口获取数据，刷新数据
     */
    private void postData() {
        // Tag 0 routes the reply to the bundle branch of onResponse.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("recomid", id);//推荐组合id
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlGetRecomshop, params, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the replies to all three requests. On a non-success result only the server's
     * description is toasted and no tag branch runs, so a failed tag 0 leaves reComOrderEntry
     * null, and create_order checks for that. Every reply hides the loading dialog that its
     * request showed.
     */
    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());

        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            //推荐商品列表
            if (packageParams.getmTag() == 0) {
                reComOrderEntry = JsonUtil.fromJson(result, ReComOrderEntry.class);
                // Currency type "1" hides the icon and prefixes the total with ￥, so a total of
                // "99" shows as "￥99". Any other type shows the bare number next to the icon.
                if (reComOrderEntry.getContent().getCurrency_type().equals("1")) {
                    tianyu_icon3.setVisibility(View.GONE);
                    total_price.setText("￥" + reComOrderEntry.getContent().getTotal_ptice());
                } else {
                    tianyu_icon3.setVisibility(View.VISIBLE);
                    total_price.setText(reComOrderEntry.getContent().getTotal_ptice());
                }
                // The default address is requested only from here, so it loads only after a
                // successful bundle reply. If the bundle fails, is_address stays "0".
                getDefaultAddess();
                // Both loops scan the whole list, and a flag stays true once any item matches.
                for (int i = 0; i < reComOrderEntry.getContent().getShopinfo().size(); i++) {
                    if (reComOrderEntry.getContent().getShopinfo().get(i).getBucket_type().equals("2")) {
                        info = true;
                    }
                }
                for (int i = 0; i < reComOrderEntry.getContent().getShopinfo().size(); i++) {
                    if (reComOrderEntry.getContent().getShopinfo().get(i).getBucket_type().equals("1")) {
                        info1 = true;
                    }
                }
                // Both types show the two-person form plus desc. Type "2" alone shows the
                // two-person form without desc, and type "1" alone shows the one-person form. With
                // neither, for example an empty list, no visibility changes here; info stays
                // false, so validation and createOrder use the one-person fields.
                if (info && info1) {
                    order_line1.setVisibility(View.GONE);
                    order_line2.setVisibility(View.VISIBLE);
                    desc.setVisibility(View.VISIBLE);
                } else if (info && !info1) {
                    order_line1.setVisibility(View.GONE);
                    order_line2.setVisibility(View.VISIBLE);
                    desc.setVisibility(View.GONE);
                } else if (!info && info1) {
                    order_line1.setVisibility(View.VISIBLE);
                    order_line2.setVisibility(View.GONE);
                    desc.setVisibility(View.GONE);
                }
                // Replaces the field with the server list, and setCount hands that list and the
                // currency type to the adapter, so the adapter and the click handler index the
                // same items.
                mList = reComOrderEntry.getContent().getShopinfo();

                //初始化数据
                mCombinationOrderAdapter.setCount(this, mList, reComOrderEntry.getContent().getCurrency_type());
            }
            //默认地址
            if (packageParams.getmTag() == 1) {
                mDefaultAddressEntry = JsonUtil.fromJson(result, DefaultAddressEntry.class);
                // When is_choose is "1", the default address fills the address card and sets
                // address_id and is_address. Otherwise the add-address panel is shown and the
                // order stays blocked.
                if (mDefaultAddressEntry.getContent().getIs_choose().equals("1")) {
                    is_address = "1";
                    address_id = mDefaultAddressEntry.getContent().getAddress().getId();
                    address1.setVisibility(View.GONE);
                    address2.setVisibility(View.VISIBLE);
                    user_name.setText(mDefaultAddressEntry.getContent().getAddress().getName());
                    user_phone.setText(mDefaultAddressEntry.getContent().getAddress().getMobile());
                    address_text.setText(mDefaultAddressEntry.getContent().getAddress().getAddress());

                    nameStr = mDefaultAddressEntry.getContent().getAddress().getName();
                    phoneStr = mDefaultAddressEntry.getContent().getAddress().getMobile();
                    detailAddressStr = mDefaultAddressEntry.getContent().getAddress().getAddress();
                } else {
                    is_address = "0";
                    address1.setVisibility(View.VISIBLE);
                    address2.setVisibility(View.GONE);
                }
            }
            //下单
            if (packageParams.getmTag() == 2) {
                // Parses the order reply; its code decides the next screen in payWay.
                mBuySuccessEntry = JsonUtil.fromJson(result, BuySuccessEntry.class);
                payWay(mBuySuccessEntry.getContent().getCode());
            }
        }
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddess() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDefaultAddress, params, 1), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            UserAddressListEntry.ContentBean bean = (UserAddressListEntry.ContentBean) data.getSerializableExtra("bean");
            address_id = bean.getId();
            is_address = "1";
            address1.setVisibility(View.GONE);
            address2.setVisibility(View.VISIBLE);
            user_name.setText(bean.getName());
            user_phone.setText(bean.getMobile());
            address_text.setText(bean.getAddress());
        } else {
            if (is_address.equals("1")) {
                address1.setVisibility(View.GONE);
                address2.setVisibility(View.VISIBLE);
            } else {
                address1.setVisibility(View.VISIBLE);
                address2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each birth field opens the picker with its own slot key: "1" for the one-person field,
        // "2" for male and "3" for female.
        switch (view.getId()) {
            case R.id.birth_edit:
                setBirth("1");
                break;
            // The two sex lines act as a radio pair, and selectSex reads only sex_boy_line.
            case R.id.sex_boy_line:
                sex_boy_line.setSelected(true);
                sex_girl_line.setSelected(false);
                break;
            case R.id.sex_girl_line:
                sex_boy_line.setSelected(false);
                sex_girl_line.setSelected(true);
                break;
            case R.id.boy_birth_edit:
                setBirth("2");
                break;
            case R.id.girl_birth_edit:
                setBirth("3");
                break;
            // The add and change buttons open the same screen with the current address_id, which
            // is "-1" when no address is set.
            case R.id.add_address_line: {
                Intent cIntent = new Intent(this, ChangeAddressAvtivity.class);
                cIntent.putExtra("id", address_id);
                startActivityForResult(cIntent, 0);
            }
            break;
            case R.id.change_address_line: {
                Intent chIntent = new Intent(this, ChangeAddressAvtivity.class);
                chIntent.putExtra("id", address_id);
                startActivityForResult(chIntent, 0);
            }
            break;
            // Toggles the agreement line, which starts selected.
            case R.id.agree_line:
                if (agree_line.isSelected()) {
                    agree_line.setSelected(false);
                } else {
                    agree_line.setSelected(true);
                }
                break;
            case R.id.check_agree: {
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", Config.Url.UrlXieyi);
                startActivity(intent);
            }
            break;
            // The checks run in order: the fields of the visible form (chosen by info), then the
            // address, the agreement and the loaded bundle. Each failure shows a toast and breaks
            // out of the switch before the dialog opens. For example, with info false and an empty
            // name, only "请输入缘主姓名" shows. The remark is never required.
            case R.id.create_order:
                if (!info) {
                    if (TextUtils.isEmpty(name_edit.getText().toString().trim())) {
                        showShortToast("请输入缘主姓名");
                        break;
                    }
                    if (TextUtils.isEmpty(phone_edit.getText().toString().trim())) {
                        showShortToast("请输入联系电话");
                        break;
                    }
                    if (TextUtils.isEmpty(birth_edit.getText().toString().trim())) {
                        showShortToast("请输入您的生辰");
                        break;
                    }
                } else {
                    if (TextUtils.isEmpty(boy_name_edit.getText().toString().trim())) {
                        Toast.makeText(this, "请输入男方姓名", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(boy_birth_edit.getText().toString().trim())) {
                        showShortToast("请输入男方生辰");
                        break;
                    }
                    if (TextUtils.isEmpty(girl_name_edit.getText().toString().trim())) {
                        showShortToast("请输入女方姓名");
                        break;
                    }
                    if (TextUtils.isEmpty(girl_birth_edit.getText().toString().trim())) {
                        showShortToast("请输入女方生辰");
                        break;
                    }
                    if (TextUtils.isEmpty(connect_phone_edit.getText().toString().trim())) {
                        showShortToast("请输入联系电话");
                        break;
                    }
                }
                if (is_address.equals("0")) {
                    showShortToast("请填写收获地址");
                    break;
                }
                if (!agree_line.isSelected()) {
                    showShortToast("请同意服务协议");
                    break;
                }
                // Null when the bundle request failed or has not yet returned.
                if (reComOrderEntry == null) {
                    showShortToast("订单数据加载失败，请重试");
                    break;
                }
                action = "1";
                // Currency type "1" states the price in 元 and any other type in 天玉, matching the
                // price display.
                if (reComOrderEntry.getContent().getCurrency_type().equals("1")) {
                    mBuyDialog.setContent("您确定花费" + reComOrderEntry.getContent().getTotal_ptice() + "元完成购买吗？");
                } else {
                    mBuyDialog.setContent("您确定花费" + reComOrderEntry.getContent().getTotal_ptice() + "天玉完成购买吗？");
                }
                mBuyDialog.setLeftBtnText("取消");
                mBuyDialog.setRightBtnText("确定");
                // Rereads the VIP flag at each showing, not just the value set in initView.
                mBuyDialog.setVipDescVisible(mUserSharedper.isVip());
                mBuyDialog.showDialog();
                break;
        }
    }

    @Override
    public void onClick(int type) {
        mBuyDialog.dismiss();

        if (type == 1) {
            if (action.equals("1")) {
                createOrder();
            } else {
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 支付方式选择
     */
    public void payWay(int code) {
        // Code 21000 opens payment selection with the bundle total and the new order number. Any
        // other code shows the success dialog, whose confirm leads to onSure. reComOrderEntry is
        // non-null here because create_order refused to continue without it.
        if (code == 21000) {
            Intent intent = new Intent(this, ChoosePayWayActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("info", "1");
            intent.putExtra("shop_name", "推荐商品");
            intent.putExtra("totalPrice", reComOrderEntry.getContent().getTotal_ptice());
            intent.putExtra("orderNum", mBuySuccessEntry.getContent().getOrdernum());
            startActivity(intent);
        } else {
            mSimpleDialog.setDialogBack(R.drawable.round_white_big);
            mSimpleDialog.setContent("下单成功，请前往我的订单中查看您的订单！");
            mSimpleDialog.showDialog();
        }
    }

    /**
     * 推荐组合下单
     */
    private void createOrder() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("recomid", id);
        params.put("username", user_name.getText().toString().trim());
        params.put("userphone", user_phone.getText().toString().trim());
        params.put("address", address_text.getText().toString().trim());
        if (!info) {
            params.put("name", name_edit.getText().toString().trim());
            params.put("phone", phone_edit.getText().toString().trim());
            params.put("sex", selectSex());
            params.put("remark", remark_edit.getText().toString().trim());
            params.put("birth", birthday1);
            params.put("is_lunar", yangli[0]);
            params.put("is_leap",runyue[0]);
        } else {
            params.put("name", boy_name_edit.getText().toString().trim());
            params.put("both_name", girl_name_edit.getText().toString().trim());
            params.put("birth", birthday1);
            params.put("both_birth", birthday2);
            params.put("is_lunar", yangli[1]);
            params.put("two_lunar", yangli[2]);
            params.put("is_leap",runyue[1]);
            params.put("two_leap",runyue[2]);
            params.put("phone", connect_phone_edit.getText().toString().trim());
            params.put("remark", remark_edit.getText().toString().trim());
        }
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlCreateReComOrder, params, 2), this);
    }

    public String selectSex() {
        // Returns "1" while the male line is selected, which it is by default, and "2" otherwise.
        if (sex_boy_line.isSelected()) {
            //男
            return "1";
        } else {
            //女
            return "2";
        }
    }

    /**
     * Starts the date picker with the hour and lunar options shown, then registers a static
     * listener on DateActivity. The new screen is not created until this click handler returns, so
     * the listener is in place before any date can be reported. actionStr routes the result to its
     * field and slot.
     */
    public void setBirth(final String actionStr) {
        Intent intent2 = new Intent(this, DateActivity.class);
        intent2.putExtra("isShowHour", true);
        intent2.putExtra("isShowChina", true);
        skipActivity(DateActivity.class, intent2);
        DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener1() {
            @Override
            public void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isChina, boolean isRunMonth, String txt) {
                // For example, a call with "2" whose pick reports isChina true and isRunMonth
                // false sets birthday1 to txt, yangli[1] to "1" and runyue[1] to "2".
                if (actionStr.equals("1")) {
                    birthday1 = txt;
                    birth_edit.setText(txt);
                    if (isChina) {
                        yangli[0] = "1";
                    } else {
                        yangli[0] = "2";
                    }
                    if (isRunMonth) {
                        runyue[0] = "1";
                    } else {
                        runyue[0] = "2";
                    }
                } else if (actionStr.equals("2")) {
                    birthday1 = txt;
                    boy_birth_edit.setText(txt);
                    if (isChina) {
                        yangli[1] = "1";
                    } else {
                        yangli[1] = "2";
                    }
                    if (isRunMonth) {
                        runyue[1] = "1";
                    } else {
                        runyue[1] = "2";
                    }
                } else if (actionStr.equals("3")) {
                    birthday2 = txt;
                    girl_birth_edit.setText(txt);
                    if (isChina) {
                        yangli[2] = "1";
                    } else {
                        yangli[2] = "2";
                    }
                    if (isRunMonth) {
                        runyue[2] = "1";
                    } else {
                        runyue[2] = "2";
                    }
                }
            }
        });
    }

    @Override
    public void onSure() {
        mSimpleDialog.dismiss();
        Intent intent = new Intent(this, ShopOrderActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);

        TJApplication tjApplication = (TJApplication) getApplication();
        tjApplication.FinishActivityByClass(CombinationOrderActivity.class);
        tjApplication.FinishActivityByClass(EightCharactersActivity.class);
        tjApplication.FinishActivityByClass(EightPlateActivity.class);
        tjApplication.FinishActivityByClass(MeasureXXDetailActivity.class);
        tjApplication.FinishActivityByClass(MeasureIndexActivity.class);
    }
}
