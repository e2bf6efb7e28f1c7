/*
 * Plain message record with content, poster ids, time and linked order and logistic ids.
 */
package com.belbedex.taiyang.model;

public class TimeMsgModel {

	public String content;

	public String cususerids;

	public String posttime;

	public String postuserids;

	public String ids;

	public String orderids;

	public String logisticids;

}
