/*
 * Pairs a result code with the standard list that ArraySpecificationsAdapter displays.
 */
package com.belbedex.taiyang.model;

import java.util.List;

public class StandardModel {
	
	public String resultcode;

	public List<String> standard;
}
