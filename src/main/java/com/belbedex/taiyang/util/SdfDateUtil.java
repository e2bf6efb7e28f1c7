/*
 * Static helpers for display. Three methods reformat "yyyy-MM-dd HH:mm:ss" text into a shorter
 * date or time. Two methods check phone numbers with regular expressions. The rest turn doubles or
 * text into display strings. The formatters are shared public static fields, so any change to one
 * of them, such as its time zone, affects every method that uses it.
 */
package com.belbedex.taiyang.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdfDateUtil {	
		/**
		 * Every converter below parses its input with this pattern.
		 */
		public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    public static SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd");
	    public static SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm:ss");
	    public static SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
	    public static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	   
		/**
		 * 时间转换
		 * @param date
		 * @return
		 */
		public static String sdfTime(String date){
			// A null, empty or single-space date gives this fixed placeholder; text that cannot be
			// parsed is returned unchanged.
			String newtime = "待定";
			if (date != null && !"".equals(date) && !" ".equals(date)) {
				 try {
					// parse(String) reads from the start of the text and ignores any trailing
					// text. Only the date part is kept.
					newtime = formats.format(format.parse(date));
					return newtime;
				} catch (ParseException e) {
					newtime = date;
					return newtime;
				}
			}		
			return newtime;		
			
		}
		
		public static String sdfsData(String date){
			// Same conversion as sdfTime, but the fallback for empty input is an empty string
			// instead of the placeholder.
			String newtime = "";
			if (date != null && !"".equals(date) && !" ".equals(date)) {
				 try {
					newtime = formats.format(format.parse(date));
					return newtime;
				} catch (ParseException e) {
					newtime = date;
				}
			}			
			return newtime;
		}
		
		
		
		
		/**
		 * 时间转换
		 * 
		 * @param date
		 * @return
		 */
		public static String sdfsTime(String date) {
			String newtime = "";
			if (date != null && !"".equals(date) && !" ".equals(date)) {
				try {
					// Keeps only the time part of the parsed value.
					newtime = sdftime.format(format.parse(date));
					return newtime;
				} catch (ParseException e) {
					newtime = date;					
				}
			}
			return newtime;

		}
		/**
		 * 验证国际手机号
		 * 
		 * @param mobiles
		 * @return
		 */

			public static boolean isInternationalMobile(String mobiles) {

				// The pattern is compiled on every call. It accepts an optional leading +, then
				// digit groups that may be in parentheses, separated by spaces or hyphens. A null
				// argument makes the matcher throw.
				Pattern p = Pattern
						.compile("^\\s*\\+?\\s*(\\(\\s*\\d+\\s*\\)|\\d+)(\\s*-?\\s*(\\(\\s*\\d+\\s*\\)|\\s*\\d+\\s*))*\\s*$");

				Matcher m = p.matcher(mobiles);

				return m.matches();

			}

		/**
		 * 验证国内手机号
		 * @param mobiles
		 * @return
		 */
			public static boolean isMobileNO(String mobiles) {
			
			String telRegex = "[1][3458]\\d{9}";// "[1]"代表第1位为数字1，"[3458]"代表第二位可以为3.4.5.8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位

		    // A null or empty argument gives false. String.matches must match the whole string, so
		    // only 11-digit numbers pass.
		    if (TextUtils.isEmpty(mobiles)) return false;

		    else return mobiles.matches(telRegex);

		    }
			 /**
		     * 四舍五入数字返回
		     * @param d
		     * @return
		     */
		    public static String  bigdecimal(double d){
		    	// new BigDecimal(double) takes the exact binary value, so half-up rounding applies
		    	// to that value: 2.675 is stored just below itself and gives 2.67. String.valueOf
		    	// then drops trailing zeros, so 1.5 gives "1.5" and 2 gives "2.0".
		    	double f1 = new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();// 四舍五入
		    	String rmb = String.valueOf(f1);
		    	return rmb;
		    }

    /**
     * 去除小数点后面的0
     * @param d
     * @return
     */
    public static String decimal(double d){
		  // The pattern keeps at most one fraction digit and rounds half-even by default: 3.25
		  // gives "3.2", 3.0 gives "3" and 12.86 gives "12.9".
		  DecimalFormat df   = new DecimalFormat("###0.#");
		  String s  = df.format(d);
    	return s;

    }

			  /**
		     * 将小数转换成整型。如果小数点后全是0.去除小数点。
		     * @param num
		     * @return
		     */
		    public static String doubleTrans(double num){
		        // A value with no fractional part prints without a decimal point: 5.0 gives "5",
		        // while 5.5 gives "5.5".
		        if(Math.round(num)-num == 0){
		            return String.valueOf((long)num);
		        }else{
		            return String.valueOf(num);
		        }
		    }

    public static String matches(String passwordOld) {
        // Returns the text upper-cased, for example "ab12" becomes "AB12"; null is returned as
        // null.
        String passwordHex = passwordOld;
        if(passwordOld !=null){
        	passwordHex = passwordOld.toUpperCase();
        }
        return passwordHex;
    }

}
