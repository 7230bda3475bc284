/*
 * One RSS item holding title, link, author, description and publication date.
 * ConnEntrance.getNewBooks builds it from an item element's child tags, and it implements
 * Serializable.
 */
package com.telrivo.sxsyopac.data.domain;

import java.io.Serializable;

public class RssItem implements Serializable {
	private String title;
	private String link;
	private String author;
	private String description;
	private String pubDate;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}
}
