/*
 * Title and date of one content entry, filled reflectively by ConnEntrance.
 */
package com.telrivo.sxsyopac.data.domain;

public class ContentItem {
	private String title;
	private String date;

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}
}
