/*
 * Holds only rtnCode and data, both strings, with no rtnMsg field like the other answers have.
 */
package com.synerex.kids.certificate.bean;

/**
 * The answer of /v6/login/updateLoginTime.do: data is the session tag.
 */
public class TagBean {
	private String rtnCode;
	private String data;

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
