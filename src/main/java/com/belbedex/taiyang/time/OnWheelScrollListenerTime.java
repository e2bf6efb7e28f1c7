package com.belbedex.taiyang.time;

import com.belbedex.taiyang.view.WheelViewTime;

/**
 * 滚动状态的滚轮监听器
 */
public interface OnWheelScrollListenerTime {
    /**
     * 滚动被调用时
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelViewTime wheel);
    
    /**
     * 滚动完成时被调用
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelViewTime wheel);
}
