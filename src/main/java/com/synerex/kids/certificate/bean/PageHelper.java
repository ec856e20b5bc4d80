/*
 * Generic page holder. size is a separate int field, not derived from list, so it can differ from
 * list.size().
 */
package com.synerex.kids.certificate.bean;

import java.util.List;

/**
 * One page of a list answer: the rows and their number.
 */
public class PageHelper<T> {
	private List<T> list;
	private int size;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
