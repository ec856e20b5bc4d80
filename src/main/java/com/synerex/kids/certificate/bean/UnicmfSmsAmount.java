/*
 * Holds one int SMS count, which reads as 0 when never set.
 */
package com.synerex.kids.certificate.bean;

/**
 * The number of SMS a school may send.
 */
public class UnicmfSmsAmount {
	private int smsCount;

	public int getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(int smsCount) {
		this.smsCount = smsCount;
	}
}
