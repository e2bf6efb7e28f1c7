package com.belbedex.taiyang.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TariffUtil {

	/**
	 * 返回边检费
	 * @param tariff
	 * @return
	 */
	public static double getTariff(String tariff){
		double result = 0;
		if(tariff == null || tariff.trim().equals("") || tariff.trim().equals("null")){
			result = 0;
		}else{
			result = Double.parseDouble(tariff);
		}
		return result;
	}
	
	/**
	 * 保留最多两位小数，返回不带科学计数法的字符串
	 * @param d
	 * @return
	 */
	public static String setDecimal(double d){
		// Formatting through a string and then toPlainString avoids scientific notation, so
		// 1.005E7 gives "10050000".
		// The point is always '.', whatever the device's language, so BigDecimal can read it.
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		String str_d = df.format(d);
		BigDecimal db = new BigDecimal(str_d);
		return db.toPlainString();
	}
	
}
