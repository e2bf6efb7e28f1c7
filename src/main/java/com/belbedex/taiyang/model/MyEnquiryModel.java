/*
 * Groups a result code, paging data in a SplitPageModel and a list of InquiryListModel entries.
 * The getters and setters read and write the same public fields, so both ways of access always see
 * one value.
 */
package com.belbedex.taiyang.model;

import java.util.List;

public class MyEnquiryModel {

	public String resultcode;

	public SplitPageModel splitPage;

	public List<InquiryListModel> inquiryList;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public SplitPageModel getSplitPage() {
		return splitPage;
	}

	public void setSplitPage(SplitPageModel splitPage) {
		this.splitPage = splitPage;
	}

	public List<InquiryListModel> getInquiryList() {
		return inquiryList;
	}

	public void setInquiryList(List<InquiryListModel> inquiryList) {
		this.inquiryList = inquiryList;
	}
}
