/*
 * Serializable offer line with a fixed serialVersionUID, so serialized copies, including those
 * nested in SpotGoodsModel lists, remain readable as long as the class stays compatible.
 */
package com.belbedex.taiyang.model;

import java.io.Serializable;

public class TodayOfferModel implements Serializable {
	/**
	 * offer列表实体
	 */
	private static final long serialVersionUID = 6575488726227454912L;

	public String factoryno;//厂号
	
	public String origin;//产地
	
	public String totalnumber;//总件数
	
	public String totalweight;//总重量
	
	public String product;//产品
	
	/**
	 * A double rather than a string, so DetailAdapter can subtract the tariff directly; it is 0.0
	 * when never set.
	 */
	public double unitprice;//单价
	
	public String standard1;//规格1
	
	public String standard2;//规格2
	
	public String tariff;//关税
	
	public String realtotalweight;//实际总重量
	
	/**
	 * Differs from realtotalnumber below only by letter case; the two are separate fields and
	 * toString prints both.
	 */
	public String realTotalNumber;//实际总件数
	
	public String location;
	
	public String statustime;
	
	public String realtotalnumber;
	
	public String currency;

	public String leastnumber;
	
	public String shiptime;
	
	public String porttime;
	
	public String port;
	
	public String rate;
	
	public String special;
	
	@Override
	public String toString() {
		return "TodayOfferModel [厂号=" + factoryno + ", 原产地=" + origin
				+ ", 总件数=" + totalnumber + ", 总重=" + totalweight + ", 产品="
				+ product + ", 单价=" + unitprice + ", 规格1=" + standard1
				+ ", 规格2=" + standard2 + ", 关税代理费=" + tariff + ", 实际重量="
				+ realtotalweight + ", 实际件数=" + realTotalNumber
				+ ", statustime=" + statustime + ", realtotalnumber="
				+ realtotalnumber + ", currency=" + currency + "]";
	}

	
	
}
