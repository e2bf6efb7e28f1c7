/*
 * Holds one message with English and Chinese content plus poster and time.
 */
package com.belbedex.taiyang.model;

public class Homelunbotxt {
	
	public String postusername;
	
	public String posttime;
	
	public String content_en;
	
	public String ids;
	
	public String content_zh;

}
