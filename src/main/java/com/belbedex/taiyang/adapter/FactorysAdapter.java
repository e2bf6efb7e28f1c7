/*
 * Grid of factory-number choices built from the model's factorys list, with GridAdapter's leading
 * "all" cell.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.FactorysModel;

/**
 * 厂号筛选格子
 */
public class FactorysAdapter extends GridAdapter {

	public FactorysAdapter(Context context, FactorysModel factorys) {
		super(context, factorys.factorys);
	}
}
