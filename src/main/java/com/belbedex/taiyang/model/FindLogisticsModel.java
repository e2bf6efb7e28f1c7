/*
 * Public string fields only, with no behavior; each record carries its own ids plus orderids and
 * cusids that point to other records, with routing, contact and status text.
 */
package com.belbedex.taiyang.model;

public class FindLogisticsModel {

	public String posttime;

	public String from;

	public String cusids;

	public String destination;

	public String productname;

	public String ids;

	public String mcphoneno;

	public String type;

	public String commenttime;

	public String mccarno;

	public String status;

	public String remark;

	public String mcleader;

	public String orderids;

	public String consignee;

	public String phoneno;

	public String mccompany;

}
