/*
 * Holds one address book row as a flat Serializable bean. dateType says which kind of row it is.
 * The getters and setters only store and return values, and nothing ties a field to dateType.
 * Callers must therefore check dateType before trusting the class fields, the teacher fields or
 * wzwTeacherNum.
 */
package com.synerex.kids.certificate.bean;

/**
 * One row of the address book: a teacher (UnicmfUser), a class (UnicmfClass) or the
 * "teachers without a post" entry that holds only a count.
 */
public class AClassAndTeacher implements java.io.Serializable {

	/** 1 老师, 2 未职务老师, 4 班级 */
	private int dateType;
	/**
	 * The int fields read 0 when never set, so a missing count cannot be told apart from a real
	 * zero.
	 */
	private int wzwTeacherNum;// 未职务老师人数
	private String classId;
	private String className;
	private String name;
	private String roleId;
	private String icon;
	private String loginTime;
	private String roName;// 职务
	private String userLoginName;
	private String schoolIds;
	private String teaForClass;// 班主任
	private int stuForClass;// 学生人数
	private boolean newUsers;
	/**
	 * select is a boxed Integer, so it stays null until set, unlike the int fields. Unboxing it
	 * without a null check throws a NullPointerException.
	 */
	private Integer select;

	/**
	 * Returns 0 for a row whose type was never set, which matches none of 1, 2 or 4.
	 */
	public int getDateType() {
		return dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public int getWzwTeacherNum() {
		return wzwTeacherNum;
	}

	public void setWzwTeacherNum(int wzwTeacherNum) {
		this.wzwTeacherNum = wzwTeacherNum;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getRoName() {
		return roName;
	}

	public void setRoName(String roName) {
		this.roName = roName;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getSchoolIds() {
		return schoolIds;
	}

	public void setSchoolIds(String schoolIds) {
		this.schoolIds = schoolIds;
	}

	public String getTeaForClass() {
		return teaForClass;
	}

	public void setTeaForClass(String teaForClass) {
		this.teaForClass = teaForClass;
	}

	public int getStuForClass() {
		return stuForClass;
	}

	public void setStuForClass(int stuForClass) {
		this.stuForClass = stuForClass;
	}

	public boolean isNewUsers() {
		return newUsers;
	}

	public void setNewUsers(boolean newUsers) {
		this.newUsers = newUsers;
	}

	public Integer getSelect() {
		return select;
	}

	public void setSelect(Integer select) {
		this.select = select;
	}
}
