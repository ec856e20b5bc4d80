/*
 * Plain bean for one points rule: a type code, its display name, a detail text and a count.
 */
package com.synerex.kids.certificate.bean;

/**
 * One rule of earning points.
 */
public class JfRuleBean {
	private String type;
	private String typeName;
	private String detail;
	/**
	 * count is a boxed Integer, so it is null when absent, and unboxing it without a check throws
	 * a NullPointerException.
	 */
	private Integer count;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
