package com.synerex.kids.certificate.bean;

import java.sql.Timestamp;

/**
 * <strong>Title :UnicmfHistoryRecord.java<br></strong>
 */
public class UnicmfHistoryRecord  implements java.io.Serializable  {

	/**
	 * Serializable record. pid, the names and the from/end times are all free Strings, and nothing
	 * in this class checks their format or presence.
	 */
	private String pid; 
	private String userId; 
	private String userPhone; 
	private String userName; 
	private String roleName; 
	private String schoolName; 
	private String className; 
    /**
     * Kept as text, unlike createTime and updateTime. Equality compares the exact characters, so
     * two spellings of the same moment are unequal.
     */
    private String fromTime;
    private String endTime;
	private Timestamp createTime; 
	private Timestamp updateTime; 
	private Integer delFlag; 

	public UnicmfHistoryRecord() {
	}

	/**
	 * Parameters follow field declaration order. Nine Strings come in a row, so swapped arguments
	 * compile and silently land in the wrong field.
	 */
	public UnicmfHistoryRecord(
		String pid,
		String userId,
		String userPhone,
		String userName,
		String roleName,
		String schoolName,
		String className,
		String fromTime,
        String endTime,
		Timestamp createTime,
		Timestamp updateTime,
		Integer delFlag
	) {
		this.pid = pid;
		this.userId = userId;
		this.userPhone = userPhone;
		this.userName = userName;
		this.roleName = roleName;
		this.schoolName = schoolName;
		this.className = className;
        this.fromTime = fromTime;
		this.endTime = endTime;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.delFlag = delFlag;
	}

	/**
	 * Setter method for <tt>pid</tt>.
	 * 
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * Getter method for <tt>pid</tt>.
	 * 
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}
	
	/**
	 * Setter method for <tt>userId</tt>.
	 * 
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Getter method for <tt>userId</tt>.
	 * 
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * Setter method for <tt>userPhone</tt>.
	 * 
	 * @param userPhone
	 *            the userPhone to set
	 */
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/**
	 * Getter method for <tt>userPhone</tt>.
	 * 
	 * @return the userPhone
	 */
	public String getUserPhone() {
		return userPhone;
	}
	/**
	 * Setter method for <tt>userName</tt>.
	 * 
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Getter method for <tt>userName</tt>.
	 * 
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * Setter method for <tt>roleName</tt>.
	 * 
	 * @param roleName
	 *            the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * Getter method for <tt>roleName</tt>.
	 * 
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}
	/**
	 * Setter method for <tt>schoolName</tt>.
	 * 
	 * @param schoolName
	 *            the schoolName to set
	 */
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * Getter method for <tt>schoolName</tt>.
	 * 
	 * @return the schoolName
	 */
	public String getSchoolName() {
		return schoolName;
	}
	/**
	 * Setter method for <tt>className</tt>.
	 * 
	 * @param className
	 *            the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Getter method for <tt>className</tt>.
	 * 
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * Setter method for <tt>fromTime</tt>.
	 * 
	 * @param fromTime
	 *            the fromTime to set
	 */
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	/**
	 * Getter method for <tt>fromTime</tt>.
	 * 
	 * @return the fromTime
	 */
	public String getFromTime() {
		return fromTime;
	}
	/**
	 * Setter method for <tt>endTime</tt>.
	 * 
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Getter method for <tt>endTime</tt>.
	 * 
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}
	
	/**
	 * Setter method for <tt>createTime</tt>.
	 * 
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	/**
	 * Getter method for <tt>createTime</tt>.
	 * 
	 * @return the createTime
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}
	
	/**
	 * Setter method for <tt>updateTime</tt>.
	 * 
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Getter method for <tt>updateTime</tt>.
	 * 
	 * @return the updateTime
	 */
	public Timestamp getUpdateTime() {
		return updateTime;
	}
	
	/**
	 * Setter method for <tt>delFlag</tt>.
	 * 
	 * @param delFlag
	 *            the delFlag to set
	 */
	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}

	/**
	 * Getter method for <tt>delFlag</tt>.
	 * 
	 * @return the delFlag
	 */
	public Integer getDelFlag() {
		return delFlag;
	}

	/**
	 * Method 'toString'
	 * 
	 * @see org.apache.commons.lang.builder.ToStringBuilder#toString()
	 * @return String
	 */
	public String toString() {
		// Lists all twelve fields in declaration order, nulls included.
		return new org.apache.commons.lang.builder.ToStringBuilder(this)
		.append("Pid", getPid()) 
		.append("UserId", getUserId()) 
		.append("UserPhone", getUserPhone()) 
		.append("UserName", getUserName()) 
		.append("RoleName", getRoleName()) 
		.append("SchoolName", getSchoolName()) 
		.append("ClassName", getClassName()) 
		.append("FromTime", getFromTime())
        .append("EndTime", getEndTime())
		.append("CreateTime", getCreateTime()) 
		.append("UpdateTime", getUpdateTime()) 
		.append("DelFlag", getDelFlag()) 
		.toString();
	}

	/**
	 * Method 'hashCode'
	 * 
	 * @see org.apache.commons.lang.builder.HashCodeBuilder#hashCode()
	 * @return int
	 */
	public int hashCode() {
		// Hashes the same twelve fields that equals compares, in the same order. A field added to
		// one must be added to the other. Every field is mutable, so take a record out of any
		// hash-based collection before editing it.
		return new org.apache.commons.lang.builder.HashCodeBuilder()
		.append(getPid()) 
		.append(getUserId()) 
		.append(getUserPhone()) 
		.append(getUserName()) 
		.append(getRoleName()) 
		.append(getSchoolName()) 
		.append(getClassName()) 
		.append(getFromTime()) 
        .append(getEndTime())
		.append(getCreateTime()) 
		.append(getUpdateTime()) 
		.append(getDelFlag()) 
		.toHashCode();
	}

	/**
	 * Method 'equals'
	 * 
	 * @see org.apache.commons.lang.builder.EqualsBuilder#equals(Object)
	 * @param _oth
	 *            Object
	 * @return boolean
	 */
	public boolean equals(Object _oth) {
		// Returns false for null or a non-record before the identity shortcut. Subclasses of this
		// record can still compare equal.
		if (!(_oth instanceof UnicmfHistoryRecord)) return false;
		if (this == _oth) return true;
		final UnicmfHistoryRecord _cast = (UnicmfHistoryRecord)_oth;
		// Equal only when all twelve fields match, pid included. Two rows with the same pid but a
		// different updateTime are therefore distinct.
		return new org.apache.commons.lang.builder.EqualsBuilder()
			.append(getPid(), _cast.getPid()) 
			.append(getUserId(), _cast.getUserId()) 
			.append(getUserPhone(), _cast.getUserPhone()) 
			.append(getUserName(), _cast.getUserName()) 
			.append(getRoleName(), _cast.getRoleName()) 
			.append(getSchoolName(), _cast.getSchoolName()) 
			.append(getClassName(), _cast.getClassName()) 
			.append(getFromTime(), _cast.getFromTime())
            .append(getEndTime(), _cast.getEndTime())
			.append(getCreateTime(), _cast.getCreateTime()) 
			.append(getUpdateTime(), _cast.getUpdateTime()) 
			.append(getDelFlag(), _cast.getDelFlag()) 
			.isEquals();
	}
	
	
}
