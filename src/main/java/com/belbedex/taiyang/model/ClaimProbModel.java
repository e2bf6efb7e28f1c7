/*
 * Plain holder of an id, a value and text; ArrayOrderAdapter displays content.
 */
package com.belbedex.taiyang.model;

public class ClaimProbModel {
	public String ids;
	public String val;
	public String content;
}
