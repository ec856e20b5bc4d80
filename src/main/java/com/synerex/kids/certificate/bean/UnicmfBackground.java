/*
 * Holds one banner's image url, title, link url and an int isShare; being Serializable, it can be
 * put whole into an Intent or Bundle.
 */
package com.synerex.kids.certificate.bean;

/**
 * A banner of the home page: image url, title, link and whether it may be shared.
 */
public class UnicmfBackground implements java.io.Serializable {
	private String title;
	private String url;
	private String linkUrl;
	/**
	 * An int, so an answer without it reads as 0.
	 */
	private int isShare;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
}
