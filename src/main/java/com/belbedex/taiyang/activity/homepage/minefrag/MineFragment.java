/*
 * Personal tab: inflates the layout, registers this fragment as the click listener on seven rows,
 * and onClick maps the tapped row's id to one activity started with the hosting activity as
 * context. No state is kept between taps, so each tap starts a fresh activity.
 */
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
import com.belbedex.taiyang.activity.personalcenter.FeedbackActivity;
import com.belbedex.taiyang.activity.personalcenter.MySettingsActivity;
import com.belbedex.taiyang.activity.personalcenter.ViewPersonalDataActivity;

/**
 * 我的标签：个人资料、订单、询盘、索赔、收藏、设置的入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_fragment, container, false);
		// Each id here must exist in mine_fragment, because findViewById returns null for an
		// absent id and setOnClickListener on null throws NullPointerException.
		for (int id : new int[] { R.id.personal_data_lin, R.id.my_order_lin, R.id.my_enquiry_lin, R.id.my_claim_lin,
				R.id.my_collection_lin, R.id.my_setting_lin, R.id.lin }) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the seven registered rows reach this method; any other id falls through the switch
		// without effect.
		switch (v.getId()) {
		case R.id.my_order_lin:
			startActivity(new Intent(getActivity(), MyOrderIdsActivity.class));
			break;
		case R.id.personal_data_lin:
			startActivity(new Intent(getActivity(), ViewPersonalDataActivity.class));
			break;
		case R.id.my_setting_lin:
			startActivity(new Intent(getActivity(), MySettingsActivity.class));
			break;
		case R.id.lin:
			// 意见反馈
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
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
