/*
 * Page wrapper whose pageNo and totalCount come from JSON by reflection. The list is set
 * separately because the reflective copy skips JSON arrays.
 */
package com.telrivo.sxsyopac.data.domain;

import java.util.List;

public class Pager<T> {
	private int pageNo;
	private int totalCount;
	private List<T> list;

	public int getTotalCount() {
		return totalCount;
	}

	public int getNextPage() {
		return pageNo + 1;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
