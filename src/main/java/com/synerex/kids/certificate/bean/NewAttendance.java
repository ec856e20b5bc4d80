/*
 * Plain bean of int counts for one day (total, present, leave, sick leave and absence), plus the
 * percent as a string.
 */
package com.synerex.kids.certificate.bean;

/**
 * The attendance summary of a class for one day (key "total" of /v6/atd/getAtdList.do).
 */
public class NewAttendance {
	/**
	 * Each int reads 0 when the answer left it out.
	 */
	private int totalNum;
	private int realNum;
	private int leaveNum;
	private int sickLeaveNum;
	private int absence;
	/**
	 * percent is kept as received. Nothing here computes it from the counts or checks that the
	 * counts add up to totalNum.
	 */
	private String percent;

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getRealNum() {
		return realNum;
	}

	public void setRealNum(int realNum) {
		this.realNum = realNum;
	}

	public int getLeaveNum() {
		return leaveNum;
	}

	public void setLeaveNum(int leaveNum) {
		this.leaveNum = leaveNum;
	}

	public int getSickLeaveNum() {
		return sickLeaveNum;
	}

	public void setSickLeaveNum(int sickLeaveNum) {
		this.sickLeaveNum = sickLeaveNum;
	}

	public int getAbsence() {
		return absence;
	}

	public void setAbsence(int absence) {
		this.absence = absence;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
