/*
 * Image pager that shows the string list passed as the "images" extra, opened at the index passed
 * as "position", which defaults to 0.
 */
package com.belbedex.taiyang.util;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看货品图片，从点击的那张开始（extra images、position）
 */
public class ImageShowerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imageshower);
		ArrayList<String> images = getIntent().getStringArrayListExtra("images");
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The list is passed to ShowImageAdapter as is; a missing extra passes null.
		viewPager.setAdapter(new ShowImageAdapter(images, this));
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
