/*
 * Models one user record that can nest: subList and teacherList hold further UnicmfUser entries,
 * so one answer can carry a parent with several babies or classes beneath it. Public sub* fields
 * sit beside the private fields that setters fill. The two overrides feed the inherited
 * AClassAndTeacher contract with a fixed row type and the private loginName. Being Serializable, a
 * user is written out together with its nested lists.
 */
package com.synerex.kids.certificate.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of the v6 API: a parent's login, a baby, a teacher or a principal, told apart by
 * roleId. Name, class, role, icon and login time live in AClassAndTeacher.
 */
public class UnicmfUser extends AClassAndTeacher implements java.io.Serializable {

	/**
	 * The baby or class picked for this login, copied from one entry of subList.
	 */
	public String subPid;
	/**
	 * These sub* fields and subClassList have no getter or setter, so code reads and writes them
	 * by name.
	 */
	public String subClassId;
	public String subClassName;
	public String subSchoolId;
	public String subSchoolName;
	public String subSchoolDesc;
	public String subSchoolLogo;
	/**
	 * Same element type as subList, so a class listed here can itself carry nested users.
	 */
	public List<UnicmfUser> subClassList;
	/**
	 * A plain boolean, false for every new instance, including each entry parsed into a list.
	 */
	public boolean isSelect;
	public String ifPraise;// 是否点赞
	public boolean searchBabyById;
	public boolean yuanZhangCreatClassOk;// 园长已创建班级
	/**
	 * babyBid, classBid and schoolBid are separate from subPid, subClassId and subSchoolId;
	 * nothing in this class copies one set into the other.
	 */
	public String babyBid;
	public String classBid;
	public String schoolBid;

	/**
	 * From here on each private field has a getter and setter pair below, the form bean-style JSON
	 * mapping uses to read and fill it.
	 */
	private String pid;
	private String mainUserId;
	private String roleName;
	private String role;
	private String cnName;
	private String loginName;
	private String loginPwd;
	private String mobile;
	private String phone;
	private String iconUrl;
	/**
	 * sex is an Integer and may be null, while age, heigth and weight are int and read as 0 when
	 * absent.
	 */
	private Integer sex;
	private String birthday;
	private int age;
	private int heigth;
	private int weight;
	private String blood;
	private String allergic;
	private String education;
	private String graduate;
	private String homeAddress;
	private String stayAddress;
	private String parentId;
	private String parentName;
	private String relation;
	private String relatedUserName;
	/**
	 * schoolId, schoolName, schoolDesc and schoolLogo have public sub-prefixed twins above; the
	 * getters here return only the private ones.
	 */
	private String schoolId;
	private String schoolName;
	private String schoolDesc;
	private String schoolLogo;
	/**
	 * enterTime, createTime and readTime are strings kept as sent; nothing here parses them.
	 */
	private String enterTime;
	private String createTime;
	private String readTime;
	/**
	 * type, status, userStatus, smsUsed and ifAdd are int, so 0 also stands for not sent; delFlag,
	 * ifBack, ifHaveClass and unreadNum are Integer and can be null.
	 */
	private int type;
	private int status;
	private int userStatus;
	private int smsUsed;
	private int ifAdd;
	private Integer delFlag;
	private Integer ifBack;
	private Integer ifHaveClass;
	private Integer unreadNum;
	/**
	 * Starts as an empty list, so getSubList is non-null until setSubList is handed null;
	 * setSubList replaces the list rather than adding to it.
	 */
	private List<UnicmfUser> subList = new ArrayList<UnicmfUser>();
	/**
	 * No initializer, so getTeacherList returns null until a list is set.
	 */
	private List<UnicmfUser> teacherList;
	/**
	 * As a field of a Serializable class, it must itself be serializable whenever it is non-null,
	 * or writing the user out fails.
	 */
	private SysChainSchool sysChainSchool;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMainUserId() {
		return mainUserId;
	}

	public void setMainUserId(String mainUserId) {
		this.mainUserId = mainUserId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeigth() {
		return heigth;
	}

	public void setHeigth(int heigth) {
		this.heigth = heigth;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getAllergic() {
		return allergic;
	}

	public void setAllergic(String allergic) {
		this.allergic = allergic;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getGraduate() {
		return graduate;
	}

	public void setGraduate(String graduate) {
		this.graduate = graduate;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getStayAddress() {
		return stayAddress;
	}

	public void setStayAddress(String stayAddress) {
		this.stayAddress = stayAddress;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getRelatedUserName() {
		return relatedUserName;
	}

	public void setRelatedUserName(String relatedUserName) {
		this.relatedUserName = relatedUserName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolDesc() {
		return schoolDesc;
	}

	public void setSchoolDesc(String schoolDesc) {
		this.schoolDesc = schoolDesc;
	}

	public String getSchoolLogo() {
		return schoolLogo;
	}

	public void setSchoolLogo(String schoolLogo) {
		this.schoolLogo = schoolLogo;
	}

	public String getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(String enterTime) {
		this.enterTime = enterTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public int getSmsUsed() {
		return smsUsed;
	}

	public void setSmsUsed(int smsUsed) {
		this.smsUsed = smsUsed;
	}

	public int getIfAdd() {
		return ifAdd;
	}

	public void setIfAdd(int ifAdd) {
		this.ifAdd = ifAdd;
	}

	public Integer getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}

	public Integer getIfBack() {
		return ifBack;
	}

	public void setIfBack(Integer ifBack) {
		this.ifBack = ifBack;
	}

	public Integer getIfHaveClass() {
		return ifHaveClass;
	}

	public void setIfHaveClass(Integer ifHaveClass) {
		this.ifHaveClass = ifHaveClass;
	}

	public Integer getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(Integer unreadNum) {
		this.unreadNum = unreadNum;
	}

	/**
	 * Returns the live list, so adding to the result changes this user's subList.
	 */
	public List<UnicmfUser> getSubList() {
		return subList;
	}

	/**
	 * Stores the given reference, so later changes made through the caller's list show up here
	 * too.
	 */
	public void setSubList(List<UnicmfUser> subList) {
		this.subList = subList;
	}

	public List<UnicmfUser> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<UnicmfUser> teacherList) {
		this.teacherList = teacherList;
	}

	public SysChainSchool getSysChainSchool() {
		return sysChainSchool;
	}

	public void setSysChainSchool(SysChainSchool sysChainSchool) {
		this.sysChainSchool = sysChainSchool;
	}

	/**
	 * A user in the address book is always a teacher row.
	 */
	@Override
	public int getDateType() {
		// Fixed for every instance whatever the other fields hold, so this class never reports
		// another row type.
		return 1;
	}

	/**
	 * The login name is the phone number shown under the name in the address book.
	 */
	@Override
	public String getUserLoginName() {
		// Reads the private loginName, not any public sub* field, so it is null until setLoginName
		// runs.
		return loginName;
	}
}
