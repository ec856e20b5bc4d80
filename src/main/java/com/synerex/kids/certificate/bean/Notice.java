/*
 * Serializable notice with id, title, content and date strings, read and unread counts, a list of
 * image strings and a list of CookBook entries, each of which holds Attach files.
 */
package com.synerex.kids.certificate.bean;

import java.util.List;

/**
 * A notice of the old API: title, content, date, read and unread counts, images and cookbooks.
 */
public class Notice implements java.io.Serializable {
	private String id;
	private String ntitle;
	private String ncontent;
	private String ndate;
	/**
	 * rcount and urcount are plain ints, so missing counts read 0, and nothing keeps them
	 * consistent with each other.
	 */
	private int rcount;
	private int urcount;
	/**
	 * Both lists stay null when never set. Because the class is Serializable, any list put here
	 * must hold serializable items, as String and CookBook are.
	 */
	private List<String> images;
	private List<CookBook> cookbook;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	public String getNcontent() {
		return ncontent;
	}

	public void setNcontent(String ncontent) {
		this.ncontent = ncontent;
	}

	public String getNdate() {
		return ndate;
	}

	public void setNdate(String ndate) {
		this.ndate = ndate;
	}

	public int getRcount() {
		return rcount;
	}

	public void setRcount(int rcount) {
		this.rcount = rcount;
	}

	public int getUrcount() {
		return urcount;
	}

	public void setUrcount(int urcount) {
		this.urcount = urcount;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<CookBook> getCookbook() {
		return cookbook;
	}

	public void setCookbook(List<CookBook> cookbook) {
		this.cookbook = cookbook;
	}
}
