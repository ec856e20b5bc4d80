/*
 * Parcelable voice clip. The two constructors set either order or played and leave the other at
 * its default. The Parcel constructor reads back exactly what writeToParcel wrote.
 */
package com.synerex.kids.certificate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice clip of a notice: its length in seconds, its file (a local path, or "/upload..." once
 * uploaded) and its place among the clips, counted from 1.
 */
public class Recorder implements Parcelable {
	/**
	 * time and order are public, so they can also be changed directly, not only through getTime
	 * and setOrder.
	 */
	public float time;
	public int order;
	/** The clip was played before (a notice's clip, read back) */
	public boolean played;
	private String filePathString;

	public Recorder(float time, String filePathString, int order) {
		this.time = time;
		this.filePathString = filePathString;
		this.order = order;
	}

	/**
	 * Leaves order at 0, outside the 1-based range, so a clip built here has no place until
	 * setOrder is called.
	 */
	public Recorder(float time, String filePathString, boolean played) {
		this.time = time;
		this.filePathString = filePathString;
		this.played = played;
	}

	/**
	 * Fields are read in the order writeToParcel writes them: time, order, played, then
	 * filePathString.
	 */
	protected Recorder(Parcel in) {
		time = in.readFloat();
		order = in.readInt();
		played = in.readByte() != 0;
		filePathString = in.readString();
	}

	public static final Creator<Recorder> CREATOR = new Creator<Recorder>() {
		@Override
		public Recorder createFromParcel(Parcel in) {
			return new Recorder(in);
		}

		@Override
		public Recorder[] newArray(int size) {
			return new Recorder[size];
		}
	};

	public float getTime() {
		return time;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getFilePathString() {
		return filePathString;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(time);
		dest.writeInt(order);
		dest.writeByte((byte) (played ? 1 : 0));
		dest.writeString(filePathString);
	}
}
