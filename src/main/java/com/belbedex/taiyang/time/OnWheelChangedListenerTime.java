package com.belbedex.taiyang.time;

import com.belbedex.taiyang.view.WheelViewTime;

/**
 * 滚轮变化监听器
 */
public interface OnWheelChangedListenerTime {
    /**
     * 当项目更改时被调用
     * @param wheel 滚轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelViewTime wheel, int oldValue, int newValue);
}
