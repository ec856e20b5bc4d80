/*
 * Extends ResultBase and adds the list of UnicmfClass rows.
 */
package com.synerex.kids.certificate.bean;

import com.http.request.client.ResultBase;

import java.util.List;

/**
 * The answer of /v6/address/getClassList.do: the classes of a school under "data".
 */
public class CalssBean extends ResultBase {
	private List<UnicmfClass> data;

	public List<UnicmfClass> getData() {
		return data;
	}

	public void setData(List<UnicmfClass> data) {
		this.data = data;
	}

	/**
	 * How many classes the school has.
	 */
	public int getClassCount() {
		// A response without data gives 0 classes instead of throwing.
		return data == null ? 0 : data.size();
	}
}
