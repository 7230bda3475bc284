/*
 * Drives the lend or reserve form for one book: the prelend flag picks which view ids to bind and
 * is sent with the request. findView must run before setListener and setLib, because both use the
 * views it looks up, and setLib must be called before a submit so the request carries a library
 * code.
 */
package com.telrivo.sxsyopac.activity.activitytab;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.request.reimpl.ReaderImpl;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.List;

public class PrelendTab {
	private final Activity activity;
	private final Long bookrecno;
	/**
	 * True selects the prelend views; ReserveTab passes false to use the reserve views with the
	 * same logic.
	 */
	private final boolean prelend;
	private TextView lib;
	private Button submit;
	private String libCode;

	public PrelendTab(Activity activity, Long bookrecno) {
		this(activity, bookrecno, true);
	}

	protected PrelendTab(Activity activity, Long bookrecno, boolean prelend) {
		this.activity = activity;
		this.bookrecno = bookrecno;
		this.prelend = prelend;
	}

	public void findView() {
		lib = (TextView) activity.findViewById(prelend ? R.id.prelend_lib : R.id.reserve_lib);
		submit = (Button) activity.findViewById(prelend ? R.id.prelend_submit : R.id.reserve_submit);
	}

	public void initdate() {
	}

	public void setListener() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	public void initView() {
	}

	/**
	 * Stores the code that will be sent and shows its readable name; the label is blank when the
	 * code is not in the libcodes array.
	 */
	public void setLib(String libCode) {
		this.libCode = libCode;
		lib.setText(Tool.getLibName(libCode));
	}

	private void submit() {
		Reader reader = AppSetting.getAppsetting().getReader();
		if (reader == null) {
			// Without a logged-in reader, the button's own text is put into the loginfirst message
			// and no request is sent.
			Toast.makeText(activity, activity.getString(R.string.loginfirst, submit.getText()), Toast.LENGTH_LONG).show();
			return;
		}
		// The button stays disabled while the request runs, so repeated taps cannot send duplicate
		// requests; both callbacks enable it again.
		submit.setEnabled(false);
		// The stored password is sent with the reader, so a changed password works only after
		// RenewPasswordAcrivity has saved it.
		ConnEntrance.addPrelend(2, new ReaderImpl(reader, AppSetting.getAppsetting().getRDPassword()), bookrecno, libCode,
				prelend, new ConnSwitch.ConnCallBack<List<String>>() {
					@Override
					public void connretrun(List<String> request) {
						submit.setEnabled(true);
						Toast.makeText(activity, R.string.submitsuccess, Toast.LENGTH_LONG).show();
					}

					@Override
					public void listcount(int count) {
					}

					@Override
					public void connError(String e) {
						submit.setEnabled(true);
						Toast.makeText(activity, e, Toast.LENGTH_LONG).show();
					}
				});
	}
}
