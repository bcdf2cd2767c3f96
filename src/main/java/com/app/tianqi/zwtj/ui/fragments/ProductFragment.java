/*
 * Shows one product category, chosen by a type string, as an order form. It posts the type to the
 * shop-detail URL, fills the image, name, description and price from the first shop returned, and
 * lets a list dialog switch to another shop. The static type is set by Initialization and by the
 * arguments bundle, and it is read by initView, loadData, onResponse and onListClick. Form fields
 * and the chosen address ID live in public static fields, so each new view overwrites them. Price
 * and duration labels are written into static views on ProductDetailActivity.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.models.ProductEntry;
import com.app.tianqi.zwtj.ui.activities.me.ChangeAddressAvtivity;
import com.app.tianqi.zwtj.ui.activities.find.ProductDetailActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.ListDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ProductFragment extends BaseV4Fragment implements View.OnClickListener, ListDialog.ListDialogLisTener {
    private ListDialog mListDialog;
    private List<String> mList = new ArrayList<>();
    /**
     * These static order fields are shared by every instance; of them, only address_id is written
     * in this class, in onResponse, when the user has a default address.
     */
    public static String shopId = "";//商品ID
    public static String priceId = "";//价格ID
    public static String name = "";//用户姓名
    public static String address = "";//用户地址
    public static String phone = "";//用户电话
    public static String address_id = "";//收货地址ID
    /**
     * Compared with "10" and "11" throughout; any other value leaves the layout at its XML
     * defaults and shows the plain description on load.
     */
    private static String type;
    private TextView check_detail ,product_name ,product_desc;
    /**
     * Public static so code outside this fragment can reach the current form's views; each
     * onCreateView replaces them with the new view's widgets.
     */
    public static TextView product_name_choose1,product_name_choose2;
    public static EditText name_edit,phone_edit,birth_edit,remark_edit1,remark_edit2;
    private LinearLayout product_line1,product_line2,address_line,sex_boy_line,sex_girl_line,address2;
    private RelativeLayout address1;
    private ImageView product_image;

    private ProductEntry mProductEntry;

    /**
     * Stores typeStr in the static type before creating the fragment; it is also put in the
     * arguments bundle so it can be restored when the fragment is recreated.
     */
    public static Fragment Initialization(String typeStr){
        type = typeStr;
        ProductFragment mFragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("type", typeStr);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_layout, null);
        // Arguments take precedence over the static value, so a recreated fragment keeps its own
        // type even if Initialization has since run for another instance.
        if (getArguments() != null && getArguments().getString("type") != null){
            type = getArguments().getString("type");
        }
        // initView must run before initListener, because the listeners are set on the fields it
        // looks up.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        // The dialog is built over mList, which is still empty here; onResponse fills it and calls
        // setCount once shops arrive.
        mListDialog = new ListDialog(getActivity(), mList);
        mListDialog.setListDialogLisTener(this);
        check_detail = (TextView) view.findViewById(R.id.check_detail);
        product_image = (ImageView) view.findViewById(R.id.product_image);
        product_name = (TextView) view.findViewById(R.id.product_name);
        product_desc = (TextView) view.findViewById(R.id.product_desc);
        product_line1 = (LinearLayout) view.findViewById(R.id.product_line1);
        product_name_choose1 = (TextView) view.findViewById(R.id.product_name_choose1);
        product_name_choose2 = (TextView) view.findViewById(R.id.product_name_choose2);
        name_edit = (EditText) view.findViewById(R.id.name_edit);
        phone_edit = (EditText) view.findViewById(R.id.phone_edit);
        birth_edit = (EditText) view.findViewById(R.id.birth_edit);
        sex_boy_line = (LinearLayout) view.findViewById(R.id.sex_boy_line);
        sex_girl_line = (LinearLayout) view.findViewById(R.id.sex_girl_line);
        remark_edit1 = (EditText) view.findViewById(R.id.remark_edit1);
        product_line2 = (LinearLayout) view.findViewById(R.id.product_line2);
        remark_edit2 = (EditText) view.findViewById(R.id.remark_edit2);
        address_line = (LinearLayout) view.findViewById(R.id.address_line);
        address1 = (RelativeLayout) view.findViewById(R.id.address1);
        address2 = (LinearLayout) view.findViewById(R.id.address2);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) product_image.getLayoutParams();
        params.width = DipUtil.getWindowWidth(getActivity());
        // Image height keeps a 750:370 ratio to screen width. For example, 1080px wide gives
        // 1080*370/750 = 532 by integer division.
        params.height = DipUtil.getWindowWidth(getActivity())*370/750;
        product_image.setLayoutParams(params);
        // Type "10" shows the first product row and hides the second row and the address block;
        // "11" does the reverse and shows the address block.
        if (type.equals("10")){
            product_line1.setVisibility(View.VISIBLE);
            product_line2.setVisibility(View.GONE);
            address_line.setVisibility(View.GONE);
        }else if (type.equals("11")){
            product_line1.setVisibility(View.GONE);
            product_line2.setVisibility(View.VISIBLE);
            address_line.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        check_detail.setOnClickListener(this);
        product_name_choose1.setOnClickListener(this);
        product_name_choose2.setOnClickListener(this);
        sex_boy_line.setOnClickListener(this);
        sex_girl_line.setOnClickListener(this);
        address1.setOnClickListener(this);
        address2.setOnClickListener(this);
        // Male is preselected, and the two sex rows then act as a pair in onClick, where selecting
        // one clears the other.
        sex_boy_line.setSelected(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // The load dialog stays up until onResponse hides it, on success or failure.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // Tag 0 marks this request so that onResponse parses its reply as a ProductEntry.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShopDetail, params, 0), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_boy_line:
                sex_boy_line.setSelected(true);
                sex_girl_line.setSelected(false);
                break;
            case R.id.sex_girl_line:
                sex_boy_line.setSelected(false);
                sex_girl_line.setSelected(true);
                break;
            case R.id.address1:
                // Without a login, this row opens the login screen instead of the address editor.
                if (!isLogin()){
                    Intent intent = new Intent(getActivity(),LoginAvtivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(),ChangeAddressAvtivity.class);
                    startActivity(intent);
                }
                break;
            // This row is only made visible for a logged-in user without a default address, so it
            // opens the address editor with no login check.
            case R.id.address2:
                Intent intent = new Intent(getActivity(),ChangeAddressAvtivity.class);
                startActivity(intent);
                break;
            case R.id.product_name_choose1:
                mListDialog.showDialog();
                break;
            case R.id.product_name_choose2:
                mListDialog.showDialog();
                break;
            case R.id.check_detail:
                // Switches the host activity's static pager to its second page.
                ProductDetailActivity.mViewPager.setCurrentItem(1);
                break;
        }

    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // A non-success result code only shows the server's description as a toast and leaves the
        // form unchanged.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0){
                mProductEntry = JsonUtil.fromJson(result,ProductEntry.class);
                // Only the first shop fills the form on load. An empty shop list leaves the fields
                // blank but still sets the address rows below.
                if (mProductEntry.getContent().getShoplist().size()>0){
                    if (mProductEntry.getContent().getShoplist().get(0).getShop_img()!=null){
                        ImageLoadUtil.loadImg(getActivity(),mProductEntry.getContent().getShoplist().get(0).getShop_img(),product_image);
                    }
                    product_name.setText(mProductEntry.getContent().getShoplist().get(0).getShop_name());
                    if (type.equals("10")){
                        // For type "10", the description gets a fixed suffix, and the day count of
                        // the first price category is shown in parentheses.
                        product_desc.setText(mProductEntry.getContent().getShoplist().get(0).getDesc()+"附加附加附加附加附加附加附加附加");
                        if (mProductEntry.getContent().getShoplist().get(0).getCat().size()>0){
                            ProductDetailActivity.date_num.setText("(供奉"+mProductEntry.getContent().getShoplist().get(0).getCat().get(0).getDuration()+"天)");
                        }
                    }else if (type.equals("11")){
                        product_desc.setText(mProductEntry.getContent().getShoplist().get(0).getDesc());
                    }
                    product_name_choose1.setText(mProductEntry.getContent().getShoplist().get(0).getShop_name());
                    product_name_choose2.setText(mProductEntry.getContent().getShoplist().get(0).getShop_name());
                    if (mProductEntry.getContent().getShoplist().get(0).getCat().size()>0){
                        // The price label takes the first category's price with a fixed 天玉 suffix;
                        // a shop with no category leaves the label as it was.
                        ProductDetailActivity.money.setText(mProductEntry.getContent().getShoplist().get(0).getCat().get(0).getPrice()+"天玉");
                    }
                    // Every returned shop name is appended to mList, and the dialog is refreshed
                    // with it so its rows can be picked in onListClick.
                    for (int i=0;i<mProductEntry.getContent().getShoplist().size();i++){
                        mList.add(mProductEntry.getContent().getShoplist().get(i).getShop_name());
                    }
                    mListDialog.setCount(getActivity(),mList);
                }
                // A logged-in user with is_choose "1" sees the default-address row, and its ID is
                // saved. Other logged-in users see the add-address row. Logged-out users see the
                // first row, which leads to login.
                if (isLogin()){
                    if (mProductEntry.getContent().getIs_choose().equals("1")){//有默认地址
                        address1.setVisibility(View.VISIBLE);
                        address2.setVisibility(View.GONE);
                        address_id = mProductEntry.getContent().getAddress().getId();
                    }else{//没有默认地址
                        address1.setVisibility(View.GONE);
                        address2.setVisibility(View.VISIBLE);
                    }
                }else{
                    address1.setVisibility(View.VISIBLE);
                    address2.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onListClick(int position) {
        mListDialog.dismiss();
        // Unlike onResponse, the image is loaded here with no null check on the URL.
        ImageLoadUtil.loadImg(getActivity(),mProductEntry.getContent().getShoplist().get(position).getShop_img(),product_image);
        product_name.setText(mProductEntry.getContent().getShoplist().get(position).getShop_name());
        if (type.equals("10")){
            product_desc.setText(mProductEntry.getContent().getShoplist().get(position).getDesc()+"附加附加附加附加附加附加附加附加");
        }else if (type.equals("11")){
            product_desc.setText(mProductEntry.getContent().getShoplist().get(position).getDesc());
        }
        product_name_choose1.setText(mProductEntry.getContent().getShoplist().get(position).getShop_name());
        product_name_choose2.setText(mProductEntry.getContent().getShoplist().get(position).getShop_name());
        // Here the day count is updated for any type whenever the chosen shop has a category, not
        // only for type "10".
        if (mProductEntry.getContent().getShoplist().get(position).getCat().size()>0){
            ProductDetailActivity.money.setText(mProductEntry.getContent().getShoplist().get(position).getCat().get(0).getPrice()+"天玉");
            ProductDetailActivity.date_num.setText("(供奉"+mProductEntry.getContent().getShoplist().get(position).getCat().get(0).getDuration()+"天)");
        }
    }

}
