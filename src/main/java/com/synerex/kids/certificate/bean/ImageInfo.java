/*
 * Public, mutable fields set by the constructor. num is a String, so the count is shown exactly as
 * given.
 */
package com.synerex.kids.certificate.bean;

/**
 * One entry of the home page menu: its icon, its name and the count shown on it.
 */
public class ImageInfo {
	public int imgId;
	public String name;
	public String num;

	public ImageInfo(int imgId, String name, String num) {
		this.imgId = imgId;
		this.name = name;
		this.num = num;
	}
}
