/*
 * Grid of product-name choices built from the model's products list, with GridAdapter's leading
 * "all" cell.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.ProductsModel;

/**
 * 产品筛选格子
 */
public class ProdectAdapter extends GridAdapter {

	public ProdectAdapter(Context context, ProductsModel products) {
		super(context, products.products);
	}
}
