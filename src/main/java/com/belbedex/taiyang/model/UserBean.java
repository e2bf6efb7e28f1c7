/*
 * Combines server result fields (resultcode, userInfo, user, secretKey) with person fields.
 * DBManager stores and reads only headImage, area and name, and the five-argument constructor also
 * fills iphone and position.
 */
package com.belbedex.taiyang.model;

/**
 * 注册 实体
 */
public class UserBean {

	public String resultcode;

	public UserInfo userInfo;
	public User user;
	public String secretKey;
	public String headImage;
	public String area;
	public String name;
    public String iphone;
	public String position;

	public UserBean(String headImage, String area, String name, String iphone, String position) {
		this.headImage = headImage;
		this.area = area;
		this.name = name;
		this.iphone = iphone;
		this.position = position;
	}

	public UserBean() {
	}

}
