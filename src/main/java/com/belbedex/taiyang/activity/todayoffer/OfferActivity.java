/*
 * Shows the offer filters as five text entries: country, product, factory number, port and special
 * offer. Each entry, when clicked, starts its own screen (SelectionDialog, ProdectDialog,
 * FactorynoDialog, PortDialog or SpecialOffer) with a plain intent that carries no extras. The
 * back arrow finishes the activity. All wiring happens once in onCreate, and onClick dispatches on
 * the view id.
 */
package com.belbedex.taiyang.activity.todayoffer;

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
import com.belbedex.taiyang.view.FactorynoDialog;
import com.belbedex.taiyang.view.PortDialog;
import com.belbedex.taiyang.view.ProdectDialog;
import com.belbedex.taiyang.view.SelectionDialog;
import com.belbedex.taiyang.view.SpecialOffer;

public class OfferActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.country)
    TextView countryBtn;
    @ViewInject(R.id.product)
    TextView product;
    @ViewInject(R.id.factory_no)
    TextView factory_no;
    @ViewInject(R.id.port)
    TextView port;
    @ViewInject(R.id.special_offer)
    TextView special_offer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_offer);
        ViewUtils.inject(this);
        // After ViewUtils.inject, the same ids are looked up again with findViewById, so each
        // field ends up holding the view found in the content view set just above. Listeners are
        // attached only after both lookups have run.
        topTitle= (TextView) findViewById(R.id.top_title);
        topTitle.setText(getResources().getString(R.string.offer_classification));
        topBack= (ImageView) findViewById(R.id.top_back);
        countryBtn = (TextView)findViewById(R.id.country);
        product= (TextView) findViewById(R.id.product);
        factory_no= (TextView) findViewById(R.id.factory_no);
        port = (TextView)findViewById(R.id.port);
        special_offer = (TextView)findViewById(R.id.special_offer);
        countryBtn.setOnClickListener(this);
        product.setOnClickListener(this);
        factory_no.setOnClickListener(this);
        port.setOnClickListener(this);
        topBack.setOnClickListener(this);
        special_offer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from views whose id has no case here are ignored.
        switch (view.getId()){
            case R.id.top_back:
                this.finish();
                break;
            case R.id.country:
                // Each target is started with startActivity, not for a result, so anything chosen
                // there does not come back to this screen through onActivityResult.
                startActivity(new Intent(OfferActivity.this,SelectionDialog.class));
                break;
            case R.id.product:
                startActivity(new Intent(OfferActivity.this,ProdectDialog.class));
                break;
            case R.id.factory_no:
                startActivity(new Intent(OfferActivity.this,FactorynoDialog.class));
                break;
            case R.id.port:
                startActivity(new Intent(OfferActivity.this,PortDialog.class));
                break;
            case R.id.special_offer:
                startActivity(new Intent(OfferActivity.this,SpecialOffer.class));
                break;
        }
    }
}
