/*
 * Holds one account's identifiers and names as public strings: user, department, dept, group,
 * station and order ids with their names, plus status, user type, stop date and an error count
 * kept as text.
 */
package com.belbedex.taiyang.model;

public class User {

	public String usernames;
	
	public String departmentnames;
	
	public String status;
	
	public String departmentids;
	
	public String ids;
	
	public String userinfoids;
	
	public String deptids;
	
	public String usertype;
	
	public String deptnames;
	
	public String userids;
	
	public String groupids;
	
	public String orderids;
	
	public String username;
	
	public String groupnames;
	
	public String stopdate;
	
	public String errorcount;
	
	public String stationids;
	
	public String stationnames;

	/**
	 * Lists all eighteen fields in declaration order, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "User [usernames=" + usernames + ", departmentnames="
				+ departmentnames + ", status=" + status + ", departmentids="
				+ departmentids + ", ids=" + ids + ", userinfoids="
				+ userinfoids + ", deptids=" + deptids + ", usertype="
				+ usertype + ", deptnames=" + deptnames + ", userids="
				+ userids + ", groupids=" + groupids + ", orderids=" + orderids
				+ ", username=" + username + ", groupnames=" + groupnames
				+ ", stopdate=" + stopdate + ", errorcount=" + errorcount
				+ ", stationids=" + stationids + ", stationnames="
				+ stationnames + "]";
	}

	
	

}
