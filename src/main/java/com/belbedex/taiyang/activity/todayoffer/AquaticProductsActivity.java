/*
 * Shows the aquatic products screen from its layout, with the title set and a back button that
 * closes the activity; it loads no data and handles no other input.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

/**
 * @Description: 水产品
 */
public class AquaticProductsActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_aquaticproducts);
        // Injection must follow setContentView so topBack and topTitle are bound before use.
        ViewUtils.inject(this);
        topTitle.setText(getResources().getString(R.string.aquatic_products));
        // Only the back button is wired, so any other click reaching onClick falls to the default
        // case and does nothing.
        topBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }
}
