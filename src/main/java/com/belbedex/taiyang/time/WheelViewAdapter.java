package com.belbedex.taiyang.time;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取项目的数量
     * @return 项目数量
     */
    public int getItemsCount();
    
    /**
     * 获取一个项目视图
     * @param index 项目索引
     * @param convertView 旧视图
     * @param parent 父母组
     * @return 项目的视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取空项目视图
     * @param convertView 存根视图
     * @param parent 父母组
     * @return 空值项目视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个数据集观察器
     * @param observer 已注册的Dataset观察器
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 取消注册一个数据集的观察器
     * @param observer 从注册中删除Dataset观察器
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
