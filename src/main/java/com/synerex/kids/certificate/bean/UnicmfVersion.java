package com.synerex.kids.certificate.bean;

/**
 * The newest app version: download url, release notes and whether the update is forced ("1").
 */
public class UnicmfVersion {
	private String url;
	private String remark;
	private String ifStrength;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIfStrength() {
		return ifStrength;
	}

	public void setIfStrength(String ifStrength) {
		this.ifStrength = ifStrength;
	}
}
