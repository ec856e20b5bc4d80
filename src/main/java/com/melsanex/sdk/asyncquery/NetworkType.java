/*
 * Lists network kinds, each pairing a numeric index (-1 for invalid, 0 to 4 otherwise) with a
 * display name returned by the getters.
 */
package com.melsanex.sdk.asyncquery;

/** 网络类型 */
public enum NetworkType {

	_INVALID(-1, "--"), _WIFI(0, "WIFI"), _WAP(1, "WAP"), _2G(2, "2G"), _3G(3, "3G"), _MOBILE(4, "MOBILE");

	private int index;
	private String name;

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	private NetworkType(int index, String name) {
		this.index = index;
		this.name = name;
	}
}
