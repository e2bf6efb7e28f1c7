/*
 * Holds a result code and images grouped as nested ImgList lists.
 */
package com.belbedex.taiyang.util;

import java.util.ArrayList;

/**
 * 图片视图
 */
public class ImgView {
	public String resultcode;//返回值
	public ArrayList<ArrayList<ImgList>> imglist;//列表集合
}
