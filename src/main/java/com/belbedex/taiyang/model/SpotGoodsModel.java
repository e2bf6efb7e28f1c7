/*
 * Serializable record with public text fields, two lists of TodayOfferModel and two boolean flags
 * that start false. TodayOfferModel is Serializable too, so the nested lists can be written with
 * it whenever the list implementation is serializable.
 */
package com.belbedex.taiyang.model;

import java.io.Serializable;
import java.util.List;

public class SpotGoodsModel implements Serializable {

	/**
	 * Each new instance starts in group type_one until a caller assigns another value.
	 */
	public String group = "type_one";
	/**
	 * The selection and visibility flags start false; the two setters below only assign them, and
	 * both fields are also public.
	 */
	public boolean isSelectFalg = false;
	public boolean isVisibilityFalg = false;
	public String shiptime;// 装货时间
	public String statusname; // 状态名
	public String wuliu; // 物流
	public String totalprice; // 总价
	public String ids;
	public String porttime;// 到港时间
	/**
	 * Integer rather than int, so the value can be null; unboxing a null here throws
	 * NullPointerException.
	 */
	public Integer productcount; // 商品个数
	public String status; // 状态
	public String hashcode;
	public String type;
	public String isretail;
	public String hascollect;
	public String notes; // 备注
	public String location;
	public String ison; // 是否关注
	public String offerno;
	public String totallumpsum;//散件总数
	public String rate; // 详细价格
	public String statustime;//跟服务商时间
	public String departmentname;//部门名称
	public String names; //公供名
	public String username;// 服务商
	public String floor;
	public String i18ntitle;
	public String special;
	public String publicity;
	public Integer pcnum;
	public Integer appnum;
	public String port; // 目的港
	public String currency; // 货币
	public String puregoodsprice; // 只是散件
	public String premoney; // 订金
	public String orderno;
	public String title;
	public String takedate; // 取货时间
	public String live;
	public String factoryoffer;
	public String leastnumber;
	public List<TodayOfferModel> todayOffer; //今日最新offer
	public List<TodayOfferModel> offerlist; //offer列表
	public String posttime;
	public String addtime;
	
	public void setSelectFalg(boolean selectFalg) {
		this.isSelectFalg = selectFalg;
	}
	
	public void setVisibilityFalg(boolean isVisibilityFalg) {
		this.isVisibilityFalg = isVisibilityFalg;
	}

	/**
	 * Prints only some of the fields, for example not title, rate or offerlist, and shows
	 * todayOffer through each TodayOfferModel's own toString.
	 */
	@Override
	public String toString() {
		return "SpotGoodsModel [group=" + group + ", live=" + live
				+ ", currency=" + currency + ", hashcode=" + hashcode
				+ ", ids=" + ids + ", ison=" + ison + ", location=" + location
				+ ", notes=" + notes + ", offerno=" + offerno + ", port="
				+ port + ", statustime=" + statustime + ", porttime="
				+ porttime + ", posttime=" + posttime + ", premoney="
				+ premoney + ", productcount=" + productcount + ", shiptime="
				+ shiptime + ", type=" + type + ", hascollect=" + hascollect
				+ ", totalprice=" + totalprice + ", statusname=" + statusname
				+ ", status=" + status + ", wuliu=" + wuliu + ", isSelectFalg="
				+ isSelectFalg + ", todayOffer=" + todayOffer + "]";
	}
}
