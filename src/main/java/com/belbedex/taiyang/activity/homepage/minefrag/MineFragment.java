package com.belbedex.taiyang.activity.homepage.minefrag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.claim.MyClaimIndemnityActivity;
import com.belbedex.taiyang.activity.collect.MyCollectActivity;
import com.belbedex.taiyang.activity.enquiry.MyEnquiryActivity;

/**
 * 我的标签：个人资料、订单、询盘、索赔、收藏、设置的入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_fragment, container, false);
		view.findViewById(R.id.my_order_lin).setOnClickListener(this);
		view.findViewById(R.id.my_collection_lin).setOnClickListener(this);
		view.findViewById(R.id.my_claim_lin).setOnClickListener(this);
		view.findViewById(R.id.my_enquiry_lin).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_lin:
			startActivity(new Intent(getActivity(), MyOrderIdsActivity.class));
			break;
		case R.id.my_claim_lin:
			startActivity(new Intent(getActivity(), MyClaimIndemnityActivity.class));
			break;
		case R.id.my_enquiry_lin:
			startActivity(new Intent(getActivity(), MyEnquiryActivity.class));
			break;
		case R.id.my_collection_lin:
			startActivity(new Intent(getActivity(), MyCollectActivity.class));
			break;
		}
	}
}
