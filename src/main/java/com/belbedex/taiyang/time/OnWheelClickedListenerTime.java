package com.belbedex.taiyang.time;

import com.belbedex.taiyang.view.WheelViewTime;

/**
 * 监听器项目点击滚轮
 */
public interface OnWheelClickedListenerTime {
    /**
     * 当项目被点击时被调用
     * @param wheel 滚轮
     * @param itemIndex 项目指数
     */
    void onItemClicked(WheelViewTime wheel, int itemIndex);
}
