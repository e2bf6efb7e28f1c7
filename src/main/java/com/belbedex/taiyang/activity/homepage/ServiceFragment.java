/*
 * Service tab: inflates fragment_main, sets itself as click listener on twelve entry views, and
 * onClick starts the matching activity for each view id, using the host activity as context. Every
 * entry opens its screen with a plain intent except the information entry, which adds a type
 * extra.
 */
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
import com.belbedex.taiyang.activity.notice.DaySpecialActivity;
import com.belbedex.taiyang.activity.notice.TaiYangNoticeActivity;
import com.belbedex.taiyang.activity.other.ColdChainStorageActivity;
import com.belbedex.taiyang.activity.other.CustomsDeclarationAcitivity;
import com.belbedex.taiyang.activity.other.InternationalLogisticsActivity;
import com.belbedex.taiyang.activity.other.TradeFinanceAcitivity;
import com.belbedex.taiyang.activity.schedule.ScheduleChangeActivity;
import com.belbedex.taiyang.activity.todayoffer.MainClassSelectionActivity;

/**
 * 服务标签：各项服务的入口
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// Each id must exist in fragment_main, because a null from findViewById would make
		// setOnClickListener throw.
		for (int id : new int[] { R.id.today_offer, R.id.logistics_tofind_car, R.id.schedule_change, R.id.my_order,
				R.id.claim_demage, R.id.enquiry, R.id.trade_finance, R.id.colde_chain_storage,
				R.id.international_logistics, R.id.customs_declatation, R.id.information, R.id.today }) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// The cases match the registered ids one for one; an id without a case does nothing.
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
		case R.id.trade_finance:
			startActivity(new Intent(getActivity(), TradeFinanceAcitivity.class));
			break;
		case R.id.colde_chain_storage:
			startActivity(new Intent(getActivity(), ColdChainStorageActivity.class));
			break;
		case R.id.international_logistics:
			startActivity(new Intent(getActivity(), InternationalLogisticsActivity.class));
			break;
		case R.id.customs_declatation:
			startActivity(new Intent(getActivity(), CustomsDeclarationAcitivity.class));
			break;
		case R.id.information:
			// 厂家资讯
			startActivity(new Intent(getActivity(), TaiYangNoticeActivity.class).putExtra("type", "3"));
			break;
		case R.id.today:
			startActivity(new Intent(getActivity(), DaySpecialActivity.class));
			break;
		// No ids extra is sent here, so LogisticsToFindCarActivity hands its fragment a null ids
		// value.
		case R.id.logistics_tofind_car:
			startActivity(new Intent(getActivity(), LogisticsToFindCarActivity.class));
			break;
		}
	}
}
