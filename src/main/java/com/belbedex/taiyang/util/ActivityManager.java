/*
 * A single process-wide registry of live activities, pushed and popped by callers, used to finish
 * every registered activity except those of one class.
 */
package com.belbedex.taiyang.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈管理：BaseActivity 在创建时登记，销毁时移除
 */
public class ActivityManager {
	private static final ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭除 cls 类之外的所有页面；cls 为 null 时全部关闭 */
	public void popAllActivityExceptOne(Class<?> cls) {
		// Iterates a copy so entries can be removed from the live list inside the loop. The class
		// test is exact, so subclasses of cls are closed as well.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() != cls) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}
}
