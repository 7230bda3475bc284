/*
 * Reservation record with title, library, date and prelend flag, populated by ConnEntrance from
 * JSON keys of the same names.
 */
package com.telrivo.sxsyopac.data.domain;

public class Prelend {
	private String title;
	private String lib;
	private String date;
	private boolean prelend;

	public String getTitle() {
		return title;
	}

	public String getLib() {
		return lib;
	}

	public String getDate() {
		return date;
	}

	public boolean isPrelend() {
		return prelend;
	}
}
