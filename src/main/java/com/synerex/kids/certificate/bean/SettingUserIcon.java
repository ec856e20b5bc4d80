/*
 * Holds the url string of an uploaded file, null until set.
 */
package com.synerex.kids.certificate.bean;

/**
 * One uploaded file as the upload action answers it.
 */
public class SettingUserIcon {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
