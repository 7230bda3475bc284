/*
 * Overdue loan list with exactly the same rows as JournalNowAdapter, due date included.
 */
package com.telrivo.sxsyopac.activity.adpater;

import android.content.Context;

import com.telrivo.sxsyopac.data.domain.Loan;

import java.util.List;

public class OverdueAdapter extends JournalNowAdapter {

	public OverdueAdapter(Context context, List<Loan> list) {
		super(context, list);
	}
}
