/*
 * Same two-line loan rows as JournalNowAdapter, but the second line shows the return date instead
 * of the due date.
 */
package com.telrivo.sxsyopac.activity.adpater;

import android.content.Context;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.data.domain.Loan;

import java.util.List;

public class JournalHisAdapter extends JournalNowAdapter {

	public JournalHisAdapter(Context context, List<Loan> list) {
		super(context, list);
	}

	@Override
	protected String getDate(Loan loan) {
		// The returndate format string gets the loan's return date as its argument.
		return getContext().getString(R.string.returndate, loan.getReturnDate());
	}
}
