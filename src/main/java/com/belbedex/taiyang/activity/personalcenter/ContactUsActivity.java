/*
 * Shows the contact-us menu: onCreate inflates activity_contactus, injects the header and three
 * entry views, and registers this activity as the click listener for all four. onClick turns each
 * entry tap into a start of TradeSalesActivity, passing the chosen entry in the string extra
 * "views". The back arrow finishes this screen.
 */
package com.belbedex.taiyang.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.contact.TradeSalesActivity;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.trade_sales)
    TextView tradeSales;
    @ViewInject(R.id.proxy_declaration)
    TextView proxyDec;
    @ViewInject(R.id.inland_logistics)
    TextView inlandLogistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contactus);
        ViewUtils.inject(this);
        topTitle.setText(getResources().getString(R.string.contact_us));
        topBack.setOnClickListener(this);
        tradeSales.setOnClickListener(this);
        proxyDec.setOnClickListener(this);
        inlandLogistics.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Declared once and assigned in each launching branch; the back and default branches never
        // use it.
        Intent intent;
        switch (view.getId()) {
            // The three entries map to "views" values "1", "2" and "3" in that order; the extra is
            // stored as a String, not an int, so the receiving screen has to read it with
            // getStringExtra.
            case R.id.trade_sales:
                intent = new Intent(this, TradeSalesActivity.class);
                intent.putExtra("views", "1");
                startActivity(intent);
                break;
            case R.id.proxy_declaration:
                intent = new Intent(this, TradeSalesActivity.class);
                intent.putExtra("views", "2");
                startActivity(intent);
                break;
            case R.id.inland_logistics:
                intent = new Intent(this, TradeSalesActivity.class);
                intent.putExtra("views", "3");
                startActivity(intent);
                break;
            case R.id.top_back:
                this.finish();
                break;

            default:
                break;
        }

    }
}
