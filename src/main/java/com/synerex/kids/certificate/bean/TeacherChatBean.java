/*
 * Holds one row of a parent's chat list: the teacher's id and name, the class it belongs to, an
 * icon url, the last chat time kept as the text sent, and a message count, each read and written
 * through a plain getter and setter pair.
 */
package com.synerex.kids.certificate.bean;

/**
 * One teacher a parent has chatted with, with the number of messages.
 */
public class TeacherChatBean {
	private String teacherId;
	private String teacherName;
	private String classId;
	private String className;
	private String iconUrl;
	private String lastTime;
	/**
	 * Boxed, so a count the answer leaves out stays null rather than 0, and callers that unbox it
	 * must check for null first.
	 */
	private Integer chatNum;

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public Integer getChatNum() {
		return chatNum;
	}

	public void setChatNum(Integer chatNum) {
		this.chatNum = chatNum;
	}
}
