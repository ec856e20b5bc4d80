/*
 * Wraps a Data object holding a total count and one Photo row per baby.
 */
package com.synerex.kids.certificate.bean;

import java.util.ArrayList;

/**
 * The answer of /v6/statis/statisClassPhoto.do for the babies of a class: how many photos were
 * added, and one row per baby.
 */
public class StatisBabyPhotoBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data and Photo use public fields. totalPhotoCount and zfPhotoTotalCount are strings, so
	 * parse them before doing any arithmetic.
	 */
	public static class Data {
		public String totalPhotoCount;
		public ArrayList<Photo> photoList;
	}

	/** A baby and its photos */
	public static class Photo {
		public String pid;
		public String msgTo;
		public String sex;
		public String imgUrl;
		public String zfPhotoTotalCount;
	}
}
