/*
 * Holds one area node (an id, a name and a list of child areas of the same type), so nested areas
 * form a tree walked through getChildList.
 */
package com.synerex.kids.certificate.bean;

import java.util.List;

public class UnicmfAreaBean {
	private String bid;
	private String areaName;// 名称
	private List<UnicmfAreaBean> childList;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<UnicmfAreaBean> getChildList() {
		return childList;
	}

	public void setChildList(List<UnicmfAreaBean> childList) {
		this.childList = childList;
	}
}
