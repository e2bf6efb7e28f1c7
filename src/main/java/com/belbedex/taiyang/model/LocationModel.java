/*
 * Pairs a result code string with a list of location strings.
 */
package com.belbedex.taiyang.model;

import java.util.ArrayList;

public class LocationModel {
	
	public String resultcode;

	public ArrayList<String> locationList;
}
