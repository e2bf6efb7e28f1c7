package com.belbedex.taiyang.util;

/**
 * 图片列表
 */
public class ImgList {
	/**
	 * Fields are kept as the strings received; factoryno is not parsed into a number here.
	 */
	public String factoryno;//工厂数量
	public String ids;//id
	public String path;//路径
	public String product;//产品
	public String titlekey;//首字母
}
