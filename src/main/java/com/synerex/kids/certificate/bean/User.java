/*
 * Holds one person record in two shapes: babies use the first block of fields and teachers add the
 * ID, education and contact fields. getBabyParams and getTeacherParams turn the record back into a
 * string-keyed map, renaming id to _id and clsName to Class and replacing null strings with empty
 * ones through text. Int counters go in as boxed numbers. Being Serializable, the record can be
 * passed whole between components.
 */
package com.synerex.kids.certificate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

/**
 * A baby or a teacher of the old /users API, also kept in the local baby table (BabyDAO).
 */
public class User implements java.io.Serializable {
	private String id;
	private String name;
	private String phone;
	private String photo;
	private String pinyin;
	private String password;
	private String sex;
	private String birthday;
	private String admission;
	private String clsName;
	private String blood;
	private String kindergarten;
	private String address;
	private int newPhotoCnt;
	private String type;
	/**
	 * __v, sms_used and sms_count keep their underscore names and their accessors follow them
	 * (get__v, getSms_used), so the property names stay the keys the param maps use.
	 */
	private int __v;
	private int sms_used;
	private int sms_count;
	/** Teachers only: ID card number, education and contacts */
	private String ID;
	private String education;
	private String email;
	private String emergencyCall;
	private String graduate;
	private String nation;
	private String other;

	/**
	 * An empty constructor lets a parser create the object first and then fill it through the
	 * setters.
	 */
	public User() {
	}

	/**
	 * The argument order does not follow the field order: phone comes first and id thirteenth, and
	 * since most arguments are String the compiler cannot catch a swap, so callers must match
	 * positions.
	 */
	public User(String phone, String photo, String name, String pinyin,
			String password, String sex, String birthday, String admission,
			String clsName, String blood, String kindergarten, String address,
			String id, int newPhotoCnt, String type, int __v, int sms_used,
			int sms_count) {
		this.phone = phone;
		this.photo = photo;
		this.name = name;
		this.pinyin = pinyin;
		this.password = password;
		this.sex = sex;
		this.birthday = birthday;
		this.admission = admission;
		this.clsName = clsName;
		this.blood = blood;
		this.kindergarten = kindergarten;
		this.address = address;
		this.id = id;
		this.newPhotoCnt = newPhotoCnt;
		this.type = type;
		this.__v = __v;
		this.sms_used = sms_used;
		this.sms_count = sms_count;
	}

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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAdmission() {
		return admission;
	}

	public void setAdmission(String admission) {
		this.admission = admission;
	}

	public String getClsName() {
		return clsName;
	}

	/** The server sends the class as "Class" (the name the params use). */
	@JSONField(alternateNames = {"Class"})
	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getKindergarten() {
		return kindergarten;
	}

	public void setKindergarten(String kindergarten) {
		this.kindergarten = kindergarten;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getNewPhotoCnt() {
		return newPhotoCnt;
	}

	public void setNewPhotoCnt(int newPhotoCnt) {
		this.newPhotoCnt = newPhotoCnt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int get__v() {
		return __v;
	}

	public void set__v(int __v) {
		this.__v = __v;
	}

	public int getSms_used() {
		return sms_used;
	}

	public void setSms_used(int sms_used) {
		this.sms_used = sms_used;
	}

	public int getSms_count() {
		return sms_count;
	}

	public void setSms_count(int sms_count) {
		this.sms_count = sms_count;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmergencyCall() {
		return emergencyCall;
	}

	public void setEmergencyCall(String emergencyCall) {
		this.emergencyCall = emergencyCall;
	}

	public String getGraduate() {
		return graduate;
	}

	public void setGraduate(String graduate) {
		this.graduate = graduate;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * The baby as the /users actions take it (the keys the contact list sends for each baby).
	 */
	public Map<String, Object> getBabyParams() {
		// Builds a new HashMap on each call, so callers may change it freely, and iterating it
		// does not follow the order of these puts.
		Map<String, Object> params = new HashMap<String, Object>();
		// A null id becomes an empty string, so the _id key is always present.
		params.put("_id", text(id));
		// Autoboxed to Integer, as are newPhotoCnt, sms_used and sms_count, so these values are
		// never null and are 0 when never set.
		params.put("__v", __v);
		params.put("name", text(name));
		params.put("phone", text(phone));
		params.put("photo", text(photo));
		params.put("pinyin", text(pinyin));
		params.put("password", text(password));
		params.put("sex", text(sex));
		params.put("birthday", text(birthday));
		params.put("admission", text(admission));
		// clsName goes out under Class, the same name setClsName also accepts when reading.
		params.put("Class", text(clsName));
		params.put("blood", text(blood));
		params.put("kindergarten", text(kindergarten));
		params.put("address", text(address));
		params.put("newPhotoCnt", newPhotoCnt);
		params.put("type", text(type));
		params.put("sms_used", sms_used);
		params.put("sms_count", sms_count);
		return params;
	}

	/**
	 * The teacher as the /users actions take it (the keys a notice sends for its sender).
	 */
	public Map<String, Object> getTeacherParams() {
		// Sends the teacher set: the keys the baby map shares plus education, email,
		// emergencyCall, graduate, ID, nation and other, but without admission, blood or address.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("_id", text(id));
		params.put("__v", __v);
		params.put("birthday", text(birthday));
		params.put("Class", text(clsName));
		params.put("education", text(education));
		params.put("email", text(email));
		params.put("emergencyCall", text(emergencyCall));
		params.put("graduate", text(graduate));
		// ID is a key of its own next to _id, taken from a different field.
		params.put("ID", text(ID));
		params.put("kindergarten", text(kindergarten));
		params.put("name", text(name));
		params.put("nation", text(nation));
		params.put("newPhotoCnt", newPhotoCnt);
		params.put("other", text(other));
		params.put("password", text(password));
		params.put("phone", text(phone));
		params.put("photo", text(photo));
		params.put("pinyin", text(pinyin));
		params.put("sex", text(sex));
		params.put("sms_count", sms_count);
		params.put("sms_used", sms_used);
		params.put("type", text(type));
		return params;
	}

	/** A missing value is sent as an empty one */
	private static String text(String value) {
		// Only null is replaced; an empty or blank value passes through unchanged.
		return value == null ? "" : value;
	}
}
