/*
 * Shows loans as two-line rows of title and formatted date, built on ArrayAdapter. getDate is the
 * only hook a subclass overrides to change the second line.
 */
package com.telrivo.sxsyopac.activity.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.data.domain.Loan;

import java.util.List;

public class JournalNowAdapter extends ArrayAdapter<Loan> {

	public JournalNowAdapter(Context context, List<Loan> list) {
		// text1 is given as the field ArrayAdapter fills with each item's toString; getView then
		// overwrites it with the title.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or recycles the row, so this method only replaces the text.
		View view = super.getView(position, convertView, parent);
		Loan loan = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(loan.getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(getDate(loan));
		return view;
	}

	/**
	 * The default second line is the due date formatted with the duedate string.
	 */
	protected String getDate(Loan loan) {
		return getContext().getString(R.string.duedate, loan.getDueDate());
	}
}
