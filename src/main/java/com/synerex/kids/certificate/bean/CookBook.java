/*
 * Serializable wrapper around a list of Attach rows; the list is null when never set.
 */
package com.synerex.kids.certificate.bean;

import java.util.List;

/**
 * A cookbook entry of a notice: its attached files.
 */
public class CookBook implements java.io.Serializable {
	private List<Attach> attach;

	public List<Attach> getAttach() {
		return attach;
	}

	public void setAttach(List<Attach> attach) {
		this.attach = attach;
	}
}
