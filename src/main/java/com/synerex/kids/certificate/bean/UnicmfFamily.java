/*
 * Plain data holder for a family's member slots, deletion flag, creator and create/update times.
 * Every accessor reads or writes its field directly, with no checks and no copies, so a caller and
 * this object share whatever list or timestamp is passed in. The six slot prefixes (father,
 * mother, grandpa, grandma, maternalGrandpa, maternalGrandma) followed by Id, Name or Logo match
 * the JSON keys that BabyGroupFriendsList reads when it turns family entries into friends.
 */
package com.synerex.kids.certificate.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Family record for one household: an id, name and avatar per relative (father, mother, both pairs
 * of grandparents) plus the children in babyList. Being Serializable, it can travel as an Intent
 * or Bundle extra. No field is validated; babyList starts empty and every other field as null.
 */
public class UnicmfFamily implements Serializable {
	/**
	 * Kept apart from the six per-relative ids below; it stays null until setPid is called.
	 */
	private String pid;
	/**
	 * Free-form string: nothing in this class limits it to a fixed set of values.
	 */
	private String relationType;//关系
	/** 父亲Id */
	private String fatherId;
	/** 母亲Id */
	private String motherId;
	/** 爷爷Id */
	private String grandpaId;
	/** 奶奶Id */
	private String grandmaId;
	/** 外公Id */
	private String maternalGrandpaId;
	/** 外婆Id */
	private String maternalGrandmaId;

	/** 是否删除 */
	private Integer delFlag;
	/** 父亲姓名 */
	private String fatherName;
	/** 父亲头像 */
	private String fatherLogo;
	/** 母亲姓名 */
	private String motherName;
	/** 母亲头像 */
	private String motherLogo;
	/** 爷爷姓名 */
	private String grandpaName;
	/** 爷爷头像 */
	private String grandpaLogo;
	/** 奶奶姓名 */
	private String grandmaName;
	/** 奶奶头像 */
	private String grandmaLogo;
	/** 外公姓名 */
	private String maternalGrandpaName;
	/** 外公头像 */
	private String maternalGrandpaLogo;
	/** 外婆姓名 */
	private String maternalGrandmaName;
	/** 外婆头像 */
	private String maternalGrandmaLogo;
	
	/**
	 * Stored on its own; the class does not require it to equal any of the relative ids.
	 */
	private String creatorId;
	
	
	/**
	 * Because the list is created here, getBabyList returns a usable empty list until setBabyList
	 * replaces it. Serializing an instance that holds children also needs each UnicmfUser to be
	 * Serializable, otherwise writeObject throws NotSerializableException.
	 */
	private List<UnicmfUser> babyList = new ArrayList<UnicmfUser>();
	
	/**
	 * java.sql.Timestamp is Serializable, so both times survive when the object is passed as an
	 * extra; both stay null until set.
	 */
	private Timestamp createTime;
	private Timestamp updateTime;
	public String getRelationType() {
		return relationType;
	}
	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getFatherId() {
		return fatherId;
	}
	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}
	public String getMotherId() {
		return motherId;
	}
	public void setMotherId(String motherId) {
		this.motherId = motherId;
	}
	public String getGrandpaId() {
		return grandpaId;
	}
	public void setGrandpaId(String grandpaId) {
		this.grandpaId = grandpaId;
	}
	public String getGrandmaId() {
		return grandmaId;
	}
	public void setGrandmaId(String grandmaId) {
		this.grandmaId = grandmaId;
	}
	public String getMaternalGrandpaId() {
		return maternalGrandpaId;
	}
	public void setMaternalGrandpaId(String maternalGrandpaId) {
		this.maternalGrandpaId = maternalGrandpaId;
	}
	public String getMaternalGrandmaId() {
		return maternalGrandmaId;
	}
	public void setMaternalGrandmaId(String maternalGrandmaId) {
		this.maternalGrandmaId = maternalGrandmaId;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public Timestamp getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * Boxed Integer, so it can be null as well as any number; unboxing it to int while it is null
	 * throws NullPointerException.
	 */
	public Integer getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}
	public String getFatherName() {
		return fatherName;
	}
	public void setFatherName(String fatherName) {
		this.fatherName = fatherName;
	}
	public String getFatherLogo() {
		return fatherLogo;
	}
	public void setFatherLogo(String fatherLogo) {
		this.fatherLogo = fatherLogo;
	}
	public String getMotherName() {
		return motherName;
	}
	public void setMotherName(String motherName) {
		this.motherName = motherName;
	}
	public String getMotherLogo() {
		return motherLogo;
	}
	public void setMotherLogo(String motherLogo) {
		this.motherLogo = motherLogo;
	}
	public String getGrandpaName() {
		return grandpaName;
	}
	public void setGrandpaName(String grandpaName) {
		this.grandpaName = grandpaName;
	}
	public String getGrandpaLogo() {
		return grandpaLogo;
	}
	public void setGrandpaLogo(String grandpaLogo) {
		this.grandpaLogo = grandpaLogo;
	}
	public String getGrandmaName() {
		return grandmaName;
	}
	public void setGrandmaName(String grandmaName) {
		this.grandmaName = grandmaName;
	}
	public String getGrandmaLogo() {
		return grandmaLogo;
	}
	public void setGrandmaLogo(String grandmaLogo) {
		this.grandmaLogo = grandmaLogo;
	}
	public String getMaternalGrandpaName() {
		return maternalGrandpaName;
	}
	public void setMaternalGrandpaName(String maternalGrandpaName) {
		this.maternalGrandpaName = maternalGrandpaName;
	}
	public String getMaternalGrandpaLogo() {
		return maternalGrandpaLogo;
	}
	public void setMaternalGrandpaLogo(String maternalGrandpaLogo) {
		this.maternalGrandpaLogo = maternalGrandpaLogo;
	}
	public String getMaternalGrandmaName() {
		return maternalGrandmaName;
	}
	public void setMaternalGrandmaName(String maternalGrandmaName) {
		this.maternalGrandmaName = maternalGrandmaName;
	}
	public String getMaternalGrandmaLogo() {
		return maternalGrandmaLogo;
	}
	public void setMaternalGrandmaLogo(String maternalGrandmaLogo) {
		this.maternalGrandmaLogo = maternalGrandmaLogo;
	}
	/**
	 * Returns the stored list itself, not a copy: adding or removing children through it changes
	 * this family directly.
	 */
	public List<UnicmfUser> getBabyList() {
		return babyList;
	}
	/**
	 * Keeps the caller's list by reference; passing null makes later getBabyList calls return null
	 * instead of an empty list.
	 */
	public void setBabyList(List<UnicmfUser> babyList) {
		this.babyList = babyList;
	}
	public String getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}
	
}
