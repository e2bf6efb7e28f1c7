/*
 * Wraps an AdapterView child in a vertical layout, inserting a header above it and a footer below.
 * onInterceptTouchEvent takes over a move when the list is at its top and the drag is downward, or
 * at its bottom and the drag is upward, and only if the matching listener is set; onTouchEvent
 * then moves the header by half the drag or shows the footer. Releasing when half the drag exceeds
 * headerHeight starts a refresh and calls the listener, and that state lasts until the owner calls
 * the matching complete method.
 */
package com.belbedex.taiyang.pulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbedex.taiyang.R;

/**
 * 下拉刷新、上拉加载：包住一个列表，列表在顶端时下拉、在底端时上拉，超过头部（尾部）高度松手即通知监听器，
 * 显示进度直到 onHeaderRefreshComplete()/onFooterRefreshComplete()
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * pulling records which gesture this view has taken over; it is reset to IDLE on every up or
	 * cancel.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = -1;
	private View header;
	private View footer;
	private int headerHeight;
	private float lastY;
	private int pulling = IDLE;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		footer = inflater.inflate(R.layout.refresh_footer, this, false);
		addView(header, 0);
		addView(footer);
		// Measured unconstrained because layout has not run yet; the minimum of 1 keeps the
		// thresholds positive if the header measures zero.
		header.measure(0, 0);
		headerHeight = Math.max(1, header.getMeasuredHeight());
		// A negative top margin equal to its height hides the header above the list until a pull.
		setHeaderMargin(-headerHeight);
		footer.setVisibility(GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * Returns the first AdapterView child; header and footer are not AdapterViews, and with no
	 * list the edge checks treat the view as at both ends.
	 */
	private AdapterView<?> list() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop() {
		AdapterView<?> list = list();
		// With no list or no rows the view counts as at the top; otherwise the first row must be
		// item 0 and not scrolled above the top padding.
		return list == null || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atBottom() {
		AdapterView<?> list = list();
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// At the bottom means the last adapter item is visible and its bottom edge lies within the
		// list's height.
		return list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// lastY is set only on ACTION_DOWN, so dy is the total distance since the finger went
			// down, not the step since the last move.
			float dy = e.getRawY() - lastY;
			if (dy > 0 && atTop() && headerListener != null) {
				pulling = PULL_DOWN;
			} else if (dy < 0 && atBottom() && footerListener != null) {
				pulling = PULL_UP;
			}
			// Once pulling is set it stays for the rest of the gesture, and returning true takes
			// the events away from the list.
			return pulling != IDLE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float dy = e.getRawY() - lastY;
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (pulling == PULL_DOWN) {
				// The margin follows half the drag starting from hidden: with headerHeight 60, a
				// 100px drag gives 50 - 60 = -10, and 240px or more caps it at 60.
				setHeaderMargin((int) Math.min(dy / 2 - headerHeight, headerHeight));
				// The release label appears once half the drag exceeds headerHeight, the same test
				// used on release, e.g. more than 120px with headerHeight 60.
				showState(header, dy / 2 > headerHeight ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else if (pulling == PULL_UP) {
				footer.setVisibility(VISIBLE);
				// The footer threshold also uses headerHeight, not the footer's own height.
				showState(footer, -dy / 2 > headerHeight ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
			}
			return true;
		}
		if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			if (pulling == PULL_DOWN && dy / 2 > headerHeight) {
				headerRefreshing();
			} else if (pulling == PULL_UP && -dy / 2 > headerHeight) {
				footerRefreshing();
			} else {
				// A short pull resets both parts, which also hides a footer shown during the drag.
				onHeaderRefreshComplete();
				onFooterRefreshComplete();
			}
			pulling = IDLE;
			return true;
		}
		// Other actions are consumed only while a pull is in progress.
		return pulling != IDLE;
	}

	/** 头部刷新中，并通知监听器 */
	private void headerRefreshing() {
		// Margin 0 shows the whole header in place while the listener works.
		setHeaderMargin(0);
		showState(header, R.string.pull_to_refresh_refreshing_label);
		header.findViewById(R.id.pull_to_refresh_progress).setVisibility(VISIBLE);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	/** 尾部加载中，并通知监听器 */
	private void footerRefreshing() {
		footer.setVisibility(VISIBLE);
		showState(footer, R.string.pull_to_refresh_footer_refreshing_label);
		footer.findViewById(R.id.pull_to_load_progress).setVisibility(VISIBLE);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		// Hides the header again and restores the pull label for the next gesture.
		setHeaderMargin(-headerHeight);
		((ProgressBar) header.findViewById(R.id.pull_to_refresh_progress)).setVisibility(GONE);
		showState(header, R.string.pull_to_refresh_pull_label);
	}

	public void onFooterRefreshComplete() {
		((ProgressBar) footer.findViewById(R.id.pull_to_load_progress)).setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	private void showState(View part, int textRes) {
		// Header and footer use different text view ids, chosen by which part is passed in.
		TextView text = (TextView) part.findViewById(part == header ? R.id.pull_to_refresh_text : R.id.pull_to_load_text);
		text.setText(textRes);
	}

	private void setHeaderMargin(int top) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = top;
		header.setLayoutParams(lp);
	}
}
