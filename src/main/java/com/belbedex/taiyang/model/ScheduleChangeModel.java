/*
 * Public string fields only, with every figure kept as text: planned and real counts and weights,
 * unit and total price, deposit, tariff and currency, along with ports, times and status. Any
 * arithmetic needs these parsed first, unlike TodayOfferModel, whose unitprice is already a
 * double.
 */
package com.belbedex.taiyang.model;

public class ScheduleChangeModel {

	public String origin;
	public String realtotalnumber;
	public String status;
	public String currency;
	public String offerno;
	public String porttime;
	public String location;
	public String target;
	public String premoney;
	public String totalweight;
	public String statusname;
	public String totalnumber;
	public String port;
	public String product;
	public String type;
	public String factoryno;
	public String shiptime;
	public String posttime;
	public String realtotalweight;
	public String tariff;
	public String notes;
	public String productcount;
	public String wuliu;
	public String sailstatustime;
	public String containerno;
	public String statu;
	public String ids;
	public String standard1;
	public String standard2;
	public String unitprice;
	public String totalprice;
}
