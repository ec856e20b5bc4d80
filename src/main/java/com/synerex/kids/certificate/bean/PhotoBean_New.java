/*
 * Carries one photo post, with its uploads and counters, between Android components. writeToParcel
 * flattens the public fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Because it is also Serializable, it can travel as a
 * plain serialized object.
 */
package com.synerex.kids.certificate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoBean_New implements Parcelable,Serializable {
	public PhotoBean_New(){

	}



	/**
	 * Each read must mirror the write at the same position in writeToParcel. Adding or moving a
	 * field on only one side shifts every later value into the wrong field.
	 */
	protected PhotoBean_New(Parcel in) {
		pid = in.readString();
		description = in.readString();
		takerId = in.readString();
		takerName = in.readString();
		ptype = in.readString();
		// A fresh list is created here because readList fills an existing list rather than
		// returning one.
		photoList = new ArrayList<>();
		in.readList(photoList, List.class.getClassLoader());
		urlStr = in.readString();
		toStr = in.readString();
		schoolId = in.readString();
		createTime = in.readString();
		roleId = in.readString();
		praiseCount = in.readString();
		praiseFlag = in.readString();
		commentCount = in.readString();
		shareUrl = in.readString();
		// canDel is the only primitive boolean, so it travels as one byte: 1 for true and 0 for
		// false.
		canDel = in.readByte() != 0;
		cType = in.readString();
	}

	public static final Creator<PhotoBean_New> CREATOR = new Creator<PhotoBean_New>() {
		@Override
		public PhotoBean_New createFromParcel(Parcel in) {
			return new PhotoBean_New(in);
		}

		@Override
		public PhotoBean_New[] newArray(int size) {
			return new PhotoBean_New[size];
		}
	};

	public String pid;

	public String description;//内容
	public String takerId;
	public String takerName;
	public String ptype;//照片类型
	public List<UnicmfUpload> photoList;//照片列表
	public String urlStr;
	public String toStr;
	public String schoolId;//学校id
	public String createTime;//创建时间
	public String roleId;//角色id
	public String praiseCount;//点赞次数
	public String praiseFlag;//是否点赞状态
	public String commentCount;//评论次数
	public String shareUrl;//分享的url
	/**
	 * Defaults to false, so a bean built with the no-arg constructor is not deletable until this
	 * is set.
	 */
	public boolean canDel=false;//是否可删除
	public String cType;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pid);
		dest.writeString(description);
		dest.writeString(takerId);
		dest.writeString(takerName);
		dest.writeString(ptype);
		dest.writeList(photoList);
		dest.writeString(urlStr);
		dest.writeString(toStr);
		dest.writeString(schoolId);
		dest.writeString(createTime);
		dest.writeString(roleId);
		dest.writeString(praiseCount);
		dest.writeString(praiseFlag);
		dest.writeString(commentCount);
		dest.writeString(shareUrl);
		dest.writeByte((byte) (canDel ? 1 : 0));
		dest.writeString(cType);
	}
}
