/*
 * Plain bean for one comment: its pid, the text in content, the author (userId, roleId, cnName),
 * the answered user (receiverId, rcnName) and an int cflag.
 */
package com.synerex.kids.certificate.bean;

/**
 * A comment on a photo; receiverId and rcnName name the user it answers.
 */
public class CommentBean {
	private String pid;
	private String content;
	/**
	 * cflag is a plain int, so it reads 0 when never set.
	 */
	private int cflag;
	private String userId;
	private String roleId;
	private String cnName;
	/**
	 * These stay null unless set, so a comment with no answered user returns null from both
	 * getters.
	 */
	private String receiverId;
	private String rcnName;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCflag() {
		return cflag;
	}

	public void setCflag(int cflag) {
		this.cflag = cflag;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getRcnName() {
		return rcnName;
	}

	public void setRcnName(String rcnName) {
		this.rcnName = rcnName;
	}
}
