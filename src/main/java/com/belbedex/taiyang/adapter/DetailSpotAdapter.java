/*
 * Spot-goods detail list adapter that adds nothing to DetailAdapter; it only passes the context
 * and the TodayOfferModel list through.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.TodayOfferModel;

import java.util.List;

/**
 * 现货明细列表，与 DetailAdapter 显示相同
 */
public class DetailSpotAdapter extends DetailAdapter {

	public DetailSpotAdapter(Context mContext, List<TodayOfferModel> list) {
		super(mContext, list);
	}
}
