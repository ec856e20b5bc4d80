/*
 * Holds a contact's display name and phone number as two strings, with no formatting or checks on
 * the number.
 */
package com.synerex.kids.certificate.bean;

/**
 * A name and phone number picked from the phone book.
 */
public class Contact {
	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
