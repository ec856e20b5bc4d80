/*
 * Holds one message row: its id, an Integer type, the content and creation time, the sender's id
 * and icon, the sender and receiver role ids, the school, class and baby it concerns, an extra id,
 * and read, handled and unread counters.
 */
package com.synerex.kids.certificate.bean;

/**
 * A system or apply message of the /v6/msg actions.
 */
public class UnicmfMsg {
	private String pid;
	/**
	 * Integer, like every numeric field here, so a value the answer omits is null and must be
	 * checked before unboxing or comparing with ==.
	 */
	private Integer type;
	private String content;
	/**
	 * Kept as the text the server sends; nothing here parses or orders it.
	 */
	private String createTime;
	private String fromId;
	private String fromIcon;
	private String roleId;
	private String toRoleId;
	private String schoolId;
	private String classId;
	private String babyId;
	private String extroId;
	private Integer readStatus;
	/**
	 * Its getter and setter keep the handleStaus spelling, so the property name a bean-style JSON
	 * mapper derives is handleStaus as well.
	 */
	private Integer handleStaus;
	private Integer unreadNum;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getFromIcon() {
		return fromIcon;
	}

	public void setFromIcon(String fromIcon) {
		this.fromIcon = fromIcon;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getToRoleId() {
		return toRoleId;
	}

	public void setToRoleId(String toRoleId) {
		this.toRoleId = toRoleId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getBabyId() {
		return babyId;
	}

	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}

	public String getExtroId() {
		return extroId;
	}

	public void setExtroId(String extroId) {
		this.extroId = extroId;
	}

	public Integer getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(Integer readStatus) {
		this.readStatus = readStatus;
	}

	public Integer getHandleStaus() {
		return handleStaus;
	}

	public void setHandleStaus(Integer handleStaus) {
		this.handleStaus = handleStaus;
	}

	public Integer getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(Integer unreadNum) {
		this.unreadNum = unreadNum;
	}
}
