/*
 * Shows one of four reader-information lists, picked by the "inquiry" intent extra, with two or
 * three tabs and a footer button. The chosen InquiryTypeFace supplies the title, tab labels, one
 * adapter per tab and the fetch methods, and calls this activity back through hasGetDate or
 * getError when data arrives. Each tab fetches once on first display; after that the footer
 * triggers further loads, and its label shows the current tab's status.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.data.face.InquiryTypeFace;
import com.telrivo.sxsyopac.activity.data.inquiry.InformationInquiry;
import com.telrivo.sxsyopac.activity.data.inquiry.JounalInquiry;
import com.telrivo.sxsyopac.activity.data.inquiry.OverDueInquiry;
import com.telrivo.sxsyopac.activity.data.inquiry.PrelendInquiry;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.setting.AppSetting;

public class InformationListActivity extends Activity implements InquiryTypeFace.InquiryGetDataListener {
	private InquiryTypeFace inquiry;
	private Button left, center, right, footer;
	private ListView list;
	private int showing;
	/**
	 * One flag per tab (left 0, right 1, center 2), so the automatic first load happens only the
	 * first time a tab is shown.
	 */
	private final boolean[] loaded = new boolean[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_layout);
		AppSetting.getAppsetting().setActivity(this);
		// The extra maps 1 to journal, 2 to overdue and 3 to prelend inquiries; 0, a missing extra
		// or any other value falls back to the information inquiry. UserZoneActivity sends its
		// list position here, so row 2 opens the overdue list.
		switch (getIntent().getIntExtra("inquiry", 0)) {
		case 1:
			inquiry = new JounalInquiry(this);
			break;
		case 2:
			inquiry = new OverDueInquiry(this);
			break;
		case 3:
			inquiry = new PrelendInquiry(this);
			break;
		default:
			inquiry = new InformationInquiry(this);
		}
		findView();
		setListener();
		initView();
	}

	private void findView() {
		left = (Button) findViewById(R.id.list_left);
		center = (Button) findViewById(R.id.list_center);
		right = (Button) findViewById(R.id.list_right);
		footer = (Button) findViewById(R.id.list_footer);
		list = (ListView) findViewById(R.id.list);
	}

	private void setListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == footer) {
					// Passes true to the current tab's fetch unless that tab's status is 2, in
					// which case false is passed.
					load(getStatue() != 2);
				} else {
					// Left maps to tab 0, right to tab 1, and anything else (only center remains)
					// to tab 2.
					showTab(v == left ? 0 : v == right ? 1 : 2);
				}
			}
		};
		left.setOnClickListener(listener);
		center.setOnClickListener(listener);
		right.setOnClickListener(listener);
		footer.setOnClickListener(listener);
		inquiry.setListner(this);
	}

	private void initView() {
		new ActionTitleCtr(this, null).SetTitle(inquiry.getTitle());
		findViewById(R.id.list_tabs).setVisibility(View.VISIBLE);
		footer.setVisibility(View.VISIBLE);
		left.setText(inquiry.getLeft());
		right.setText(inquiry.getRight());
		// Only InformationInquiry has a center tab; for other inquiries the button is hidden, so
		// tab 2, and the casts to InformationInquiry in showTab, load and getStatue, are reached
		// only with an InformationInquiry.
		if (inquiry instanceof InformationInquiry) {
			center.setText(((InformationInquiry) inquiry).getCenter());
		} else {
			center.setVisibility(View.GONE);
		}
		showTab(0);
	}

	private void showTab(int tab) {
		showing = tab;
		left.setEnabled(tab != 0);
		right.setEnabled(tab != 1);
		center.setEnabled(tab != 2);
		// The adapter is swapped before the first load, so the data callback refreshes the adapter
		// of the tab now showing.
		list.setAdapter(tab == 0 ? inquiry.getLeftAdapter() : tab == 1 ? inquiry.getRightAdapter()
				: ((InformationInquiry) inquiry).getCenterAdapter());
		if (!loaded[tab]) {
			loaded[tab] = true;
			load(false);
		}
		showStatue();
	}

	private void load(boolean newdate) {
		switch (showing) {
		case 0:
			inquiry.getLeftDate(newdate);
			break;
		case 1:
			inquiry.getRightDate(newdate);
			break;
		default:
			((InformationInquiry) inquiry).getCenterDate(newdate);
		}
	}

	/**
	 * Returns the showing tab's status code; showStatue uses it directly as an index into the
	 * liststatue string array, so every code must stay inside that array's range.
	 */
	private int getStatue() {
		return showing == 0 ? inquiry.getleftDateStatue() : showing == 1 ? inquiry.getRightDateStatue()
				: ((InformationInquiry) inquiry).getCenterDateStatue();
	}

	private void showStatue() {
		footer.setText(getResources().getStringArray(R.array.liststatue)[getStatue()]);
	}

	/**
	 * hasGetDate ignores which source answered and refreshes whatever adapter is attached, then
	 * updates the footer text to the current tab's status.
	 */
	@Override
	public void hasGetDate(int who) {
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		showStatue();
	}

	@Override
	public void getError(int who) {
		// Failures only show a toast; the footer text is left unchanged.
		Toast.makeText(this, R.string.loadfail, Toast.LENGTH_LONG).show();
	}
}
