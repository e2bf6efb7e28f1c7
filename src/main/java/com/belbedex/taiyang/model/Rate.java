/*
 * Wraps a Huilv result with an integer error number and an error message.
 */
package com.belbedex.taiyang.model;

public class Rate {

	public int errNum;
	public String errMsg;
	public Huilv retData;

}
