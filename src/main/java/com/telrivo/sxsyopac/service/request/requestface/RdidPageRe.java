/*
 * Contract for paged reader-list requests: credentials, target page, page size and whether to
 * request a count.
 */
package com.telrivo.sxsyopac.service.request.requestface;

public interface RdidPageRe {
	void setRdid(String rdid);

	String getRdid();

	String getPassword();

	void setToPage(int toPage);

	int getToPage();

	int getPageSize();

	void setGetCount(boolean getCount);

	boolean getGetCount();
}
