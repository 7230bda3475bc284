/*
 * Paging request for reader lists. Password and page size are fixed at construction, while rdid,
 * target page and count flag can change between calls. getPage sends all five as query parameters.
 */
package com.telrivo.sxsyopac.service.request.reimpl;

import com.telrivo.sxsyopac.service.request.requestface.RdidPageRe;

public class RdidPageImpl implements RdidPageRe {
	private String rdid;
	private final String password;
	/**
	 * Has a setter, so one object can be reused for successive pages.
	 */
	private int toPage;
	private final int pageSize;
	/**
	 * Starts true so the first request asks for a total. A caller can clear it for later pages.
	 */
	private boolean getCount = true;

	public RdidPageImpl(String rdid, String password, int toPage, int pageSize) {
		this.rdid = rdid;
		this.password = password;
		this.toPage = toPage;
		this.pageSize = pageSize;
	}

	@Override
	public void setRdid(String rdid) {
		this.rdid = rdid;
	}

	@Override
	public String getRdid() {
		return rdid;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setToPage(int toPage) {
		this.toPage = toPage;
	}

	@Override
	public int getToPage() {
		return toPage;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setGetCount(boolean getCount) {
		this.getCount = getCount;
	}

	@Override
	public boolean getGetCount() {
		return getCount;
	}
}
