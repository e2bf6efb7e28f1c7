/*
 * Personal-center menu. Each row opens its own screen: the profile viewer, orders, enquiries,
 * claims or collections. The back arrow closes the menu.
 */
package com.belbedex.taiyang.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.claim.MyClaimIndemnityActivity;
import com.belbedex.taiyang.activity.collect.MyCollectActivity;
import com.belbedex.taiyang.activity.enquiry.MyEnquiryActivity;
import com.belbedex.taiyang.activity.myorder.MyOrderActivity;

/**
 * 个人中心
 * @ClassName: PersonalCenterActivity
 */
public class PersonalCenterActivity extends BaseActivity implements
		OnClickListener
{
	
	@ViewInject(R.id.top_back)
	ImageView topBack;
	@ViewInject(R.id.top_title)
	TextView topTitle;
	@ViewInject(R.id.personal_data_lin)
	LinearLayout personalDataLin;
	@ViewInject(R.id.my_order_lin)
	LinearLayout myOrderLin;
	@ViewInject(R.id.my_enquiry_lin)
	LinearLayout myEnquiryLin;
	@ViewInject(R.id.my_claim_lin)
	LinearLayout myClaimLin;
	@ViewInject(R.id.my_collection_lin)
	LinearLayout myCollectionLin;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_center);
		// Fills the @ViewInject fields from the layout set just before, so the listeners below can
		// be attached.
		ViewUtils.inject(PersonalCenterActivity.this);
		topTitle.setText(getResources().getString(R.string.personal_center));
		topBack.setOnClickListener(this);
		personalDataLin.setOnClickListener(this);
		myOrderLin.setOnClickListener(this);
		myEnquiryLin.setOnClickListener(this);
		myClaimLin.setOnClickListener(this);
		myCollectionLin.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view)
	{
		// Rows start their screen without finishing this one, so Back returns to the menu. Only
		// the back arrow calls finish(), and ids not listed are ignored.
		switch (view.getId())
		{
		case R.id.top_back:
			finish();
			break;
		case R.id.personal_data_lin: // 个人信息
			startActivity(new Intent(PersonalCenterActivity.this,
					ViewPersonalDataActivity.class));
			break;
		case R.id.my_order_lin: // 我的订单
			startActivity(new Intent(PersonalCenterActivity.this,
					MyOrderActivity.class));
			break;
		case R.id.my_enquiry_lin: // 我的询价
			startActivity(new Intent(PersonalCenterActivity.this,
					MyEnquiryActivity.class));
			break;
		case R.id.my_claim_lin: // 我的理赔
			startActivity(new Intent(PersonalCenterActivity.this,
					MyClaimIndemnityActivity.class));
			break;
		case R.id.my_collection_lin: // 我的收藏
			startActivity(new Intent(PersonalCenterActivity.this,
					MyCollectActivity.class));
			break;
		}

	};
};
