package com.belbedex.taiyang.model;

/**
 * 版本更新实体类
 */
public class VersionModel {
	/**
	 * must, version and updatetime are plain strings; any comparison or parsing of them happens
	 * outside this class.
	 */
	public String must;//必要性
	public String updatetime;//更新时间
	public String version;//版本
	public String adaptedos;//适应的平台
	public String remark;//备注
	public String versionname;//版本名称
	public String ids;//id
	public String os;//平台类型
	public String url;//下载级地址
}
