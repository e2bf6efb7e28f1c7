/*
 * Lets the user choose a main product class. All clicks go through one onClick switch: the back
 * arrow closes the screen, one button opens PigDeputyDetailsActivity and the other opens
 * AquaticProductsActivity.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.util.Utils;

public class MainClassSelectionActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.pig_vice)
    Button pigVice;
    @ViewInject(R.id.aquatic_products)
    Button aquaticProducts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainclass_selection);
        // Injection finds the annotated views in the content view, so it must run after
        // setContentView and before the listeners are attached.
        ViewUtils.inject(this);
        topTitle.setText(getResources().getString(R.string.ffer_classification));
        topBack.setOnClickListener(this);
        pigVice.setOnClickListener(this);
        aquaticProducts.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                this.finish();
                break;
            case R.id.pig_vice:
                // Reads the stored login flag, which defaults to false if it was never saved, and
                // only logs it. The next screen opens whatever its value is.
                SharedPreferences userInfoPreference = Utils.getUserInfoPreference(getApplicationContext());
                boolean loginstate = userInfoPreference.getBoolean("loginstate",false);
                Log.i("message","loginstate>>"+loginstate);
                startActivity(new Intent(this, PigDeputyDetailsActivity.class));
                break;
            case R.id.aquatic_products:
                startActivity(new Intent(this, AquaticProductsActivity.class));
                break;
        }
    }
}
