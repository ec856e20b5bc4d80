/*
 * Holds one account operation record: who was affected, who acted, what was done and when. The
 * data sits in thirteen private fields behind getters and setters. toString, hashCode and equals
 * all go through the getters and cover the same thirteen fields in the same order, so records with
 * equal field values are equal and hash alike. It is Serializable but not Parcelable, so between
 * Android components it travels as a serialized object.
 */
package com.synerex.kids.certificate.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class UnicmfAccountRecord implements Serializable {
	/**
	 * Leaves every field null, including delFlag, which is a boxed Integer rather than an int.
	 */
	public UnicmfAccountRecord(){

	}

	/**
	 * The argument order matches the field order used by toString, hashCode and equals. Twelve of
	 * the thirteen parameters are Strings, so two swapped arguments still compile, and callers
	 * must keep the order exactly.
	 */
	public UnicmfAccountRecord(String pid, String userId, String userPhone, String userName, String creatorId, String creatorName, String creatorPhone, String creatorRoleName, String operateType, String operateDesc, String createTime, String updateTime, Integer delFlag) {
		this.pid = pid;
		this.userId = userId;
		this.userPhone = userPhone;
		this.userName = userName;
		this.creatorId = creatorId;
		this.creatorName = creatorName;
		this.creatorPhone = creatorPhone;
		this.creatorRoleName = creatorRoleName;
		this.operateType = operateType;
		this.operateDesc = operateDesc;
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

	private  String userId;
	public void setUserId(String userId) {
	        this.userId = userId;
	}

	public String getUserId() {
	        return userId;
	}

	private  String userPhone;
	public void setUserPhone(String userPhone) {
	        this.userPhone = userPhone;
	}

	public String getUserPhone() {
	        return userPhone;
	}

	private  String userName;
	public void setUserName(String userName) {
	        this.userName = userName;
	}

	public String getUserName() {
	        return userName;
	}

	private  String creatorId;
	public void setCreatorId(String creatorId) {
	        this.creatorId = creatorId;
	}

	public String getCreatorId() {
	        return creatorId;
	}

	private  String creatorName;
	public void setCreatorName(String creatorName) {
	        this.creatorName = creatorName;
	}

	public String getCreatorName() {
	        return creatorName;
	}

	private  String creatorPhone;
	public void setCreatorPhone(String creatorPhone) {
	        this.creatorPhone = creatorPhone;
	}

	public String getCreatorPhone() {
	        return creatorPhone;
	}

	private  String creatorRoleName;
	public void setCreatorRoleName(String creatorRoleName) {
	        this.creatorRoleName = creatorRoleName;
	}

	public String getCreatorRoleName() {
	        return creatorRoleName;
	}

	private  String operateType;
	public void setOperateType(String operateType) {
	        this.operateType = operateType;
	}

	public String getOperateType() {
	        return operateType;
	}

	private  String operateDesc;
	public void setOperateDesc(String operateDesc) {
	        this.operateDesc = operateDesc;
	}

	public String getOperateDesc() {
	        return operateDesc;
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

	/**
	 * delFlag may be null, so unboxing it into an int without a check throws NullPointerException.
	 */
	private  Integer delFlag;
	public void setDelFlag(Integer delFlag) {
	        this.delFlag = delFlag;
	}

	public Integer getDelFlag() {
	        return delFlag;
	}

	@Override
	public String toString() {
	    // ToStringBuilder's default style prints the class name and identity hash followed by each
	    // label=value pair, with null fields shown as <null>.
	    return new ToStringBuilder(this)
				        .append("Pid", getPid())
	        .append("UserId", getUserId())
	        .append("UserPhone", getUserPhone())
	        .append("UserName", getUserName())
	        .append("CreatorId", getCreatorId())
	        .append("CreatorName", getCreatorName())
	        .append("CreatorPhone", getCreatorPhone())
	        .append("CreatorRoleName", getCreatorRoleName())
	        .append("OperateType", getOperateType())
	        .append("OperateDesc", getOperateDesc())
	        .append("CreateTime", getCreateTime())
	        .append("UpdateTime", getUpdateTime())
	        .append("DelFlag", getDelFlag())
			        .toString();
	}
	@Override
	public int hashCode() {
	        // HashCodeBuilder combines the fields in this order using its default seed and
	        // multiplier. Any field added to equals must be appended here too, or equal records
	        // could hash differently.
	        return new HashCodeBuilder().append(getPid()).append(getUserId()).append(getUserPhone()).append(getUserName()).append(getCreatorId()).append(getCreatorName()).append(getCreatorPhone()).append(getCreatorRoleName()).append(getOperateType()).append(getOperateDesc()).append(getCreateTime()).append(getUpdateTime()).append(getDelFlag()).toHashCode();
	}


	@Override
	public boolean equals(Object obj) {
	        // Because instanceof is tested first, null and objects of other classes return false
	        // before any cast. An instance of a subclass passes the test.
	        if (!(obj instanceof UnicmfAccountRecord)) {
	            return false;
		} else if (this == obj) {
	            return true;
		} else {
		        UnicmfAccountRecord unicmfAccountRecord = (UnicmfAccountRecord) obj;
					        // EqualsBuilder compares each pair with equals and treats two nulls as
					        // equal, so two records whose fields are all null compare equal.
					        return new EqualsBuilder().append(getPid(), unicmfAccountRecord.getPid()).append(getUserId(), unicmfAccountRecord.getUserId()).append(getUserPhone(), unicmfAccountRecord.getUserPhone()).append(getUserName(), unicmfAccountRecord.getUserName()).append(getCreatorId(), unicmfAccountRecord.getCreatorId()).append(getCreatorName(), unicmfAccountRecord.getCreatorName()).append(getCreatorPhone(), unicmfAccountRecord.getCreatorPhone()).append(getCreatorRoleName(), unicmfAccountRecord.getCreatorRoleName()).append(getOperateType(), unicmfAccountRecord.getOperateType()).append(getOperateDesc(), unicmfAccountRecord.getOperateDesc()).append(getCreateTime(), unicmfAccountRecord.getCreateTime()).append(getUpdateTime(), unicmfAccountRecord.getUpdateTime()).append(getDelFlag(), unicmfAccountRecord.getDelFlag()).isEquals();
		    }
	}
}
