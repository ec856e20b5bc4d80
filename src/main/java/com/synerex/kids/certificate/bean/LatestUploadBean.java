/*
 * Holds rtnCode, rtnMsg and an ArrayList of Data posts. Each post lists its photos as PL rows and
 * its receivers as UL rows.
 */
package com.synerex.kids.certificate.bean;

import java.util.ArrayList;

/**
 * The answer of /v6/statis/statisLastUploadPhoto.do: the latest photo posts of a class.
 */
public class LatestUploadBean {
	private String rtnCode;
	private String rtnMsg;
	private ArrayList<Data> data;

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

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	/**
	 * One post: who sent it (msgFrom, fromName, imgUrl), its photos and the users it was sent to.
	 */
	public static class Data {
		public String pid;
		public String msgFrom;
		public String fromName;
		public String imgUrl;
		public String className;
		public String createTime;
		/**
		 * photoList and refUserList stay null when never set, so check them before iterating.
		 */
		public ArrayList<PL> photoList;
		public ArrayList<UL> refUserList;
		/**
		 * title alone is private with accessors, while the other fields are public, so read it
		 * through getTitle.
		 */
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/** A photo of a post */
	public static class PL {
		public String imgHurl;
	}

	/** A receiver of a post */
	public static class UL {
		public String msgTo;
	}
}
