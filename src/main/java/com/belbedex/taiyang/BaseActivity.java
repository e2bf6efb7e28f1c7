/*
 * Base for the app's screens: each instance registers itself with the ActivityManager singleton in
 * onCreate and removes itself in onDestroy, so subclasses must call through to both super methods.
 * It also keeps the instance in the context field. showTab switches a set of already-added
 * fragments in one transaction, killAll empties the whole stack, and setGuideResId lays a one-time
 * image over the content view.
 */
package com.belbedex.taiyang;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belbedex.taiyang.util.ActivityManager;

/**
 * 所有页面的基类：登记到页面栈，提供上下文和引导图
 */
public class BaseActivity extends Activity {

	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	/** 选中 tab，显示与它对应的内容，隐藏其他的（tabs 与 contents 一一对应） */
	protected void showTab(View tab, View[] tabs, Fragment[] contents) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			// Tabs are matched by reference, so a tab that is not in tabs leaves every tab
			// unselected and hides every content. contents must be at least as long as tabs.
			tabs[i].setSelected(tabs[i] == tab);
			if (tabs[i] == tab) {
				ft.show(contents[i]);
			} else {
				ft.hide(contents[i]);
			}
		}
		ft.commit();
	}

	/** 关闭所有页面，退出应用 */
	public void killAll() {
		ActivityManager.getInstance().popAllActivityExceptOne(null);
	}

	/**
	 * 第一次进入页面时在内容上盖一层引导图，点击后消失，以后不再显示
	 */
	public void setGuideResId(int resId) {
		final SharedPreferences sp = getSharedPreferences("guide", MODE_PRIVATE);
		// The key is the runtime class name, so each subclass gets its own shown-once flag in the
		// guide preferences.
		final String key = getClass().getName();
		if (sp.getBoolean(key, false)) {
			return;
		}
		final ImageView guideView = new ImageView(this);
		guideView.setImageResource(resId);
		guideView.setScaleType(ImageView.ScaleType.FIT_XY);
		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) guideView.getParent()).removeView(guideView);
			}
		});
		((FrameLayout) findViewById(android.R.id.content)).addView(guideView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The flag is written as soon as the overlay is added, not when it is tapped, so leaving
		// the screen without tapping still counts as seen.
		sp.edit().putBoolean(key, true).commit();
	}

}
