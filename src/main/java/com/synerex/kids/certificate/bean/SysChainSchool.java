/*
 * Serializable bean with the group's pid, chainName, logoUrl and description, all strings stored
 * as given.
 */
package com.synerex.kids.certificate.bean;

/**
 * The group (chain of schools) a user belongs to.
 */
public class SysChainSchool implements java.io.Serializable {
	/**
	 * Being Serializable lets the group travel as an Intent extra. Every field stays null until
	 * set.
	 */
	private String pid;
	private String chainName;
	private String logoUrl;
	private String description;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getChainName() {
		return chainName;
	}

	public void setChainName(String chainName) {
		this.chainName = chainName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
