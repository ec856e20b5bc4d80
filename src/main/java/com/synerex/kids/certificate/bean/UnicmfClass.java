package com.synerex.kids.certificate.bean;

import java.sql.Timestamp;

/**
 * <strong>Title : UnicmfClass.java<br></strong>
 */
public class UnicmfClass extends AClassAndTeacher implements
		java.io.Serializable {

	/**
	 * Public and left out of equals, hashCode and toString, so two instances that differ only in
	 * creatorId or kingId compare equal and print alike.
	 */
	public String creatorId;
	public String kingId;
	private String pid;
	private String bid;
	private String code;
	private String name;
	private Integer total;
	private String description;
	private String schoolId;
	private Timestamp createTime;
	private Timestamp updateTime;
	private Integer delFlag;
	/**
	 * The teacher and SMS counters below, like select, are never set by the full constructor and
	 * stay null until their setters run.
	 */
	private Integer teacherNum; //班主任数量
	private String teacherName; //班主任姓名
	private Integer smsCount;// 短信条数
	private Integer smsUsed;// 已用条数
	private Integer select;
	/**
	 * Overrides the parent's accessor. select is stored only in this class and plays no part in
	 * equality.
	 */
	@Override
	public Integer getSelect() {
		return select;
	}
	@Override
	public void setSelect(Integer select) {
		this.select = select;
	}
	
	public Integer getTeacherNum() {
		return teacherNum;
	}

	public void setTeacherNum(Integer teacherNum) {
		this.teacherNum = teacherNum;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public Integer getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(Integer smsCount) {
		this.smsCount = smsCount;
	}

	public Integer getSmsUsed() {
		return smsUsed;
	}

	public void setSmsUsed(Integer smsUsed) {
		this.smsUsed = smsUsed;
	}

	public UnicmfClass() {
	}

	/**
	 * Always returns null for a class, so any caller going through the parent's login-name method
	 * must accept null here.
	 */
	@Override
	public String getUserLoginName() {

		return null;
	}

	/**
	 * Sets only the ten persisted columns. creatorId, kingId, the teacher fields, the SMS counters
	 * and select keep their defaults.
	 */
	public UnicmfClass(String pid, String bid, String code, String name,
			Integer total, String description, String schoolId,
			Timestamp createTime, Timestamp updateTime, Integer delFlag) {
		this.pid = pid;
		this.bid = bid;
		this.code = code;
		this.name = name;
		this.total = total;
		this.description = description;
		this.schoolId = schoolId;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.delFlag = delFlag;
	}

	/**
	 * Setter method for <tt>pid</tt>.
	 * 
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * Getter method for <tt>pid</tt>.
	 * 
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * Setter method for <tt>bid</tt>.
	 * 
	 * @param bid
	 *            the bid to set
	 */
	public void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * Getter method for <tt>bid</tt>.
	 * 
	 * @return the bid
	 */
	public String getBid() {
		return bid;
	}

	/**
	 * Setter method for <tt>code</tt>.
	 * 
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Getter method for <tt>code</tt>.
	 * 
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Setter method for <tt>name</tt>.
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Getter method for <tt>name</tt>.
	 * 
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Setter method for <tt>total</tt>.
	 * 
	 * @param total
	 *            the total to set
	 */
	public void setTotal(Integer total) {
		this.total = total;
	}

	/**
	 * Getter method for <tt>total</tt>.
	 * 
	 * @return the total
	 */
	public Integer getTotal() {
		return total;
	}

	/**
	 * Setter method for <tt>description</tt>.
	 * 
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Getter method for <tt>description</tt>.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Setter method for <tt>schoolId</tt>.
	 * 
	 * @param schoolId
	 *            the schoolId to set
	 */
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * Getter method for <tt>schoolId</tt>.
	 * 
	 * @return the schoolId
	 */
	public String getSchoolId() {
		return schoolId;
	}

	/**
	 * Setter method for <tt>createTime</tt>.
	 * 
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	/**
	 * Getter method for <tt>createTime</tt>.
	 * 
	 * @return the createTime
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}

	/**
	 * Setter method for <tt>updateTime</tt>.
	 * 
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Getter method for <tt>updateTime</tt>.
	 * 
	 * @return the updateTime
	 */
	public Timestamp getUpdateTime() {
		return updateTime;
	}

	/**
	 * Setter method for <tt>delFlag</tt>.
	 * 
	 * @param delFlag
	 *            the delFlag to set
	 */
	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}

	/**
	 * Getter method for <tt>delFlag</tt>.
	 * 
	 * @return the delFlag
	 */
	public Integer getDelFlag() {
		return delFlag;
	}

	/**
	 * Method 'toString'
	 * 
	 * @see org.apache.commons.lang.builder.ToStringBuilder#toString()
	 * @return String
	 */
	public String toString() {
		// Prints only the ten constructor fields, so teacher and SMS values never appear in this
		// output.
		return new org.apache.commons.lang.builder.ToStringBuilder(
				this)
				.append("Pid", getPid())
				.append("Bid", getBid()).append("Code", getCode())
				.append("Name", getName())
				.append("Total", getTotal())
				.append("Description", getDescription())
				.append("SchoolId", getSchoolId())
				.append("CreateTime", getCreateTime())
				.append("UpdateTime", getUpdateTime())
				.append("DelFlag", getDelFlag()).toString();
	}

	/**
	 * Method 'hashCode'
	 * 
	 * @see org.apache.commons.lang.builder.HashCodeBuilder#hashCode()
	 * @return int
	 */
	public int hashCode() {
		// Must hash exactly the fields equals compares. All of them are mutable, so changing one
		// while the object is in a HashSet or is a HashMap key leaves it unreachable there.
		return new org.apache.commons.lang.builder.HashCodeBuilder()
				.append(getPid()).append(getBid())
				.append(getCode()).append(getName()).append(getTotal())
				.append(getDescription()).append(getSchoolId())
				.append(getCreateTime()).append(getUpdateTime())
				.append(getDelFlag())
				.toHashCode();
	}

	/**
	 * Method 'equals'
	 * 
	 * @see org.apache.commons.lang.builder.EqualsBuilder#equals(Object)
	 * @param _oth
	 *            Object
	 * @return boolean
	 */
	public boolean equals(Object _oth) {
		// A null argument fails this instanceof test and returns false. Subclass instances pass it
		// and can compare equal.
		if (!(_oth instanceof UnicmfClass))
			return false;
		if (this == _oth)
			return true;
		final UnicmfClass _cast = (UnicmfClass) _oth;
		return new org.apache.commons.lang.builder.EqualsBuilder()
				.append(getPid(), _cast.getPid())
				.append(getBid(), _cast.getBid())
				.append(getCode(), _cast.getCode())
				.append(getName(), _cast.getName())
				.append(getTotal(), _cast.getTotal())
				.append(getDescription(), _cast.getDescription())
				.append(getSchoolId(), _cast.getSchoolId())
				.append(getCreateTime(), _cast.getCreateTime())
				.append(getUpdateTime(), _cast.getUpdateTime())
				.append(getDelFlag(), _cast.getDelFlag())
				.isEquals();
	}
	
	/**
	 * getId and getClassId both return pid, so changing pid changes both at once.
	 */
	public String getId() {
		return this.pid;
	}
	
	public String getClassId() {
		return this.pid;
	}
	/**
	 * Unboxes total. When total is null, for instance after the no-arg constructor, this throws
	 * NullPointerException.
	 */
	public int getStuForClass() {
		return total;
	}
	/**
	 * Returns teacherName, which stays null unless setTeacherName was called.
	 */
	public String getTeaForClass() {
		return teacherName;
	}
	public String getClassName() {
		return name;
	}
	
	/**
	 * Fixed at 4 for every instance, whatever the field values.
	 */
	public int getDateType() {
		return 4;
	}
	
	/**
	 * Returns the single schoolId as it is, despite the plural name.
	 */
	public String getSchoolIds() {
		return schoolId;
	}
}
