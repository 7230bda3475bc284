/*
 * Contract for a two-sided inquiry screen: a title and label per side, one adapter per side,
 * per-side data loading and status, and a listener told by int when a load succeeds or fails.
 */
package com.telrivo.sxsyopac.activity.data.face;

import android.widget.BaseAdapter;

public interface InquiryTypeFace {
	interface InquiryGetDataListener {
		void hasGetDate(int who);

		void getError(int who);
	}

	String getTitle();

	String getLeft();

	String getRight();

	BaseAdapter getLeftAdapter();

	BaseAdapter getRightAdapter();

	/**
	 * The boolean asks for fresh data instead of continuing what is already held.
	 */
	void getLeftDate(boolean newdate);

	void getRightDate(boolean newdate);

	int getleftDateStatue();

	int getRightDateStatue();

	void setListner(InquiryGetDataListener listener);
}
