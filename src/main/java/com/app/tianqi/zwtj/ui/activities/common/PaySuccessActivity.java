/*
 * Shows the shop name, price and pay time of a finished payment, all read from intent extras, and
 * shows the pay_line row only when "info" is non-empty. "View order" opens ShopOrderActivity on a
 * tab chosen from the "type" extra, then closes this screen and asks TJApplication to finish the
 * listed shopping and measure activities. "Continue" and the back key both return RESULT_OK to the
 * caller.
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.ui.activities.find.CombinationOrderActivity;
import com.app.tianqi.zwtj.ui.activities.find.LuckShopActivity;
import com.app.tianqi.zwtj.ui.activities.find.OrderSureActivity;
import com.app.tianqi.zwtj.ui.activities.find.ShopDetailActivity;
import com.app.tianqi.zwtj.ui.activities.me.ShopOrderActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureIndexActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureXXDetailActivity;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView shop_name;
    private TextView price;
    private TextView paytime;
    private TextView check_order;
    private TextView continus;
    private LinearLayout pay_line;
    private String info;
    private String time;
    private String shop_nameStr;
    private String totalPrice;
    /**
     * Order type code from the extra; it only chooses the order-list tab.
     */
    private String type;

    public PaySuccessActivity() {
        // The onCreate extra replaces this default and may be null.
        this.info = "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_layout);
        setTitle("支付");
        this.type = this.getIntent().getStringExtra("type");
        this.info = this.getIntent().getStringExtra("info");
        this.time = this.getIntent().getStringExtra("time");
        this.shop_nameStr = this.getIntent().getStringExtra("shop_name");
        this.totalPrice = this.getIntent().getStringExtra("price");
        this.shop_name = (TextView) this.findViewById(R.id.shop_name);
        this.price = (TextView) this.findViewById(R.id.price);
        this.paytime = (TextView) this.findViewById(R.id.paytime);
        this.check_order = (TextView) this.findViewById(R.id.check_order);
        this.continus = (TextView) this.findViewById(R.id.continus);
        this.pay_line = (LinearLayout) this.findViewById(R.id.pay_line);
        this.shop_name.setText(this.shop_nameStr);
        // A missing "price" extra is shown as "￥null".
        this.price.setText("￥" + this.totalPrice);
        this.paytime.setText(this.time);
        this.check_order.setOnClickListener(this);
        this.continus.setOnClickListener(this);
        // Both null and empty info hide the row.
        if (this.info != null && !this.info.equals("")) {
            this.pay_line.setVisibility(View.VISIBLE);
        } else {
            this.pay_line.setVisibility(View.GONE);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        // The result is set before super.onBackPressed so that the caller receives RESULT_OK.
        this.setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_order: {
                Intent intent = new Intent(this, ShopOrderActivity.class);
                // Null or empty gives tab 0. "10", "11", "13", "14" and "17" give tab 1, and "12"
                // gives tab 0. Any other value adds no "index", so ShopOrderActivity falls back to
                // its own default. Example: "13" → index 1.
                if (this.type != null && !this.type.equals("")) {
                    if (!this.type.equals("10") && !this.type.equals("11") && !this.type.equals("13") && !this.type.equals("14") && !this.type.equals("17")) {
                        if (this.type.equals("12")) {
                            intent.putExtra("index", 0);
                        }
                    } else {
                        intent.putExtra("index", 1);
                    }
                } else {
                    intent.putExtra("index", 0);
                }

                this.startActivity(intent);
                // Finishes itself, then asks the application to finish each listed activity class.
                this.finish();
                TJApplication tjApplication = (TJApplication) this.getApplication();
                tjApplication.FinishActivityByClass(OrderSureActivity.class);
                tjApplication.FinishActivityByClass(ShopDetailActivity.class);
                tjApplication.FinishActivityByClass(LuckShopActivity.class);
                tjApplication.FinishActivityByClass(CombinationOrderActivity.class);
                tjApplication.FinishActivityByClass(MeasureXXDetailActivity.class);
                tjApplication.FinishActivityByClass(MeasureIndexActivity.class);
                break;
            }
            case R.id.continus: {
                // An empty intent with RESULT_OK tells the caller to carry on.
                Intent intent = new Intent();
                this.setResult(RESULT_OK, intent);
                this.finish();
                break;
            }
        }
    }
}
