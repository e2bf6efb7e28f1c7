/*
 * Pairs a result code string with a list of origin strings.
 */
package com.belbedex.taiyang.model;

import java.util.ArrayList;

public class OriginModel {

	public String resultcode;

	public ArrayList<String> origin;
}
