/*
 * Helpers for price fields that hold several values joined by "@" in JSON. jsonStrFindValSplit
 * reads one field and spreads its parts into an array of a fixed length, filling unused slots with
 * empty strings. The other methods test, trim or parse numeric text, or split a string on "@".
 */
package com.belbedex.taiyang.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单价处理工具类
 */
public class SplitUtil {
	
	/**
	 * Used with Pattern.matches, so the whole trimmed string has to match.
	 */
	public static String  regexDoubleNumber	= "[0-9]+.?[0-9]*";//double数值
	public static String  regexIntegerNumber	= "[0-9]*";//整数										
	
	/**
	 * 根据某个键取出的值按"@"分割返回一个String类型的数组，不满足长度的补空字符
	 * @param jsonObj 对象
	 * @param findColKey 查找的键
	 * @param reslength 长度
	 */
	public static  String[] jsonStrFindValSplit(JSONObject jsonObj,
			String findColKey, int reslength) {
		String[] unitprice = null;
		// A zero or negative length gives the one-element array {""} instead of an empty array.
		if(reslength > 0){
			unitprice = new String[reslength];
			for (int j = 0; j < reslength; j++) {
				unitprice[j] = "";
			}
			if (jsonObj != null
					&& !TextUtils.isEmpty(findColKey)) {
				String jsonVal;
				try {
					// If the key is missing, getString throws; it is caught below and the array
					// stays all empty strings.
					jsonVal = jsonObj.getString(findColKey);
					if (!TextUtils.isEmpty(jsonVal)) {
						if(jsonVal.contains("@")){
							
							// With "1.5@2@3", a length of 2 gives {"1.5","2"}, so extra parts are
							// dropped, and a length of 4 gives {"1.5","2","3",""}.
							String[] tempay = jsonVal.split("@");
							if (tempay != null
									&& tempay.length != 0) {
								if(tempay.length >= reslength){
									for (int p = 0; p < reslength; p++) {
										unitprice[p] = tempay[p];
									}
								}
								if(tempay.length < reslength){
									int offset =0;
									for (int p = 0; p < tempay.length; p++) {
										unitprice[p] = tempay[p];
										offset = p+1;
									}
									for (int p = offset; p < reslength; p++) {
										unitprice[p] = "";
									}
								}
							}
						}else{
							// A value without "@" goes whole into slot 0, and the other slots stay
							// "".
							unitprice[0] = jsonVal;
						}
					
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Throwable e){
				}
			}
		}else{
			unitprice = new String[] { "" };
		}
		
		return unitprice;
	}
	
	
	/**
	 * 判断是否是double类型
	 * @param number
	 * @return
	 */
	public static boolean pattchsNumber(String number){
		boolean isnum = false;
		if (!TextUtils.isEmpty(number)) {
		 // The input is trimmed before matching; null or empty input gives false.
		 isnum = Pattern.matches(regexDoubleNumber, number.trim());
		}
		return isnum;
	}
	
	
	public static double TrimStr(String str){
		double strnumber = 0d;
		if (!TextUtils.isEmpty(str)) {
			// Null or empty input gives 0, and any other non-numeric text throws
			// NumberFormatException.
			strnumber = Double.parseDouble(str.trim());
		}
		return strnumber;
	}
	
	
	public static String spacesTrimStr(String spaces){
		String strspace = "";
		if (!TextUtils.isEmpty(spaces)) {
			strspace = spaces.trim();
		}
		return strspace;
	}
	
	/**
	 * This is an instance method, unlike the rest of the class. Null or empty input gives an empty
	 * array.
	 */
	public String[] stringSplitMethod(String str){
		String[] resstr = new String[]{};
		if(str !=null){
			if(!"".equals(str)){
				resstr = str.split("@");
			}
		}
	
		return resstr;
	}
	
}
