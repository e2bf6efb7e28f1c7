/*
 * Shows adapter items as a vertical column of child rows, with the current item in the middle row
 * and highlighted. Every setter, and each step of movement, calls rebuild(), which recreates all
 * rows from currentItem, visibleItems and cyclic. A drag moves one item per row height, and a tap
 * without a drag jumps to the tapped row. Scrolling listeners are told when a touch starts and
 * when it ends, not on each step.
 */
package com.belbedex.taiyang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.time.OnWheelScrollListenerTime;
import com.belbedex.taiyang.time.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下拖动一项高度换一项，中间一行为当前项；拖动结束时通知滚动监听器
 */
public class WheelViewTime extends LinearLayout {
	private WheelViewAdapter adapter;
	private boolean cyclic;
	/**
	 * With an even count the rows still run from current minus count/2 to current plus count/2, so
	 * a count of 4 shows five rows.
	 */
	private int visibleItems = 5;
	private int currentItem;
	private float downY;
	private boolean moved;
	private final List<OnWheelScrollListenerTime> scrollingListeners = new ArrayList<OnWheelScrollListenerTime>();

	public WheelViewTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	/** 设置当前项（超出范围时取最近的一项），不通知监听器 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// An index past either end is clamped: 12 with 10 items becomes 9. With no adapter or no
		// items the index is 0.
		currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addScrollingListener(OnWheelScrollListenerTime listener) {
		scrollingListeners.add(listener);
	}

	/** 显示当前项上下各 visibleItems/2 项 */
	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		// With 5 visible rows and current item 0, i runs from -2 to 2.
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			// In cyclic mode the double modulo maps negatives into range: -2 with 10 items gives
			// ((-2%10)+10)%10 = 8. Out-of-range rows in non-cyclic mode get the adapter's empty
			// item instead.
			int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
			View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : adapter.getEmptyItem(null, this);
			if (i == currentItem) {
				item.setBackgroundResource(R.drawable.wheel_val);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private void moveBy(int steps) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0 || steps == 0) {
			return;
		}
		int target = currentItem + steps;
		// Cyclic mode wraps the same way rebuild does; otherwise movement stops at the first or
		// last item.
		currentItem = cyclic ? ((target % count) + count) % count : Math.max(0, Math.min(target, count - 1));
		rebuild();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The row height comes from the first child, falling back to 40 px before layout has given
		// that child a height.
		int itemHeight = getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 40;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			moved = false;
			// 滚动的弹窗不抢走转轮的拖动
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListenerTime l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives positive steps, and the cast drops partial rows: 100 px
			// with 40 px rows gives 2.
			int steps = (int) ((downY - e.getY()) / itemHeight);
			if (steps != 0) {
				moveBy(steps);
				moved = true;
				// Only the whole rows used are taken off the anchor, so the 20 px remainder counts
				// toward the next step.
				downY -= steps * itemHeight;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A touch that never moved counts as a tap on a row: y=5 with 40 px rows is row 0, and
			// with five rows that is 0-2, two items back. A cancel only notifies the listeners.
			if (!moved && e.getAction() == MotionEvent.ACTION_UP) {
				// 点击上下的项即选中它
				moveBy((int) (e.getY() / itemHeight) - visibleItems / 2);
			}
			for (OnWheelScrollListenerTime l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(e);
	}
}
