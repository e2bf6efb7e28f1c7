/*
 * Holds one user's profile as a plain data object. Every field is a public String, so dates,
 * height, weight and level bounds are kept as text, and any parsing is left to the code that reads
 * them. There are no constructors or setters: callers fill and read the fields directly, and
 * toString prints them.
 */
package com.belbedex.taiyang.model;

public class UserInfo {
	public String birthday;//出生日期
	public String sex;//性别
	public String city;//省市
	/**
	 * Stored as text like the other fields; nothing in this class reads or compares it.
	 */
	public String version;//乐观锁版本号
	public String postboy;//邮编
	public String description;//个人描述
	public String nativityaddress;//籍贯地址
	public String clientlevelstart;//等级开始
	public String bloodgroup;//血型
	public String aptitude;//证书
	public String government;//政治面貌
	public String qq;//qq
	public String stature;//身高
	public String msn;//MSN
	public String speciality;//专业
	public String folk;//民族
	public String ids;//用户id
	public String idcard;//身份证
	public String clientlevelend;//等级结束
	public String householder;//户主
	public String marriage;//婚姻状况
	public String homepage;//homepage
	public String product;//主要经营产品
	public String schoolname;//毕业学校名字
	public String addressinfo;//住址
	public String email;//email
	public String names;
	public String company;//公司名字
	public String finishschooldate;//毕业学校时间
	public String avoirdupois;//体重
	public String telephone;//电话
	public String culture;//文化
	public String mobile;//手机
	@Override
	public String toString() {
		// Prints every field as name=value in declaration order; an unset field shows as null
		// through string concatenation (for example qq=null), and a new field must be added here
		// by hand to appear.
		return "UserInfo [birthday=" + birthday + ", sex=" + sex + ", city="
				+ city + ", version=" + version + ", postboy=" + postboy
				+ ", description=" + description + ", nativityaddress="
				+ nativityaddress + ", clientlevelstart=" + clientlevelstart
				+ ", bloodgroup=" + bloodgroup + ", aptitude=" + aptitude
				+ ", government=" + government + ", qq=" + qq + ", stature="
				+ stature + ", msn=" + msn + ", speciality=" + speciality
				+ ", folk=" + folk + ", ids=" + ids + ", idcard=" + idcard
				+ ", clientlevelend=" + clientlevelend + ", householder="
				+ householder + ", marriage=" + marriage + ", homepage="
				+ homepage + ", product=" + product + ", schoolname="
				+ schoolname + ", addressinfo=" + addressinfo + ", email="
				+ email + ", names=" + names + ", company=" + company
				+ ", finishschooldate=" + finishschooldate + ", avoirdupois="
				+ avoirdupois + ", telephone=" + telephone + ", culture="
				+ culture + ", mobile=" + mobile + "]";
	}
	
}
