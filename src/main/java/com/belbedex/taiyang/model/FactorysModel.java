/*
 * Pairs a result code string with a list of strings named factorys.
 */
package com.belbedex.taiyang.model;

import java.util.ArrayList;

public class FactorysModel {

	public String resultcode;

	public ArrayList<String> factorys;
}
