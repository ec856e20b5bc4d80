package com.synerex.kids.certificate.bean;

import java.util.List;

/**
 * <strong>Title : UnicmfMessage.java<br></strong>
 */
public class UnicmfMessage implements java.io.Serializable {

	/**
	 * The nineteen fields from pid to delFlag are the ones used by the full constructor, equals,
	 * hashCode and toString. Every field declared after them is left out of all four.
	 */
	private String pid; 
	private String bid; 
	private String msgFrom; 
	private String msgTo; 
	private String toType; 
	private String title; 
	private String content; 
	private String imgUrl; 
	private Integer msgCate; 
	private Integer msgStatus; 
	private Integer nstatus; 
	private Integer rcount; 
	private Integer totalCount; 
	private String startTime; 
	private String endTime; 
	private String schoolId; 
	/**
	 * Held as text here, unlike the Timestamp times in UnicmfClass, so they are compared and
	 * printed exactly as stored.
	 */
	private String createTime; 
	private String updateTime; 
	private Integer delFlag; 
	private String className;//班级名称
	/**
	 * Public, yet these fields also have accessors. Direct writes and the setters change the same
	 * storage.
	 */
	public String firstPic;//第一张图片
	/**
	 * The int counters and flags start at 0 rather than null, so an unset value cannot be told
	 * apart from a real 0.
	 */
	public int voiceNum;//语音个数
	public int praiseNum;//点赞数
	public int ifPraise;//是否点赞
	public int ifKanDelete;//看聊删除标识
	/**
	 * Public with no getter or setter, so only direct field access reaches it.
	 */
	public String msgUrl;
	public int ifCollection;//是否收藏
	/**
	 * Integer, so an unset score is null, unlike the int counters above.
	 */
	private Integer score;//心情打分
	
	/**
	 * Public with no accessor, like msgUrl.
	 */
	public String quartzTime;
	public int ifMonthBegin;// 1: the first notice of its month, 2: the same month as the one before
	
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}

	public int getIfPraise() {
		return ifPraise;
	}
	public void setIfPraise(int ifPraise) {
		this.ifPraise = ifPraise;
	}
	public int getIfCollection() {
		return ifCollection;
	}
	public void setIfCollection(int ifCollection) {
		this.ifCollection = ifCollection;
	}
	public int getPraiseNum() {
		return praiseNum;
	}
	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}
	public int getIfKanDelete() {
		return ifKanDelete;
	}
	public void setIfKanDelete(int ifKanDelete) {
		this.ifKanDelete = ifKanDelete;
	}
	public String getFirstPic() {
		return firstPic;
	}
	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}
	public int getVoiceNum() {
		return voiceNum;
	}
	public void setVoiceNum(int voiceNum) {
		this.voiceNum = voiceNum;
	}
	
	/**
	 * schoolName, roleId, classId and isSendSms are filled only through their setters and take no
	 * part in equality.
	 */
	private String schoolName;

	private String roleId;
	
	private String classId;
	
	private Integer isSendSms;
	
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public Integer getIsSendSms() {
		return isSendSms;
	}
	public void setIsSendSms(Integer isSendSms) {
		this.isSendSms = isSendSms;
	}
	public UnicmfMessage() {
	}

	/**
	 * Positional constructor for the nineteen persisted fields. Eight Strings lead in a row, so a
	 * swapped pair compiles without warning.
	 */
	public UnicmfMessage(
		String pid,
		String bid,
		String msgFrom,
		String msgTo,
		String toType,
		String title,
		String content,
		String imgUrl,
		Integer msgCate,
		Integer msgStatus,
		Integer nstatus,
		Integer rcount,
		Integer totalCount,
		String startTime,
		String endTime,
		String schoolId,
		String createTime,
		String updateTime,
		Integer delFlag
	) {
		this.pid = pid;
		this.bid = bid;
		this.msgFrom = msgFrom;
		this.msgTo = msgTo;
		this.toType = toType;
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
		this.msgCate = msgCate;
		this.msgStatus = msgStatus;
		this.nstatus = nstatus;
		this.rcount = rcount;
		this.totalCount = totalCount;
		this.startTime = startTime;
		this.endTime = endTime;
		this.schoolId = schoolId;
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
	 * Setter method for <tt>bid</tt>.
	 * 
	 * @param bid
	 *            the bid to set
	 */
	public void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * Getter method for <tt>bid</tt>.
	 * 
	 * @return the bid
	 */
	public String getBid() {
		return bid;
	}
	
	/**
	 * Setter method for <tt>msgFrom</tt>.
	 * 
	 * @param msgFrom
	 *            the msgFrom to set
	 */
	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
		
	}

	/**
	 * The setter stores the caller's list reference and the getter returns it without copying.
	 * Later changes to that list show through this message. The list is null until set.
	 */
	private List<UnicmfUpload> photoList;//附件列表
	
	
	/**
	 * Getter method for <tt>msgFrom</tt>.
	 * 
	 * @return the msgFrom
	 */
	public String getMsgFrom() {
		return msgFrom;
	}
	/**
	 * Setter method for <tt>msgTo</tt>.
	 * 
	 * @param msgTo
	 *            the msgTo to set
	 */
	public void setMsgTo(String msgTo) {
		this.msgTo = msgTo;
	}

	public List<UnicmfUpload> getPhotoList() {
		return photoList;
	}
	public void setPhotoList(List<UnicmfUpload> photoList) {
		this.photoList = photoList;
	}
	/**
	 * Getter method for <tt>msgTo</tt>.
	 * 
	 * @return the msgTo
	 */
	public String getMsgTo() {
		return msgTo;
	}
	/**
	 * Setter method for <tt>toType</tt>.
	 * 
	 * @param toType
	 *            the toType to set
	 */
	public void setToType(String toType) {
		this.toType = toType;
	}

	/**
	 * Getter method for <tt>toType</tt>.
	 * 
	 * @return the toType
	 */
	public String getToType() {
		return toType;
	}
	/**
	 * Set only through setFromName and not part of equality or toString.
	 */
	private String fromName;
	
	public String getFromName() {
		return fromName;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	/**
	 * Setter method for <tt>title</tt>.
	 * 
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Getter method for <tt>title</tt>.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * Setter method for <tt>content</tt>.
	 * 
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Getter method for <tt>content</tt>.
	 * 
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * Setter method for <tt>imgUrl</tt>.
	 * 
	 * @param imgUrl
	 *            the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Getter method for <tt>imgUrl</tt>.
	 * 
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	/**
	 * Setter method for <tt>msgCate</tt>.
	 * 
	 * @param msgCate
	 *            the msgCate to set
	 */
	public void setMsgCate(Integer msgCate) {
		this.msgCate = msgCate;
	}

	/**
	 * Getter method for <tt>msgCate</tt>.
	 * 
	 * @return the msgCate
	 */
	public Integer getMsgCate() {
		return msgCate;
	}
	/**
	 * Setter method for <tt>msgStatus</tt>.
	 * 
	 * @param msgStatus
	 *            the msgStatus to set
	 */
	public void setMsgStatus(Integer msgStatus) {
		this.msgStatus = msgStatus;
	}

	/**
	 * Getter method for <tt>msgStatus</tt>.
	 * 
	 * @return the msgStatus
	 */
	public Integer getMsgStatus() {
		return msgStatus;
	}
	/**
	 * Setter method for <tt>nstatus</tt>.
	 * 
	 * @param nstatus
	 *            the nstatus to set
	 */
	public void setNstatus(Integer nstatus) {
		this.nstatus = nstatus;
	}

	/**
	 * className is set only through this setter and is excluded from equals, hashCode and
	 * toString.
	 */
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Getter method for <tt>nstatus</tt>.
	 * 
	 * @return the nstatus
	 */
	public Integer getNstatus() {
		return nstatus;
	}
	/**
	 * Setter method for <tt>rcount</tt>.
	 * 
	 * @param rcount
	 *            the rcount to set
	 */
	public void setRcount(Integer rcount) {
		this.rcount = rcount;
	}

	/**
	 * Getter method for <tt>rcount</tt>.
	 * 
	 * @return the rcount
	 */
	public Integer getRcount() {
		return rcount;
	}
	/**
	 * Setter method for <tt>totalCount</tt>.
	 * 
	 * @param totalCount
	 *            the totalCount to set
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Getter method for <tt>totalCount</tt>.
	 * 
	 * @return the totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}
	/**
	 * Setter method for <tt>startTime</tt>.
	 * 
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Getter method for <tt>startTime</tt>.
	 * 
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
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
	 * Setter method for <tt>schoolId</tt>.
	 * 
	 * @param schoolId
	 *            the schoolId to set
	 */
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * Getter method for <tt>schoolId</tt>.
	 * 
	 * @return the schoolId
	 */
	public String getSchoolId() {
		return schoolId;
	}
	
	/**
	 * Setter method for <tt>createTime</tt>.
	 * 
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Getter method for <tt>createTime</tt>.
	 * 
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}
	
	/**
	 * Setter method for <tt>updateTime</tt>.
	 * 
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Getter method for <tt>updateTime</tt>.
	 * 
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}
	
	/**
	 * @return the classId
	 */
	public String getClassId() {
		return classId;
	}
	/**
	 * @param classId the classId to set
	 */
	public void setClassId(String classId) {
		this.classId = classId;
	}
	/**
	 * @return the roleId
	 */
	public String getRoleId() {
		return roleId;
	}
	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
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
		// Prints only the nineteen persisted fields. className, photoList, fromName and the public
		// counters never appear.
		return new org.apache.commons.lang.builder.ToStringBuilder(this)
		.append("Pid", getPid()) 
		.append("Bid", getBid()) 
		.append("MsgFrom", getMsgFrom()) 
		.append("MsgTo", getMsgTo()) 
		.append("ToType", getToType()) 
		.append("Title", getTitle()) 
		.append("Content", getContent()) 
		.append("ImgUrl", getImgUrl()) 
		.append("MsgCate", getMsgCate()) 
		.append("MsgStatus", getMsgStatus()) 
		.append("Nstatus", getNstatus()) 
		.append("Rcount", getRcount()) 
		.append("TotalCount", getTotalCount()) 
		.append("StartTime", getStartTime()) 
		.append("EndTime", getEndTime()) 
		.append("SchoolId", getSchoolId()) 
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
		// Covers the same nineteen fields as equals. Changing any of them after insertion into a
		// hash-based collection makes the message unreachable there.
		return new org.apache.commons.lang.builder.HashCodeBuilder()
		.append(getPid()) 
		.append(getBid()) 
		.append(getMsgFrom()) 
		.append(getMsgTo()) 
		.append(getToType()) 
		.append(getTitle()) 
		.append(getContent()) 
		.append(getImgUrl()) 
		.append(getMsgCate()) 
		.append(getMsgStatus()) 
		.append(getNstatus()) 
		.append(getRcount()) 
		.append(getTotalCount()) 
		.append(getStartTime()) 
		.append(getEndTime()) 
		.append(getSchoolId()) 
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
		// Null or another type returns false before the identity check. Two messages that differ
		// only in praise counts, photos or class name compare equal.
		if (!(_oth instanceof UnicmfMessage)) return false;
		if (this == _oth) return true;
		final UnicmfMessage _cast = (UnicmfMessage)_oth;
		return new org.apache.commons.lang.builder.EqualsBuilder()
			.append(getPid(), _cast.getPid()) 
			.append(getBid(), _cast.getBid()) 
			.append(getMsgFrom(), _cast.getMsgFrom()) 
			.append(getMsgTo(), _cast.getMsgTo()) 
			.append(getToType(), _cast.getToType()) 
			.append(getTitle(), _cast.getTitle()) 
			.append(getContent(), _cast.getContent()) 
			.append(getImgUrl(), _cast.getImgUrl()) 
			.append(getMsgCate(), _cast.getMsgCate()) 
			.append(getMsgStatus(), _cast.getMsgStatus()) 
			.append(getNstatus(), _cast.getNstatus()) 
			.append(getRcount(), _cast.getRcount()) 
			.append(getTotalCount(), _cast.getTotalCount()) 
			.append(getStartTime(), _cast.getStartTime()) 
			.append(getEndTime(), _cast.getEndTime()) 
			.append(getSchoolId(), _cast.getSchoolId()) 
			.append(getCreateTime(), _cast.getCreateTime()) 
			.append(getUpdateTime(), _cast.getUpdateTime()) 
			.append(getDelFlag(), _cast.getDelFlag()) 
			.isEquals();
	}

	
}
