/*
 * Holds one chat message: sender, receiver, type, text or image, status and times. It also carries
 * display names and images for both sides, a babyId, a score and an unread count. Through
 * Parcelable, writeToParcel writes eighteen fields in a fixed order and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that order. toString, hashCode and
 * equals cover only the eleven fields the long constructor sets, so the display fields, babyId,
 * score and unreadNum never affect equality.
 */
package com.synerex.kids.certificate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class UnicmfChat implements Parcelable,Serializable {
	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	/**
	 * Leaves every field null, including the boxed Integer ones.
	 */
	public UnicmfChat(){

	}

	/**
	 * Sets the eleven message fields. chatFromName, chatFromImgUrl, chatToName, chatToImgUrl,
	 * babyId, score and unreadNum remain null until their setters are called.
	 */
	public UnicmfChat(String pid, String bid, String chatFrom, String chatTo, Integer chatType,
					  String content, String imgUrl, Integer chatStatus, String createTime, String updateTime, Integer delFlag) {
		this.pid = pid;
		this.bid = bid;
		this.chatFrom = chatFrom;
		this.chatTo = chatTo;
		this.chatType = chatType;
		this.content = content;
		this.imgUrl = imgUrl;
		this.chatStatus = chatStatus;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.delFlag = delFlag;
	}

	private  String pid;
	public void setPid(String pid) {
	        this.pid = pid;
	}

	public String getPid() {
	        return pid;
	}

	private  String bid;
	public void setBid(String bid) {
	        this.bid = bid;
	}

	public String getBid() {
	        return bid;
	}

	private  String chatFrom;
	public void setChatFrom(String chatFrom) {
	        this.chatFrom = chatFrom;
	}

	public String getChatFrom() {
	        return chatFrom;
	}

	private  String chatTo;
	public void setChatTo(String chatTo) {
	        this.chatTo = chatTo;
	}

	public String getChatTo() {
	        return chatTo;
	}

	private  Integer chatType;
	public void setChatType(Integer chatType) {
	        this.chatType = chatType;
	}

	public Integer getChatType() {
	        return chatType;
	}

	private  String content;
	public void setContent(String content) {
	        this.content = content;
	}

	public String getContent() {
	        return content;
	}

	private  String imgUrl;
	public void setImgUrl(String imgUrl) {
	        this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
	        return imgUrl;
	}

	private  Integer chatStatus;
	public void setChatStatus(Integer chatStatus) {
	        this.chatStatus = chatStatus;
	}

	public Integer getChatStatus() {
	        return chatStatus;
	}

	private  String createTime;
	public void setCreateTime(String createTime) {
	        this.createTime = createTime;
	}

	public String getCreateTime() {
	        return createTime;
	}

	private  String babyId;

	public String getBabyId() {
		return babyId;
	}

	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}

	private  String updateTime;
	public void setUpdateTime(String updateTime) {
	        this.updateTime = updateTime;
	}

	private  String chatFromName;
	public String getChatFromName() {
		return chatFromName;
	}

	public void setChatFromName(String chatFromName) {
		this.chatFromName = chatFromName;
	}

	private  String chatFromImgUrl;
	public String getChatFromImgUrl() {
		return chatFromImgUrl;
	}

	public void setChatFromImgUrl(String chatFromImgUrl) {
		this.chatFromImgUrl = chatFromImgUrl;
	}
	public String getUpdateTime() {
	        return updateTime;
	}

	private  Integer delFlag;

	private  String chatToName;
	public String getChatToName() {
		return chatToName;
	}

	public void setChatToName(String chatToName) {
		this.chatToName = chatToName;
	}

	private  String chatToImgUrl;
	public String getChatToImgUrl() {
		return chatToImgUrl;
	}

	public void setChatToImgUrl(String chatToImgUrl) {
		this.chatToImgUrl = chatToImgUrl;
	}
	/**
	 * score and unreadNum are boxed Integers and may be null, for example after the no-arg
	 * constructor.
	 */
	private  Integer score;
	private  Integer unreadNum;
	public Integer getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(Integer unreadNum) {
		this.unreadNum = unreadNum;
	}
	public void setDelFlag(Integer delFlag) {
	        this.delFlag = delFlag;
	}

	public Integer getDelFlag() {
	        return delFlag;
	}

	@Override
	public String toString() {
	    // Only the eleven constructor fields appear, so two messages that print alike may still
	    // differ in babyId, score, unreadNum or the display names and images.
	    return new ToStringBuilder(this)
				        .append("Pid", getPid())
	        .append("Bid", getBid())
	        .append("ChatFrom", getChatFrom())
	        .append("ChatTo", getChatTo())
	        .append("ChatType", getChatType())
	        .append("Content", getContent())
	        .append("ImgUrl", getImgUrl())
	        .append("ChatStatus", getChatStatus())
	        .append("CreateTime", getCreateTime())
	        .append("UpdateTime", getUpdateTime())
	        .append("DelFlag", getDelFlag())
			        .toString();
	}
	@Override
	public int hashCode() {
	        // Appends the same fields in the same order as equals, so equal messages always hash
	        // alike. A field added to one must go into the other.
	        return new HashCodeBuilder().append(getPid()).append(getBid()).append(getChatFrom()).append(getChatTo()).append(getChatType()).append(getContent()).append(getImgUrl()).append(getChatStatus()).append(getCreateTime()).append(getUpdateTime()).append(getDelFlag()).toHashCode();
	}


	@Override
	public boolean equals(Object obj) {
	        // A null argument or an object of another class fails the instanceof test and returns
	        // false before the cast.
	        if (!(obj instanceof UnicmfChat)) {
	            return false;
		} else if (this == obj) {
	            return true;
		} else {
		        UnicmfChat unicmfChat = (UnicmfChat) obj;
					        // EqualsBuilder treats two nulls as equal. For example, two messages
					        // built with the no-arg constructor and never set compare equal.
					        return new EqualsBuilder().append(getPid(), unicmfChat.getPid()).append(getBid(), unicmfChat.getBid()).append(getChatFrom(), unicmfChat.getChatFrom()).append(getChatTo(), unicmfChat.getChatTo()).append(getChatType(), unicmfChat.getChatType()).append(getContent(), unicmfChat.getContent()).append(getImgUrl(), unicmfChat.getImgUrl()).append(getChatStatus(), unicmfChat.getChatStatus()).append(getCreateTime(), unicmfChat.getCreateTime()).append(getUpdateTime(), unicmfChat.getUpdateTime()).append(getDelFlag(), unicmfChat.getDelFlag()).isEquals();
		    }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order differs from declaration order: the names, images, babyId, score and
		// unreadNum come before chatType. The Parcel constructor must read in exactly this
		// sequence, or later values land in the wrong fields.
		dest.writeString(pid);
		dest.writeString(bid);
		dest.writeString(chatFrom);
		dest.writeString(chatTo);
		dest.writeString(chatToName);
		dest.writeString(chatToImgUrl);
		dest.writeString(chatFromName);
		dest.writeString(chatFromImgUrl);
		dest.writeString(babyId);
		// writeValue is used for the Integer fields because it records a type tag and so can carry
		// null, which a plain writeInt could not.
		dest.writeValue(score);
		dest.writeValue(unreadNum);
		dest.writeValue(chatType);
		dest.writeString(content);
		dest.writeString(imgUrl);
		dest.writeValue(chatStatus);
		dest.writeString(createTime);
		dest.writeString(updateTime);
		dest.writeValue(delFlag);
	}
	/**
	 * The Android framework looks up this static CREATOR field by name to rebuild instances.
	 * newArray lets it build typed arrays of this class.
	 */
	public static final Creator<UnicmfChat> CREATOR = new Creator<UnicmfChat>() {
		@Override
		public UnicmfChat createFromParcel(Parcel in) {
			return new UnicmfChat(in);
		}
		@Override
		public UnicmfChat[] newArray(int size) {
			return new UnicmfChat[size];
		}
	};
	/**
	 * Mirrors writeToParcel field by field. readValue returns the boxed value written earlier, or
	 * null if null was written, and the cast restores the Integer type.
	 */
	protected UnicmfChat(Parcel in) {
		pid = in.readString();
		bid = in.readString();
		chatFrom = in.readString();
		chatTo = in.readString();
		chatToName = in.readString();
		chatToImgUrl = in.readString();
		chatFromName = in.readString();
		chatFromImgUrl = in.readString();
		babyId = in.readString();
		score = (Integer) in.readValue(Integer.class.getClassLoader());
		unreadNum = (Integer) in.readValue(Integer.class.getClassLoader());
		chatType = (Integer) in.readValue(Integer.class.getClassLoader());
		content = in.readString();
		imgUrl = in.readString();
		chatStatus = (Integer) in.readValue(Integer.class.getClassLoader());
		createTime = in.readString();
		updateTime = in.readString();
		delFlag = (Integer) in.readValue(Integer.class.getClassLoader());
	}
}
