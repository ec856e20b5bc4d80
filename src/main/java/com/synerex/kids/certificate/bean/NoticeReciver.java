/*
 * Parcelable receiver carrying a user's details, an optional classId with its student count, and
 * the isSelected flag used while picking.
 */
package com.synerex.kids.certificate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One receiver picked for a notice: a user, or a whole class when classId is set.
 */
public class NoticeReciver implements Parcelable {
	public String userId;
	public String userName;
	public String headImgUrl;
	public String zhiwu;// 职务
	public String mobile;
	public String classId;
	public Integer classStudentsCount;// 班级人数
	public boolean isSelected;

	public NoticeReciver() {
	}

	protected NoticeReciver(Parcel in) {
		userId = in.readString();
		userName = in.readString();
		headImgUrl = in.readString();
		zhiwu = in.readString();
		mobile = in.readString();
		classId = in.readString();
		// readValue with Integer's class loader restores the boxed count, including null, which a
		// plain readInt could not carry.
		classStudentsCount = (Integer) in.readValue(Integer.class.getClassLoader());
		// isSelected travels as one byte: 1 for true, 0 for false.
		isSelected = in.readByte() != 0;
	}

	public static final Creator<NoticeReciver> CREATOR = new Creator<NoticeReciver>() {
		@Override
		public NoticeReciver createFromParcel(Parcel in) {
			return new NoticeReciver(in);
		}

		@Override
		public NoticeReciver[] newArray(int size) {
			return new NoticeReciver[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order of the Parcel constructor exactly. Moving one
		// field shifts every value read after it.
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(headImgUrl);
		dest.writeString(zhiwu);
		dest.writeString(mobile);
		dest.writeString(classId);
		dest.writeValue(classStudentsCount);
		dest.writeByte((byte) (isSelected ? 1 : 0));
	}
}
