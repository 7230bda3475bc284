/*
 * Hosts a two-page screen for one book, identified by the "bookrecno" extra, where a swipeable
 * gallery shows a reserve page at position 0 and a prelend page at position 1, with two buttons
 * that mirror which page is shown. A spinner of library names picks the library code that is
 * pushed into whichever page is current. onCreate runs findView, initdate, setListener and
 * initview in that order, and each of these also forwards to the method of the same name on both
 * tabs, so views exist before adapters and listeners are attached. The result starts as
 * RESULT_CANCELED and becomes 1 only when the title bar reports event 1.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.activitytab.PrelendTab;
import com.telrivo.sxsyopac.activity.activitytab.ReserveTab;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.setting.AppSetting;
import com.telrivo.sxsyopac.view.HorizontalViewGaller;

import java.util.List;

/**
 * 预借预约
 */
public class PrelendAndReserveDActivity extends Activity {
	/**
	 * Index into liblist of the starting library; stays 0 when the "userlib" extra matches no
	 * name, so the first library is used.
	 */
	private int startLibPosistion = 0;
	private HorizontalViewGaller preandres_ViewGaller;
	private Button showReserve_btn, showPrelend_btn;// 功能按钮
	private PrelendTab prelend;
	private ReserveTab reserve;
	private String selectLib;

	private List<String> liblist;
	private ArrayAdapter<String> libSpinnerAdapter;
	private Spinner preandresLibSelect_spinner;
	private ActionTitleCtr actionTitleCtr;
	private Long bookrecno;// 图书ID
	private Intent resultIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prelend_reserve_layout);
		AppSetting.getAppsetting().setActivity(this);
		// Falls back to 0 when the extra is absent.
		bookrecno = getIntent().getLongExtra("bookrecno", 0);
		AppSetting.getAppsetting().setActivity(this);
		// 预借、预约两个页面
		prelend = new PrelendTab(this, bookrecno);
		reserve = new ReserveTab(this, bookrecno);

		findView();
		initdate();
		setListener();
		initview();
		resultIntent = getIntent();
		// Sets a cancelled result up front so that leaving by title event 0 reports
		// RESULT_CANCELED unless event 1 overrides it.
		setResult(Activity.RESULT_CANCELED, resultIntent);
	}

	private void findView() {
		showReserve_btn = (Button) findViewById(R.id.showReserve_btn);
		showPrelend_btn = (Button) findViewById(R.id.showPrelend_btn);
		preandresLibSelect_spinner = (Spinner) findViewById(R.id.preandresLibSelect_spinner);
		preandres_ViewGaller = (HorizontalViewGaller) findViewById(R.id.preandres_ViewGaller);
		reserve.findView();
		prelend.findView();
	}

	private void initdate() {
		actionTitleCtr = new ActionTitleCtr(this, null);
		liblist = Tool.getLibNameList();// 图书馆名称
		libSpinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, liblist);
		libSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		preandresLibSelect_spinner.setAdapter(libSpinnerAdapter);
		reserve.initdate();
		prelend.initdate();
		// Example: with liblist [A, B, C] and userlib resolving to B, the loop stops at i = 1 and
		// selectLib becomes the code of B; liblist must hold at least one name for the get below.
		String userLib = Tool.getLibName(getIntent().getStringExtra("userlib"));
		if (userLib != null) {
			int libSize = liblist.size();
			for (int i = 0; i < libSize; i++) {
				String lib = liblist.get(i);
				if (lib.equals(userLib)) {
					startLibPosistion = i;
					break;
				}
			}
		}
		selectLib = Tool.getLibCode(liblist.get(startLibPosistion));
	}

	private void setListener() {
		actionTitleCtr.setListener(new ActionListner());
		View.OnClickListener clickListener = new BtnClickListener();
		showReserve_btn.setOnClickListener(clickListener);
		showPrelend_btn.setOnClickListener(clickListener);
		preandresLibSelect_spinner.setOnItemSelectedListener(new SpinnerListener());
		preandres_ViewGaller.setOnGallerSwitchListener(new GallerSwitchListener());
		reserve.setListener();
		prelend.setListener();
	}

	private void initview() {
		// Requires a "bookTitle" extra in the starting intent.
		actionTitleCtr.SetTitle(getIntent().getExtras().get("bookTitle").toString());
		preandresLibSelect_spinner.setSelection(startLibPosistion);
		reserve.initView();
		prelend.initView();
		// Starts on the reserve page; only the current page gets the library code, and the other
		// page receives it when setSelect switches to it.
		setSelect(0);
	}

	/**
	 * 0 selects reserve and 1 prelend; the current page's button is pressed and disabled so it
	 * cannot be clicked again, and any other value changes nothing.
	 */
	private void setSelect(int nowshowing) {
		switch (nowshowing) {
		case 0:// 预约
			reserve.setLib(selectLib);
			showReserve_btn.setPressed(true);
			showReserve_btn.setEnabled(false);
			showPrelend_btn.setPressed(false);
			showPrelend_btn.setEnabled(true);
			break;
		case 1:// 预借
			prelend.setLib(selectLib);
			showReserve_btn.setPressed(false);
			showReserve_btn.setEnabled(true);
			showPrelend_btn.setPressed(true);
			showPrelend_btn.setEnabled(false);
			break;
		}
	}

	public String getSelectLib() {
		return selectLib;
	}

	private void back() {
		finish();

	}

	private class ActionListner implements ActionTitleCtr.ActionEventListener {

		@Override
		public void OnClickListener(int event) {
			// Event 0 leaves with whatever result is already set; event 1 sets result 1 first.
			switch (event) {
			case 0:
				back();
				break;
			case 1:
				PrelendAndReserveDActivity.this.setResult(1,
						resultIntent);
				back();
				break;
			default:
				break;
			}
		}

	}

	private class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == showReserve_btn) {
				preandres_ViewGaller.setCurrentView(0);
				setSelect(0);
			} else if (v == showPrelend_btn) {
				preandres_ViewGaller.setCurrentView(1);
				setSelect(1);
			}

		}
	}

	private class SpinnerListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (parent == preandresLibSelect_spinner) {
				selectLib = Tool.getLibCode(liblist.get(position));
				// Uses the gallery's showing position, not the buttons, to decide which page
				// receives the new library.
				if (preandres_ViewGaller.getShowingPosistion() == 0) {
					reserve.setLib(selectLib);
				} else {
					prelend.setLib(selectLib);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private class GallerSwitchListener implements HorizontalViewGaller.OnGallerSwitchListener {

		@Override
		public void onSwitch(int posistionX, int nowShowing) {
		}

		@Override
		public void onChange(int nowshowing) {
			// Called when a swipe settles, so the buttons and library follow the gallery as they
			// do for a button click.
			setSelect(nowshowing);
		}
	}
}
