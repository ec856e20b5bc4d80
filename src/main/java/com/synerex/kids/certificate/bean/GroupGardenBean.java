/*
 * Holds rtnCode, rtnMsg and a PageHelper page of UnicmfSchool rows, the same shape as BackBean
 * with a different row type.
 */
package com.synerex.kids.certificate.bean;

/**
 * The answer of /v6/school/getJtSchoolList.do: a page of the group's schools.
 */
public class GroupGardenBean {
	private String rtnCode;
	private String rtnMsg;
	/**
	 * data is null until set, so check it before calling getList.
	 */
	private PageHelper<UnicmfSchool> data;

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getRtnMsg() {
		return rtnMsg;
	}

	public void setRtnMsg(String rtnMsg) {
		this.rtnMsg = rtnMsg;
	}

	public PageHelper<UnicmfSchool> getData() {
		return data;
	}

	public void setData(PageHelper<UnicmfSchool> data) {
		this.data = data;
	}
}
