/*
 * Serializable bean holding an attached file's name and its path, as listed in a CookBook's attach
 * list.
 */
package com.synerex.kids.certificate.bean;

/**
 * A file attached to a cookbook entry of a notice.
 */
public class Attach implements java.io.Serializable {
	private String fname;
	private String fpath;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}
}
