/*
 * Pairs an option's text with a boolean selected state; isSelect and setSelect give the select
 * field the usual boolean property form.
 */
package com.synerex.kids.certificate.bean;

/**
 * One choice in a list of options (education, post).
 */
public class TmepBean {
	private String content;
	private boolean select;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
