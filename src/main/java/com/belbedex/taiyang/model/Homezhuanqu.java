/*
 * Describes a titled entry with floor, icon, publicity text, two nullable Integer counts and a
 * list of SpotGoodsModel entries; the list can be reached both as a public field and through its
 * getter and setter.
 */
package com.belbedex.taiyang.model;

import java.util.List;

public class Homezhuanqu {
	public String username;
	
	public String addtime;
	
	public String floor;
	
	public String title;
	public String i18ntitle;
	public String ids;
	
	public String icon;
	public String publicity;
	public Integer appnum;
	public Integer pcnum;
	public List<SpotGoodsModel> myofferlist;
	public List<SpotGoodsModel> getMyofferlist() {
		return myofferlist;
	}
	public void setMyofferlist(List<SpotGoodsModel> myofferlist) {
		this.myofferlist = myofferlist;
	}

}
