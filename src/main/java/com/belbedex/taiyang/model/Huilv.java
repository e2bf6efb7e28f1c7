/*
 * Holds two float figures, from and to currency codes, date and time text and an amount.
 */
package com.belbedex.taiyang.model;

public class Huilv {

	public float currency;
	public float convertedamount;
	public String fromCurrency;
	public String toCurrency;
	public String date;
	public String time;
	public Integer amount;
}
