/*
 * Loan record with title, due date and return date as strings, filled by ConnEntrance's reflective
 * JSON copy.
 */
package com.telrivo.sxsyopac.data.domain;

public class Loan {
	private String title;
	private String dueDate;
	private String returnDate;

	public String getTitle() {
		return title;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getReturnDate() {
		return returnDate;
	}
}
