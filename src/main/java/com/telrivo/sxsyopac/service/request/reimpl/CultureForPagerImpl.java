/*
 * Request for paged content. Site, model and ids are fixed at construction, while URL, page number
 * and page size are set afterward. getPagerContentItem reads all of them, so setURL must be called
 * first.
 */
package com.telrivo.sxsyopac.service.request.reimpl;

import java.util.Arrays;

public class CultureForPagerImpl {
	private final int siteId;
	private final int modelId;
	private final String ids;
	private String URL;
	private int pageNo;
	private int pageSize;

	public CultureForPagerImpl(int siteId, int modelId, int[] ids) {
		this.siteId = siteId;
		this.modelId = modelId;
		// Strips brackets and spaces from Arrays.toString, so {3, 7} becomes "3,7".
		this.ids = Arrays.toString(ids).replaceAll("[\\[\\] ]", "");
	}

	public int getSiteId() {
		return siteId;
	}

	public int getModelId() {
		return modelId;
	}

	public String getIds() {
		return ids;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getURL() {
		return URL;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}
}
