/*
 * Serializable bean with a baby's id, name, phone, photo and kindergarten, each a string stored as
 * given and returned unchanged.
 */
package com.synerex.kids.certificate.bean;

/**
 * A baby row of the old attendance screens.
 */
public class Attendance implements java.io.Serializable {
	/**
	 * id is a String, so rows must be compared with equals rather than ==.
	 */
	private String id;
	private String name;
	private String phone;
	private String photo;
	private String kindergarten;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getKindergarten() {
		return kindergarten;
	}

	public void setKindergarten(String kindergarten) {
		this.kindergarten = kindergarten;
	}
}
