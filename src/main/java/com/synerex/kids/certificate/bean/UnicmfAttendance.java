/*
 * Holds one attendance record for a user in a class, with entry and exit times, an integer
 * atdStatus and a score. It also carries display fields such as name, icon and login name. All
 * fields are private behind getters and setters. There is no equals or hashCode, so two instances
 * compare by identity only. Serializable lets whole records pass as serialized objects.
 */
package com.synerex.kids.certificate.bean;

import java.io.Serializable;

public class UnicmfAttendance implements Serializable {
	private  String cnName;
	private  String iconUrl;
	private  String loginName;
	private  String schoolId;
	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * creatorName is set only through its setter, never by either constructor.
	 */
	private  String creatorName;

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	/**
	 * Leaves every field null. The numeric fields are boxed Integers, so getters such as getScore
	 * may return null.
	 */
	public UnicmfAttendance(){

	}

	/**
	 * Sets only the ten record fields. cnName, iconUrl, loginName, schoolId, creatorName and score
	 * stay null until their setters are called.
	 */
	public UnicmfAttendance(String pid, String bid, String userId, String classId, String enterTime,
							String outTime, Integer atdStatus, String createTime, String updateTime, Integer delFlag) {
		this.pid = pid;
		this.bid = bid;
		this.userId = userId;
		this.classId = classId;
		this.enterTime = enterTime;
		this.outTime = outTime;
		this.atdStatus = atdStatus;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.delFlag = delFlag;
	}

	private  String pid;

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	private  Integer score;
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

	private  String userId;
	public void setUserId(String userId) {
	        this.userId = userId;
	}

	public String getUserId() {
	        return userId;
	}

	private  String classId;
	public void setClassId(String classId) {
	        this.classId = classId;
	}

	public String getClassId() {
	        return classId;
	}

	private  String enterTime;
	public void setEnterTime(String enterTime) {
	        this.enterTime = enterTime;
	}

	public String getEnterTime() {
	        return enterTime;
	}

	private  String outTime;
	public void setOutTime(String outTime) {
	        this.outTime = outTime;
	}

	public String getOutTime() {
	        return outTime;
	}

	/**
	 * atdStatus is an Integer, so an absent value stays null rather than defaulting to 0, and
	 * unboxing it without a check throws NullPointerException.
	 */
	private  Integer atdStatus;
	public void setAtdStatus(Integer atdStatus) {
	        this.atdStatus = atdStatus;
	}

	public Integer getAtdStatus() {
	        return atdStatus;
	}

	private  String createTime;
	public void setCreateTime(String createTime) {
	        this.createTime = createTime;
	}

	public String getCreateTime() {
	        return createTime;
	}

	private  String updateTime;
	public void setUpdateTime(String updateTime) {
	        this.updateTime = updateTime;
	}

	public String getUpdateTime() {
	        return updateTime;
	}

	private  Integer delFlag;
	public void setDelFlag(Integer delFlag) {
	        this.delFlag = delFlag;
	}

	public Integer getDelFlag() {
	        return delFlag;
	}
}
