/*
 * Extends ResultBase with two independent fields, bList and haveSon, so one class can parse both
 * answers.
 */
package com.synerex.kids.certificate.bean;

import com.http.request.client.ResultBase;

import java.util.List;

/**
 * The answers of /v6/login/getIndexData.do (the home page banners, under "bList") and of
 * /v6/address/ifHaveStudent.do (whether a teacher's class has children).
 */
public class IndexData extends ResultBase {
	private List<UnicmfBackground> bList;
	private boolean haveSon;

	/**
	 * Returns bList, which stays null until set. The getter and setter use different names for the
	 * same field.
	 */
	public List<UnicmfBackground> getBackground() {
		return bList;
	}

	public void setBList(List<UnicmfBackground> bList) {
		this.bList = bList;
	}

	/**
	 * haveSon reads false when the answer never set it.
	 */
	public boolean isHaveSon() {
		return haveSon;
	}

	public void setHaveSon(boolean haveSon) {
		this.haveSon = haveSon;
	}
}
