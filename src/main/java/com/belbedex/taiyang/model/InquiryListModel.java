/*
 * Public string fields plus an isSelectFalg flag that starts false; the flag changes through
 * setSelectFalg or directly, because the field is also public.
 */
package com.belbedex.taiyang.model;

public class InquiryListModel {
	public boolean isSelectFalg = false;
	public String number;
	public String price;
	public String unit;
	public String posttime;
	public String ids;
	public String factoryno;
	public String product;
	public String remark;
	public String cusids;
	public String userids;
	public String coomenttime;
	public String comment;
	public String country;
	public void setSelectFalg(boolean selectFalg) {
		this.isSelectFalg = selectFalg;
	}
	
}
