/*
 * Public fields for one path entry: id, poster, add time and a nullable Integer sort.
 */
package com.belbedex.taiyang.model;

public class Homelunbo {
	
	public String addtime;
	
	public String path;
	
	public String username;
	
	public String ids;
	
	public Integer sort;

}
