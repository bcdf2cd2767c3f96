/*
 * Confirms a shop order and passes it on to payment. onCreate reads the "type" and "bean" extras
 * and builds the screen from them: a one-person form, a two-person form, or an address-only form.
 * It then asks the server for the default shipping address under request tag 0. Clicks change the
 * quantity and total, open the date and address pickers, and check the form before a BuyDialog
 * asks for confirmation. Confirming posts the order under tag 1 or 3, onResponse routes each reply
 * by its request tag, and an Alipay reply under tag 4 runs PayTask on a worker thread whose result
 * comes back through mHandler.
 */
package com.app.tianqi.zwtj.ui.activities.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.apliaykit.PayResult;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.BuySuccessEntry;
import com.app.tianqi.zwtj.models.DefaultAddressEntry;
import com.app.tianqi.zwtj.models.ShopListEntry;
import com.app.tianqi.zwtj.models.UserAddressListEntry;
import com.app.tianqi.zwtj.models.ZhifuBaoEntry;
import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.me.ChangeAddressAvtivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.activities.me.ShopOrderActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.SimpleDialog;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Describe:提交订单
 */
public class OrderSureActivity extends BaseActivity implements View.OnClickListener, BuyDialog.CustomBuyDialogLisTener, SimpleDialog.SimpleDialogListener {

    /**
     * The what value of the Message posted from the payment thread, so that mHandler can recognise
     * the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Filled from the order-creation reply just before payWay runs; payWay reads its order number
     * from here.
     */
    private BuySuccessEntry mBuySuccessEntry;
    private DefaultAddressEntry mDefaultAddressEntry;
    /**
     * BuyDialog reports its button presses through onClick(int), and SimpleDialog reports its
     * confirmation through onSure.
     */
    private BuyDialog mBuyDialog;
    private SimpleDialog mSimpleDialog;
    /**
     * Chooses the layout, the endpoint and the order-list tab. "10", "13" and "14" show
     * ordersure_line1, "11" and "17" show ordersure_line2, and "12" shows the address-only form
     * that is posted to UrlYuyShop.
     */
    private String type;
    private LinearLayout ordersure_line1;
    private LinearLayout ordersure_line2;
    private TextView product_name1;
    private TextView price1;
    private TextView use1_text1;
    private EditText name_edit;
    private EditText phone_edit;
    private TextView birth_edit;
    private LinearLayout sex_boy_line;
    private LinearLayout sex_girl_line;
    private LinearLayout add_address_line;
    private LinearLayout change_address_line;
    private LinearLayout address1;
    private RelativeLayout address2;
    private TextView user_name;
    private TextView user_phone;
    private TextView address_text;
    private EditText remark_edit;
    private ImageView tianyu_icon1;
    private ImageView tianyu_icon2;
    private ImageView tianyu_icon3;
    private LinearLayout agree_line;
    private TextView check_agree;
    private TextView total_price;
    private TextView create_order;
    /**
     * Product passed in as the "bean" extra. Its buynum is kept equal to num so that postData
     * sends the current count, and its first cat entry supplies the price, ids and duration.
     */
    private ShopListEntry.ContentBean.ShoplistBean myChildShopBean;
    private TextView product_name2;
    private TextView price2;
    private TextView use1_text2;
    private TextView date_num;
    private TextView release;
    private TextView add;
    private TextView center;
    private TextView number;
    private LinearLayout address_line;
    private LinearLayout style_line2;

    private LinearLayout order_line1;
    private LinearLayout order_line2;

    private EditText boy_name_edit;
    private TextView boy_birth_edit;
    private EditText girl_name_edit;
    private TextView girl_birth_edit;
    private EditText connect_phone_edit;

    /**
     * Calendar flag for each birth slot: index 0 is the one-person form, 1 the male party and 2
     * the female party. setBirth writes "1" when the picker reports isChina and "2" otherwise, so
     * "0" stays until a date is picked.
     */
    private String[] yangli={"0","0","0"};
    /**
     * Leap-month flag for the same three slots, "1" for isRunMonth and "2" otherwise. It is sent
     * as is_leap or two_leap.
     */
    private String[] runyue={"1","1","1"};

    /**
     * Set to "1" by the default-address reply or by a picked address; create_order refuses to
     * submit while it is "0".
     */
    private String is_address="0";//是否有地址
    /**
     * Stays "-1" until an address is known, and is passed as the "id" extra to the address picker.
     */
    private String address_id="-1";//地址id

    private String nameStr="";
    private String phoneStr="";
    private String detailAddressStr="";
    /**
     * Shown in the confirmation dialog and sent to ChoosePayWayActivity. Every quantity change
     * recomputes it as unit price times count.
     */
    private String totalPriceStr="";

    /**
     * onClick(int) posts the order when this is "1" and opens RechargeActivity when it is "2".
     * create_order sets it to "1" before showing the dialog.
     */
    private String action="1";//当前点击购买的监听 1是创建订单
    private int num=1;//购买数量

//------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView has to find the views and read the extras before
        // initListener attaches handlers to them, and before the loadData reply writes into the
        // address views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure_layout);
        initView();
        initListener();
        loadData();
    }

    /**
     * Posts empty params under tag 0. The load dialog shown here is hidden in onResponse.
     */
    private void loadData(){
        showLoadDialog();
        HashMap<String,String> params = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDefaultAddress,params,0),this);
    }

    private void initView() {
        setTitle("确认订单");

        // VIP description visibility is set here and set again in setShowDialog, so each time the
        // dialog opens it reflects the current VIP state.
        mBuyDialog = new BuyDialog(this);
        mBuyDialog.setVipDescVisible(mUserSharedper.isVip());
        mBuyDialog.setmDialogLisTener(this);

        mSimpleDialog = new SimpleDialog(this,this);
        mSimpleDialog.setDialogBack(R.drawable.round_white_big);

        // The caller must supply both extras: bean is dereferenced right below, and type is
        // compared with equals throughout the class.
        type=getIntent().getStringExtra("type");
        myChildShopBean= (ShopListEntry.ContentBean.ShoplistBean) getIntent().getSerializableExtra("bean");

        style_line2= (LinearLayout) findViewById(R.id.style_line2);

        order_line1= (LinearLayout) findViewById(R.id.order_line1);
        order_line2= (LinearLayout) findViewById(R.id.order_line2);

        boy_name_edit= (EditText) findViewById(R.id.boy_name_edit);
        boy_birth_edit= (TextView) findViewById(R.id.boy_birth_edit);
        girl_name_edit= (EditText) findViewById(R.id.girl_name_edit);
        girl_birth_edit= (TextView) findViewById(R.id.girl_birth_edit);
        connect_phone_edit= (EditText) findViewById(R.id.connect_phone_edit);

        ordersure_line1= (LinearLayout) findViewById(R.id.ordersure_line1);
        ordersure_line2= (LinearLayout) findViewById(R.id.ordersure_line2);
        product_name1 = (TextView) findViewById(R.id.product_name1);
        product_name2 = (TextView) findViewById(R.id.product_name2);
        date_num= (TextView) findViewById(R.id.date_num);
        price1 = (TextView) findViewById(R.id.price1);
        price2 = (TextView) findViewById(R.id.price2);
        use1_text1 = (TextView) findViewById(R.id.use1_text1);
        use1_text2 = (TextView) findViewById(R.id.use1_text2);

        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        birth_edit = (TextView) findViewById(R.id.birth_edit);
        sex_boy_line = (LinearLayout) findViewById(R.id.sex_boy_line);
        sex_girl_line = (LinearLayout) findViewById(R.id.sex_girl_line);

        number = (TextView) findViewById(R.id.number);
        add_address_line = (LinearLayout) findViewById(R.id.add_address_line);
        change_address_line = (LinearLayout) findViewById(R.id.change_address_line);
        address_line = (LinearLayout) findViewById(R.id.address_line);

        address1 = (LinearLayout) findViewById(R.id.address1);
        address2 = (RelativeLayout) findViewById(R.id.address2);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        address_text = (TextView) findViewById(R.id.address_text);
        remark_edit = (EditText) findViewById(R.id.remark_edit);
        agree_line = (LinearLayout) findViewById(R.id.agree_line);
        check_agree = (TextView) findViewById(R.id.check_agree);
        total_price = (TextView) findViewById(R.id.total_price);
        create_order = (TextView) findViewById(R.id.create_order);
        release = (TextView) findViewById(R.id.release);
        add= (TextView) findViewById(R.id.add);
        center= (TextView) findViewById(R.id.center);
        tianyu_icon1 = (ImageView) findViewById(R.id.tianyu_icon1);
        tianyu_icon2 = (ImageView) findViewById(R.id.tianyu_icon2);
        tianyu_icon3 = (ImageView) findViewById(R.id.tianyu_icon3);

        // Male starts selected, so selectSex returns "1" unless changed, and the agreement starts
        // ticked, so the agreement check passes unless the user unticks it.
        sex_boy_line.setSelected(true);
        agree_line.setSelected(true);

        // The count starts at the quantity chosen on the product page, and the total is that
        // many unit prices.
        num=Integer.valueOf(myChildShopBean.getBuynum());
        center.setText(""+num);
        setMoney(String.valueOf(getSimplePrice()),""+num*getSimplePrice());
        totalPriceStr =""+num*getSimplePrice();

        product_name1.setText(myChildShopBean.getShop_name());
        product_name2.setText(myChildShopBean.getShop_name());
        use1_text1.setText(myChildShopBean.getDesc());
        use1_text2.setText(myChildShopBean.getDesc());
        // The first cat entry's duration is divided by 60 and then by 24 with integer division.
        // For example, 4320 shows as "3天", and 2000 shows as "1天" because the remainder is
        // dropped.
        date_num.setText(Integer.valueOf(myChildShopBean.getCat().get(0).getDuration())/60/24+"天");

        // Types "10", "13" and "14" keep the person form section. Within it, bucket_type "1" shows
        // the one-person form (order_line1) and "2" shows the two-person form (order_line2); any
        // other value leaves both as the layout defines them.
        if (type.equals("10")||type.equals("14")||type.equals("13")) {
            ordersure_line1.setVisibility(View.VISIBLE);
            ordersure_line2.setVisibility(View.GONE);
            if(myChildShopBean.getBucket_type().equals("1")){
                order_line1.setVisibility(View.VISIBLE);
                order_line2.setVisibility(View.GONE);
            }else if(myChildShopBean.getBucket_type().equals("2")){
                order_line1.setVisibility(View.GONE);
                order_line2.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("11")||type.equals("17")) {
            ordersure_line1.setVisibility(View.GONE);
            ordersure_line2.setVisibility(View.VISIBLE);
            number.setVisibility(View.VISIBLE);
            style_line2.setVisibility(View.GONE);
            if(myChildShopBean.getBucket_type().equals("1")){
                order_line1.setVisibility(View.VISIBLE);
                order_line2.setVisibility(View.GONE);
            }else if(myChildShopBean.getBucket_type().equals("2")){
                order_line1.setVisibility(View.GONE);
                order_line2.setVisibility(View.VISIBLE);
            }
        }else if (type.equals("12")) {
            order_line1.setVisibility(View.GONE);
            order_line2.setVisibility(View.GONE);
            ordersure_line1.setVisibility(View.GONE);
            ordersure_line2.setVisibility(View.VISIBLE);
            number.setVisibility(View.GONE);
            style_line2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onClick(View) dispatches each registered view by id. The text fields need no listener
     * because they are only read when the order is submitted.
     */
    private void initListener() {
        sex_boy_line.setOnClickListener(this);
        sex_girl_line.setOnClickListener(this);
        agree_line.setOnClickListener(this);
        check_agree.setOnClickListener(this);
        create_order.setOnClickListener(this);
        add_address_line.setOnClickListener(this);
        change_address_line.setOnClickListener(this);
        birth_edit.setOnClickListener(this);

        boy_birth_edit.setOnClickListener(this);
        girl_birth_edit.setOnClickListener(this);

        release.setOnClickListener(this);
        add.setOnClickListener(this);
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
     * Handles every click registered in initListener. Both quantity buttons update num, the bean's
     * buynum, the displayed prices and totalPriceStr together, so all four stay consistent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add:
                // The upper limit is getNum() minus getSur_num(). At the limit num stays put,
                // above it num resets to 1, and below it num goes up by one. For example, num 10
                // and sur_num 7 give a limit of 3: 2 becomes 3, and a further press keeps 3.
                if(num== Integer.valueOf(myChildShopBean.getNum())-Integer.valueOf(myChildShopBean.getSur_num())){
                    num=Integer.valueOf(myChildShopBean.getNum())-Integer.valueOf(myChildShopBean.getSur_num());
                }else if(num>Integer.valueOf(myChildShopBean.getNum())-Integer.valueOf(myChildShopBean.getSur_num())){
                    num=1;
                }else{
                    num++;
                }
                center.setText(""+num);
                myChildShopBean.setBuynum(""+num);
                setMoney(String.valueOf(getSimplePrice()),""+num*getSimplePrice());
                // Equals num times the unit price because buynum was just set from num. A price of
                // 30 with num 3 stores "90".
                totalPriceStr=""+getSimplePrice()*Integer.valueOf(myChildShopBean.getBuynum());
                break;
            case R.id.birth_edit:
                // The argument "1", "2" or "3" picks which TextView and which slot of yangli and
                // runyue the picker's result fills.
                setBirth("1");
                break;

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

            // Both the add and change rows open the same picker with request code 0 and the
            // current address_id. onActivityResult handles the result without checking which row
            // launched it.
            case R.id.add_address_line:
                Intent cIntent = new Intent(this, ChangeAddressAvtivity.class);
                cIntent.putExtra("id",address_id);
                startActivityForResult(cIntent,0);
                break;

            case R.id.change_address_line:
                Intent chIntent = new Intent(this, ChangeAddressAvtivity.class);
                chIntent.putExtra("id",address_id);
                startActivityForResult(chIntent,0);
                break;

            case R.id.agree_line:
                if (agree_line.isSelected()) {
                    agree_line.setSelected(false);
                } else {
                    agree_line.setSelected(true);
                }
                break;

            case R.id.check_agree:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title","服务协议");
                intent.putExtra("url", Config.Url.UrlXieyi);
                startActivity(intent);
                break;

            // The checks run in order, and the first failure shows its toast and stops. Only when
            // every check passes is action set to "1" and the confirmation dialog shown; the order
            // is posted from that dialog, not here.
            case R.id.create_order:
                if(type.equals("12")){
                    if(is_address.equals("0")){
                        showShortToast("请填写收获地址");
                    }else if(!agree_line.isSelected()){
                        showShortToast("请同意服务协议");
                    }else{
                        action="1";
                        setShowDialog();
                    }
                }else{
                    // bucket_type "1" checks the one-person fields, and any other value checks the
                    // two-person fields. postData adds the two-person fields only when the value
                    // is "2".
                    if(myChildShopBean.getBucket_type().equals("1")){
                        if (TextUtils.isEmpty(name_edit.getText().toString().trim())) {
                            showShortToast("请输入缘主姓名");
                        }else if (TextUtils.isEmpty(phone_edit.getText().toString().trim())) {
                            showShortToast("请输入联系电话");
                        }else if (TextUtils.isEmpty(birth_edit.getText().toString().trim())) {
                            showShortToast("请输入您的生辰");
                        }else if(is_address.equals("0")){
                            showShortToast("请填写收获地址");
                        }else if(!agree_line.isSelected()){
                            showShortToast("请同意服务协议");
                        }else{
                            action="1";
                            setShowDialog();
                        }
                    }else{
                        if (TextUtils.isEmpty(boy_name_edit.getText().toString().trim())) {
                            showShortToast("请输入男方姓名");
                        }else if (TextUtils.isEmpty(boy_birth_edit.getText().toString().trim())) {
                            showShortToast("请输入男方生辰");
                        }else if (TextUtils.isEmpty(girl_name_edit.getText().toString().trim())) {
                            showShortToast("请输入女方姓名");
                        }else if (TextUtils.isEmpty(girl_birth_edit.getText().toString().trim())) {
                            showShortToast("请输入女方生辰");
                        }else if (TextUtils.isEmpty(connect_phone_edit.getText().toString().trim())) {
                            showShortToast("请输入联系电话");
                        }else if(is_address.equals("0")){
                            showShortToast("请填写收获地址");
                        }else if(!agree_line.isSelected()){
                            showShortToast("请同意服务协议");
                        }else{
                            action="1";
                            setShowDialog();
                        }
                    }
                }
                break;

            case R.id.release:
                // Keeps the quantity at 1 or more, so a total computed from it is never zero for a
                // nonzero unit price.
                if(num<=1){
                    num=1;
                }else{
                    num--;
                }
                center.setText(""+num);
                myChildShopBean.setBuynum(""+num);
                setMoney(String.valueOf(getSimplePrice()),""+num*getSimplePrice());
                totalPriceStr=""+getSimplePrice()*Integer.valueOf(myChildShopBean.getBuynum());
                break;
        }
    }

    /**
     * Opens DateActivity with the hour and lunar options enabled and registers a listener through
     * a static setter on DateActivity. The listener captures the action argument, so the callback
     * knows which field and which slot to fill.
     */
    public void setBirth(final String action){
        Intent intent2 = new Intent(OrderSureActivity.this, DateActivity.class);
        intent2.putExtra("isShowHour", true);
        intent2.putExtra("isShowChina", true);
        skipActivity(DateActivity.class, intent2);
        DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener1() {
            @Override
            public void onUpdata(int mYear, int mMonth, int mDay,int mHour,boolean isChina,boolean isRunMonth, String txt) {
                if(action.equals("1")) {
                    birth_edit.setText(txt);
                    // The tag holds the picked text, and postData sends the tag rather than the
                    // displayed text.
                    birth_edit.setTag(txt);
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
                }else if(action.equals("2")) {
                    boy_birth_edit.setText(txt);
                    boy_birth_edit.setTag(txt);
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
                }else if(action.equals("3")){
                    girl_birth_edit.setText(txt);
                    girl_birth_edit.setTag(txt);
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

    /**
     * Type "12" posts to UrlYuyShop with tag 3 and every other type to UrlDipper with tag 1, both
     * with the chosen quantity. The request tag picks the branch in onResponse.
     */
    private void postData() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        if (type.equals("12")) {
            // Both branches take shopid and priceid from the first cat entry, the same entry
            // getSimplePrice reads the price from.
            params.put("shopid", myChildShopBean.getCat().get(0).getShopid());
            params.put("priceid", myChildShopBean.getCat().get(0).getId());
            params.put("name", user_name.getText().toString().trim());
            params.put("address", address_text.getText().toString().trim());
            params.put("phone", user_phone.getText().toString().trim());
            params.put("remark", remark_edit.getText().toString().trim());
            // The bean's buynum, which the quantity buttons keep equal to num.
            params.put("num",myChildShopBean.getBuynum());
            mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlYuyShop, params,3), this);
        } else {
            params.put("shopid", myChildShopBean.getCat().get(0).getShopid());
            params.put("priceid", myChildShopBean.getCat().get(0).getId());
            params.put("remark", remark_edit.getText().toString().trim());
            params.put("num", myChildShopBean.getBuynum());
            // The receiver's name, phone and address come from the address views, which
            // onActivityResult or the default-address reply fill.
            params.put("username",user_name.getText().toString().trim());
            params.put("userphone",user_phone.getText().toString().trim());
            params.put("address", address_text.getText().toString().trim());
            if (myChildShopBean.getBucket_type().equals("1")) {
                params.put("name", name_edit.getText().toString().trim());
                // getTag is set only in the setBirth callback. The create_order check for
                // non-empty birth text runs before this line is reached.
                params.put("birth", birth_edit.getTag().toString().trim());
                params.put("phone", phone_edit.getText().toString().trim());
                params.put("sex", selectSex());
                params.put("is_lunar", yangli[0]);
                params.put("is_leap", runyue[0]);
            } else if(myChildShopBean.getBucket_type().equals("2")){
                params.put("name", boy_name_edit.getText().toString().trim());
                params.put("birth", boy_birth_edit.getTag().toString().trim());
                params.put("both_name", girl_name_edit.getText().toString().trim());
                params.put("both_birth", girl_birth_edit.getTag().toString().trim());
                params.put("phone", connect_phone_edit.getText().toString().trim());
                params.put("is_lunar", yangli[1]);
                params.put("is_leap", runyue[1]);
                params.put("two_lunar", yangli[2]);
                params.put("two_leap", runyue[2]);
            }
            mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDipper, params,1), this);
        }
    }

    /**
     * The chosen address arrives as a "bean" extra with RESULT_OK and fills the same state as the
     * default-address reply. Any other result, such as backing out, only restores which address
     * panel shows according to is_address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            //设置选中的地址
            UserAddressListEntry.ContentBean bean = (UserAddressListEntry.ContentBean) data.getSerializableExtra("bean");
            address_id = bean.getId();
            is_address = "1";
            address1.setVisibility(View.GONE);
            address2.setVisibility(View.VISIBLE);
            user_name.setText(bean.getName());
            user_phone.setText(bean.getMobile());
            address_text.setText(bean.getAddress());
        }else{
            if (is_address.equals("1")) {
                address1.setVisibility(View.GONE);
                address2.setVisibility(View.VISIBLE);
            } else {
                address1.setVisibility(View.VISIBLE);
                address2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called for every request this screen sends, with the tag set in NetPackageParams choosing
     * the handling: 0 is the default address, 1 to 3 are order creation and 4 is Alipay order
     * info. A non-success result code shows the server's description and skips all of them.
     */
    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // Hidden before any branch runs, so the failure path also clears the load dialog.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if(packageParams.getmTag()==0){
                mDefaultAddressEntry= JsonUtil.fromJson(result,DefaultAddressEntry.class);
                // When is_choose is "1", the returned address fills the same views and fields as a
                // picked address. Otherwise the add-address panel shows and create_order keeps
                // refusing until an address is picked.
                if(mDefaultAddressEntry.getContent().getIs_choose().equals("1")){
                    is_address="1";
                    address_id=mDefaultAddressEntry.getContent().getAddress().getId();
                    address1.setVisibility(View.GONE);
                    address2.setVisibility(View.VISIBLE);
                    user_name.setText(mDefaultAddressEntry.getContent().getAddress().getName());
                    user_phone.setText(mDefaultAddressEntry.getContent().getAddress().getMobile());
                    address_text.setText(mDefaultAddressEntry.getContent().getAddress().getAddress());
                    nameStr=mDefaultAddressEntry.getContent().getAddress().getName();
                    phoneStr=mDefaultAddressEntry.getContent().getAddress().getMobile();
                    detailAddressStr=mDefaultAddressEntry.getContent().getAddress().getAddress();
                }else{
                    is_address="0";
                    address1.setVisibility(View.VISIBLE);
                    address2.setVisibility(View.GONE);
                }
            }
            if(packageParams.getmTag()==1||packageParams.getmTag()==2||packageParams.getmTag()==3) {
                mBuySuccessEntry = JsonUtil.fromJson(result, BuySuccessEntry.class);
                // The code in the reply decides, in payWay, whether the pay-method screen opens or
                // the success dialog shows at once.
                payWay(mBuySuccessEntry.getContent().getCode());
            }
            if(packageParams.getmTag()==4) {
                ZhifuBaoEntry zhifuBaoEntry = JsonUtil.fromJson(result, ZhifuBaoEntry.class);

                // payV2 blocks until payment finishes, so it runs on a new thread. Its result map
                // is posted to mHandler, which runs on the thread that created the activity, so
                // views are touched only there.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderSureActivity.this);
                        Map<String, String> result = alipay.payV2(zhifuBaoEntry.getContent().getPayinfo(), true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }
    }

    /**
     * 支付宝支付
     * orderNum订单的订单号
     */
    private void zhifubaoData(String orderNum) {
        // Posts the order number with type "1" under tag 4; onResponse then starts Alipay with the
        // payinfo the server returns.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("ordernum", orderNum);
        params.put("type", "1");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.Urlzhifubao, params,4), this);
    }

    /**
     * Receives the Alipay result map from the payment thread. Status "9000" shows the same success
     * dialog that payWay's other branch shows, leading to onSure; any other status only shows a
     * toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The return value of getResult is discarded; only the result status is used
                    // below.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mSimpleDialog.setContent("下单成功，请前往我的订单中查看您的订单！");
                        mSimpleDialog.showDialog();
                    } else {
                        Toast.makeText(OrderSureActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Code 21000 opens ChoosePayWayActivity with the type, the total, the product name and the
     * order number from mBuySuccessEntry, which onResponse assigns just before calling this. Any
     * other code shows the success dialog directly.
     */
    public void payWay(int code){
        if(code==21000){
            Intent intent = new Intent(this,ChoosePayWayActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("info","1");
            intent.putExtra("totalPrice",totalPriceStr);
            intent.putExtra("shop_name",myChildShopBean.getShop_name());
            intent.putExtra("orderNum",mBuySuccessEntry.getContent().getOrdernum());
            startActivity(intent);
        }else{
            mSimpleDialog.setContent("下单成功，请前往我的订单中查看您的订单！");
            mSimpleDialog.showDialog();
        }
    }

    /**
     * BuyDialog callback. The dialog is dismissed for every button, but only type 1 goes on to
     * post the order or open recharge, depending on action.
     */
    @Override
    public void onClick(int type) {
        mBuyDialog.dismiss();
        if (type == 1) {
            if(action.equals("1")){
                postData();
            }else if(action.equals("2")){
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs when the success dialog is confirmed. It opens ShopOrderActivity with index 1 for types
     * 10, 11, 13, 14 and 17 and index 0 for type 12, adding no index for any other type. It then
     * closes this screen and the shop detail and list screens through the application's
     * FinishActivityByClass.
     */
    @Override
    public void onSure() {
        mSimpleDialog.dismiss();
        Intent intent = new Intent(this, ShopOrderActivity.class);
        if(type.equals("10")||type.equals("11")||type.equals("13")||type.equals("14")||type.equals("17")){
            intent.putExtra("index", 1);
        }else if(type.equals("12")){
            intent.putExtra("index",0);
        }
        startActivity(intent);
        TJApplication tjApplication= (TJApplication) getApplication();
        tjApplication.FinishActivityByClass(OrderSureActivity.class);
        tjApplication.FinishActivityByClass(ShopDetailActivity.class);
        tjApplication.FinishActivityByClass(LuckShopActivity.class);
    }

    /**
     * Sent as "sex" only for the one-person form.
     */
    public String selectSex() {
        return sex_boy_line.isSelected() ? "1" : "2";
    }

    /**
     * Type "17" always uses the first cat entry's price. Other types use vip_price when is_active
     * is "2", or when it is "1" and the user is VIP by either flag; otherwise they use price. Any
     * other is_active leaves "0". The value is parsed as a double and truncated, so "19.9" gives
     * 19.
     */
    private int getSimplePrice(){
        String sinplePrice="0";
        if (type.equals("17")) {
            sinplePrice=myChildShopBean.getCat().get(0).getPrice();
        }else {
            if(myChildShopBean.getIs_active().equals("1")){
                if(mUserSharedper.isVipApp()||mUserSharedper.isVip()){
                    sinplePrice=myChildShopBean.getCat().get(0).getVip_price();
                }else{
                    sinplePrice=myChildShopBean.getCat().get(0).getPrice();
                }
            }else if(myChildShopBean.getIs_active().equals("2")){
                sinplePrice=myChildShopBean.getCat().get(0).getVip_price();
            }
        }
        double dprice= Double.valueOf(sinplePrice);
        int simpleprice= (int) dprice;
        return simpleprice;
    }

    /**
     * Currency type "1" prefixes each amount with ￥ and hides the three currency icons. Any other
     * type shows plain numbers with the icons visible. For example, a unit price of 30 and a total
     * of 90 show "￥30" and "￥90" in the first case.
     */
    public void setMoney(String priceStr,String totalPriceStr){
        if(myChildShopBean.getCurrency_type().equals("1")){
            tianyu_icon1.setVisibility(View.GONE);
            tianyu_icon2.setVisibility(View.GONE);
            tianyu_icon3.setVisibility(View.GONE);
            price1.setText("￥"+priceStr);
            price2.setText("￥"+priceStr);
            total_price.setText("￥"+totalPriceStr);
        }else{
            price1.setText(priceStr);
            price2.setText(priceStr);
            total_price.setText(totalPriceStr);
            tianyu_icon1.setVisibility(View.VISIBLE);
            tianyu_icon2.setVisibility(View.VISIBLE);
            tianyu_icon3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The confirmation text quotes totalPriceStr, in 元 for currency type "1" and in 天玉 otherwise.
     * For type "17", users who are VIP by neither flag also see an upgrade line. The dialog's
     * answer comes back through onClick(int).
     */
    public void setShowDialog(){
        if(myChildShopBean.getCurrency_type().equals("1")){
            if(type.equals("17")){
                if(mUserSharedper.isVipApp()||mUserSharedper.isVip()){
                    mBuyDialog.setContent("您确定花费" + totalPriceStr + "元完成购买吗？");
                }else{
                    mBuyDialog.setContent("购买该商城任意商品可升级为VIP\n您确定花费" + totalPriceStr + "元完成购买吗？");
                }
            }else{
                mBuyDialog.setContent("您确定花费" + totalPriceStr + "元完成购买吗？");
            }
        }else{
            if(type.equals("17")){
                if(mUserSharedper.isVipApp()||mUserSharedper.isVip()){
                    mBuyDialog.setContent("您确定花费" + totalPriceStr + "天玉完成购买吗？");
                }else{
                    mBuyDialog.setContent("购买该商城任意商品可升级为VIP\n您确定花费" + totalPriceStr + "天玉完成购买吗？");
                }
            }else{
                mBuyDialog.setContent("您确定花费" + totalPriceStr + "天玉完成购买吗？");
            }
        }
        mBuyDialog.setLeftBtnText("取消");
        mBuyDialog.setRightBtnText("确定");
        mBuyDialog.setVipDescVisible(mUserSharedper.isVip());
        mBuyDialog.showDialog();
    }
}
