/*
 * Book record with record number, title and author. ConnEntrance fills it by reflection from
 * same-named JSON keys.
 */
package com.telrivo.sxsyopac.data.domain;

public class Book {
	private long bookrecno;
	private String title;
	private String author;

	public long getBookrecno() {
		return bookrecno;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}
}
