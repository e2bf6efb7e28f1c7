/*
 * Pairs a result code string with a list of product strings.
 */
package com.belbedex.taiyang.model;

import java.util.ArrayList;

public class ProductsModel {

	public String resultcode;

	public ArrayList<String> products;
}
