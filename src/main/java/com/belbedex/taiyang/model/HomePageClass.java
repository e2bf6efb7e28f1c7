/*
 * Groups lists of Homelunbo, Homezhuanqu and Homelunbotxt entries with a result code and three
 * base-path strings.
 */
package com.belbedex.taiyang.model;

import java.util.List;

public class HomePageClass {
	
	public List<Homelunbo> sliderpathlist;
	public String sliderbasepath;
	public List<Homezhuanqu> specialcfglist;
	public List<Homelunbotxt> scoremsglist;
	public String imgbasepath;
	public String resultcode;
	public String specialcfgbasepath;

}
