package com.synerex.kids.certificate.bean;

/**
 * <strong>Title : UnicmfUpload.java<br></strong>
 */
public class UnicmfUpload implements java.io.Serializable  {

	/**
	 * Overrides none of equals, hashCode or toString, so instances compare by identity. Two
	 * uploads with the same pid count as different in a Set or in List.contains, including inside
	 * UnicmfMessage's photoList.
	 */
	private String pid; 
	private String bid; 
	private String userId; 
	private String userName; 
	private String takerId; 
	private String takerName; 
	/**
	 * The three image URL fields are independent. Setting one leaves the other two untouched, and
	 * they may still be null.
	 */
	private String imgHurl; 
	private String imgMurl; 
	private String imgLurl; 
	private String fileUrl; 
	private String fileType; 
	private String stype; 
	/**
	 * Integer, so an unknown size is null. Unboxing it into an int throws NullPointerException.
	 */
	private Integer fileSize; 
	private String photoDesc; 
	private String classId; 
	private String schoolId; 
	/**
	 * The times are Strings here, matching UnicmfMessage. Nothing in this class parses or checks
	 * them.
	 */
	private String createTime; 
	private String updateTime; 
	private Integer delFlag; 
	/**
	 * Not set by the full constructor. It stays null unless setFileName is called.
	 */
	private String fileName;
	private int order;// 上传时的顺序号
    
	/**
	 * Leaves every field null, fileSize and delFlag included.
	 */
	public UnicmfUpload() {
	}

	/**
	 * Parameters follow field declaration order up to delFlag. Twelve Strings come before
	 * fileSize, so swapped neighbours compile and land in the wrong field.
	 */
	public UnicmfUpload(
		String pid,
		String bid,
		String userId,
		String userName,
		String takerId,
		String takerName,
		String imgHurl,
		String imgMurl,
		String imgLurl,
		String fileUrl,
		String fileType,
		String stype,
		Integer fileSize,
		String photoDesc,
		String classId,
		String schoolId,
		String createTime,
		String updateTime,
		Integer delFlag
	) {
		this.pid = pid;
		this.bid = bid;
		this.userId = userId;
		this.userName = userName;
		this.takerId = takerId;
		this.takerName = takerName;
		this.imgHurl = imgHurl;
		this.imgMurl = imgMurl;
		this.imgLurl = imgLurl;
		this.fileUrl = fileUrl;
		this.fileType = fileType;
		this.stype = stype;
		this.fileSize = fileSize;
		this.photoDesc = photoDesc;
		this.classId = classId;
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
	 * Setter method for <tt>userId</tt>.
	 * 
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Getter method for <tt>userId</tt>.
	 * 
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * Setter method for <tt>userName</tt>.
	 * 
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Getter method for <tt>userName</tt>.
	 * 
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * Setter method for <tt>takerId</tt>.
	 * 
	 * @param takerId
	 *            the takerId to set
	 */
	public void setTakerId(String takerId) {
		this.takerId = takerId;
	}

	/**
	 * Getter method for <tt>takerId</tt>.
	 * 
	 * @return the takerId
	 */
	public String getTakerId() {
		return takerId;
	}
	
	/**
	 * Setter method for <tt>takerName</tt>.
	 * 
	 * @param takerName
	 *            the takerName to set
	 */
	public void setTakerName(String takerName) {
		this.takerName = takerName;
	}

	/**
	 * Getter method for <tt>takerName</tt>.
	 * 
	 * @return the takerName
	 */
	public String getTakerName() {
		return takerName;
	}
	
	/**
	 * Setter method for <tt>imgHurl</tt>.
	 * 
	 * @param imgHurl
	 *            the imgHurl to set
	 */
	public void setImgHurl(String imgHurl) {
		this.imgHurl = imgHurl;
	}

	/**
	 * Getter method for <tt>imgHurl</tt>.
	 * 
	 * @return the imgHurl
	 */
	public String getImgHurl() {
		return imgHurl;
	}
	
	/**
	 * Setter method for <tt>imgMurl</tt>.
	 * 
	 * @param imgMurl
	 *            the imgMurl to set
	 */
	public void setImgMurl(String imgMurl) {
		this.imgMurl = imgMurl;
	}

	/**
	 * Getter method for <tt>imgMurl</tt>.
	 * 
	 * @return the imgMurl
	 */
	public String getImgMurl() {
		return imgMurl;
	}
	
	/**
	 * Setter method for <tt>imgLurl</tt>.
	 * 
	 * @param imgLurl
	 *            the imgLurl to set
	 */
	public void setImgLurl(String imgLurl) {
		this.imgLurl = imgLurl;
	}

	/**
	 * Getter method for <tt>imgLurl</tt>.
	 * 
	 * @return the imgLurl
	 */
	public String getImgLurl() {
		return imgLurl;
	}
	
	/**
	 * Setter method for <tt>fileUrl</tt>.
	 * 
	 * @param fileUrl
	 *            the fileUrl to set
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * Getter method for <tt>fileUrl</tt>.
	 * 
	 * @return the fileUrl
	 */
	public String getFileUrl() {
		return fileUrl;
	}
	
	/**
	 * Setter method for <tt>fileType</tt>.
	 * 
	 * @param fileType
	 *            the fileType to set
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Getter method for <tt>fileType</tt>.
	 * 
	 * @return the fileType
	 */
	public String getFileType() {
		return fileType;
	}
	
	/**
	 * Setter method for <tt>stype</tt>.
	 * 
	 * @param stype
	 *            the stype to set
	 */
	public void setStype(String stype) {
		this.stype = stype;
	}

	/**
	 * Getter method for <tt>stype</tt>.
	 * 
	 * @return the stype
	 */
	public String getStype() {
		return stype;
	}
	
	/**
	 * Setter method for <tt>fileSize</tt>.
	 * 
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Getter method for <tt>fileSize</tt>.
	 * 
	 * @return the fileSize
	 */
	public Integer getFileSize() {
		return fileSize;
	}
	
	/**
	 * Setter method for <tt>photoDesc</tt>.
	 * 
	 * @param photoDesc
	 *            the photoDesc to set
	 */
	public void setPhotoDesc(String photoDesc) {
		this.photoDesc = photoDesc;
	}

	/**
	 * Getter method for <tt>photoDesc</tt>.
	 * 
	 * @return the photoDesc
	 */
	public String getPhotoDesc() {
		return photoDesc;
	}
	
	/**
	 * Setter method for <tt>classId</tt>.
	 * 
	 * @param classId
	 *            the classId to set
	 */
	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * Getter method for <tt>classId</tt>.
	 * 
	 * @return the classId
	 */
	public String getClassId() {
		return classId;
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
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Getter method for <tt>createTime</tt>.
	 * 
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}
	
	/**
	 * Setter method for <tt>updateTime</tt>.
	 * 
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Getter method for <tt>updateTime</tt>.
	 * 
	 * @return the updateTime
	 */
	public String getUpdateTime() {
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
	 * fileName is kept apart from fileUrl. Nothing in this class derives one from the other.
	 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}


}
