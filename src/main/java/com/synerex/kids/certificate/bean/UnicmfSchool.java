/*
 * Holds one school row: public loginName and schoolName fields with no accessors, then private id,
 * name, area, kingId, Integer counts of classes, teachers and students, and an Integer select
 * marker.
 */
package com.synerex.kids.certificate.bean;

/**
 * A school (kindergarten) as the search and group actions list it.
 */
public class UnicmfSchool {
	public String loginName;
	public String schoolName;
	private String pid;
	private String cnName;
	private String area;
	private String kingId;
	/**
	 * The three counts are Integer, so a missing count is null, not 0.
	 */
	private Integer classNum;
	private Integer teaNum;
	private Integer stuNum;
	/**
	 * Kept as an Integer, so besides its numeric values it is null when never set.
	 */
	private Integer select;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getKingId() {
		return kingId;
	}

	public void setKingId(String kingId) {
		this.kingId = kingId;
	}

	public Integer getClassNum() {
		return classNum;
	}

	public void setClassNum(Integer classNum) {
		this.classNum = classNum;
	}

	public Integer getTeaNum() {
		return teaNum;
	}

	public void setTeaNum(Integer teaNum) {
		this.teaNum = teaNum;
	}

	public Integer getStuNum() {
		return stuNum;
	}

	public void setStuNum(Integer stuNum) {
		this.stuNum = stuNum;
	}

	public Integer getSelect() {
		return select;
	}

	public void setSelect(Integer select) {
		this.select = select;
	}
}
