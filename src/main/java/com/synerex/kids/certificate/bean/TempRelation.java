/*
 * Holds one relation choice: name is a public field with no accessors, while sname and the int
 * isSelect are read and written through getter and setter pairs.
 */
package com.synerex.kids.certificate.bean;

/**
 * A relation a family member can take (father, mother, ...).
 */
public class TempRelation {
	public String name;
	private String sname;
	private int isSelect;

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
}
