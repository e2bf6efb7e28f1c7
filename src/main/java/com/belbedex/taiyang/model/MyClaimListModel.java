/*
 * String fields for one claim entry plus an isSelectFalg flag that is false on creation and set
 * through setSelectFalg or directly, because the field is public.
 */
package com.belbedex.taiyang.model;

public class MyClaimListModel {
	public boolean isSelectFalg = false;
	public String content;
	public String ids;
	public String factoryno;
	public String offerno;
	public String coomenttime;
	public String comment;
	public String posttime;
	public String probcontent;
	public String cusids;
	public String product;
	public String probtype;
	public void setSelectFalg(boolean selectFalg) {
		this.isSelectFalg = selectFalg;
	}
}
