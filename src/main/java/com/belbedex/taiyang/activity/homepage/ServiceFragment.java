package com.belbedex.taiyang.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.claim.AfterAaleAerviceActivity;
import com.belbedex.taiyang.activity.enquiry.EnquiryActivity;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.myorder.MyOrderActivity;
import com.belbedex.taiyang.activity.schedule.ScheduleChangeActivity;
import com.belbedex.taiyang.activity.todayoffer.MainClassSelectionActivity;

/**
 * 服务标签：各项服务的入口
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		view.findViewById(R.id.today_offer).setOnClickListener(this);
		view.findViewById(R.id.logistics_tofind_car).setOnClickListener(this);
		view.findViewById(R.id.schedule_change).setOnClickListener(this);
		view.findViewById(R.id.my_order).setOnClickListener(this);
		view.findViewById(R.id.claim_demage).setOnClickListener(this);
		view.findViewById(R.id.enquiry).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.today_offer:
			startActivity(new Intent(getActivity(), MainClassSelectionActivity.class));
			break;
		case R.id.schedule_change:
			startActivity(new Intent(getActivity(), ScheduleChangeActivity.class));
			break;
		case R.id.my_order:
			startActivity(new Intent(getActivity(), MyOrderActivity.class));
			break;
		case R.id.claim_demage:
			startActivity(new Intent(getActivity(), AfterAaleAerviceActivity.class));
			break;
		case R.id.enquiry:
			startActivity(new Intent(getActivity(), EnquiryActivity.class));
			break;
		case R.id.logistics_tofind_car:
			startActivity(new Intent(getActivity(), LogisticsToFindCarActivity.class));
			break;
		}
	}
}
