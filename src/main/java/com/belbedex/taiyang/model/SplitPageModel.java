/*
 * Paging values, isFirst and isLast included, are all kept as strings that callers must parse.
 */
package com.belbedex.taiyang.model;

public class SplitPageModel {

	public String pageSize;

	public String isLast;

	public String totalRow;

	public String pageNumber;

	public String totalPage;

	public String isFirst;

}
