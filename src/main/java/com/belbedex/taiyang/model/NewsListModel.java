/*
 * Plain string record with title, content, type and status codes and their names.
 */
package com.belbedex.taiyang.model;

public class NewsListModel {

	public String ids;
	public String posttime;
	public String typename;
	public String statusname;
	public String content;
	public String title;
	public String postusername;
	public String status;
	public String postuserids;
	public String type;

}
