/*
 * Plain string record with ids, status and status time, origin, port, destination, quotation and
 * remarks; it has no behavior.
 */
package com.belbedex.taiyang.model;

public class LogisticsOfferModel {

	public String isdel;
	public String ids;
	public String addusername;
	public String status;
	public String origin;
	public String statustime;
	public String port;
	public String destination;
	public String remark;
	public String quotation;
	public String createtime;

}
