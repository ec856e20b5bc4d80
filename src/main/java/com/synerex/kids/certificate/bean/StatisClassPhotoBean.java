/*
 * Wraps a Data object holding a total count and one ClassPhoto row per class.
 */
package com.synerex.kids.certificate.bean;

import java.util.ArrayList;

/**
 * The answer of /v6/statis/statisClassPhoto.do for the classes of a school: how many photos were
 * added, and one row per class.
 */
public class StatisClassPhotoBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		public String totalPhotoCount;
		public ArrayList<ClassPhoto> classPhotoList;
	}

	/** A class and the photos of its week */
	public static class ClassPhoto {
		public String classId;
		public String className;
		public String classPersonCount;
		public String photoWeekCount;
	}
}
