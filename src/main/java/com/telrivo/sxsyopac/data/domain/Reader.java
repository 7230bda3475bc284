/*
 * Library reader profile covering id, login id, display and register names, nation, sex and
 * library. ConnEntrance fills it reflectively from login and reader responses. updateReaderInfo
 * sends the settable fields back with the password.
 */
package com.telrivo.sxsyopac.data.domain;

public class Reader {
	private String rdid;
	private String rdName;
	private String rdRegisterName;
	private String rdNation;
	private String rdLoginId;
	/**
	 * Boxed, so an unset value stays null. ConnSwitch.conn drops null parameters, so an unset sex
	 * is left out of update requests.
	 */
	private Integer rdSex;
	private String rdLib;

	public String getRdid() {
		return rdid;
	}

	public void setRdid(String rdid) {
		this.rdid = rdid;
	}

	public String getRdName() {
		return rdName;
	}

	public String getRdRegisterName() {
		return rdRegisterName;
	}

	public void setRdRegisterName(String rdRegisterName) {
		this.rdRegisterName = rdRegisterName;
	}

	public String getRdNation() {
		return rdNation;
	}

	public void setRdNation(String rdNation) {
		this.rdNation = rdNation;
	}

	public String getRdLoginId() {
		return rdLoginId;
	}

	public void setRdLoginId(String rdLoginId) {
		this.rdLoginId = rdLoginId;
	}

	public Integer getRdSex() {
		return rdSex;
	}

	public void setRdSex(Integer rdSex) {
		this.rdSex = rdSex;
	}

	public String getRdLib() {
		return rdLib;
	}
}
