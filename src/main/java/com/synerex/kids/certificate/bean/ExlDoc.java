/*
 * Parcelable holder of a document's url and name, so it can travel in an Intent or Bundle.
 */
package com.synerex.kids.certificate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cookbook document attached to a notice: its url and file name.
 */
public class ExlDoc implements Parcelable {
	public String exlUrl;
	public String exlName;

	public ExlDoc() {
	}

	/**
	 * Reads the strings in the same order writeToParcel writes them, url then name. Adding a field
	 * means changing both methods in step, or values land in the wrong fields.
	 */
	protected ExlDoc(Parcel in) {
		exlUrl = in.readString();
		exlName = in.readString();
	}

	public static final Creator<ExlDoc> CREATOR = new Creator<ExlDoc>() {
		@Override
		public ExlDoc createFromParcel(Parcel in) {
			return new ExlDoc(in);
		}

		@Override
		public ExlDoc[] newArray(int size) {
			return new ExlDoc[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(exlUrl);
		dest.writeString(exlName);
	}
}
