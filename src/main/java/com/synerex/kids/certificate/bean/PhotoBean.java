/*
 * Plain bean for one photo post: its pid, description, taker (takerId, takerName, roleId),
 * createTime, a boxed score and a list of UnicmfUpload photos.
 */
package com.synerex.kids.certificate.bean;

import java.util.List;

/**
 * A photo post of a school or group: text, who took it and its photos.
 */
public class PhotoBean {
	private String pid;
	private String description;
	private String takerId;
	private String takerName;
	private String roleId;
	/**
	 * createTime is kept as the received string; nothing here parses it.
	 */
	private String createTime;
	/**
	 * score is a boxed Integer, so an unscored post returns null, and unboxing it without a check
	 * throws.
	 */
	private Integer score;
	/**
	 * list stays null when never set, so check it before counting or showing the photos.
	 */
	private List<UnicmfUpload> list;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTakerId() {
		return takerId;
	}

	public void setTakerId(String takerId) {
		this.takerId = takerId;
	}

	public String getTakerName() {
		return takerName;
	}

	public void setTakerName(String takerName) {
		this.takerName = takerName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public List<UnicmfUpload> getList() {
		return list;
	}

	public void setList(List<UnicmfUpload> list) {
		this.list = list;
	}
}
