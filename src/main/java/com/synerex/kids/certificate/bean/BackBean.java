/*
 * Holds the return code, the message and a PageHelper page of UnicmfMessage rows. It declares its
 * own rtnCode and rtnMsg fields instead of extending a base class.
 */
package com.synerex.kids.certificate.bean;

/**
 * The answer of /v6/message/getJtMessageList.do: a page of the group's notices.
 */
public class BackBean {
	private String rtnCode;
	private String rtnMsg;
	private PageHelper<UnicmfMessage> data;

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

	public PageHelper<UnicmfMessage> getData() {
		return data;
	}

	public void setData(PageHelper<UnicmfMessage> data) {
		this.data = data;
	}
}
