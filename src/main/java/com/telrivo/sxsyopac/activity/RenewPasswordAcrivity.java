/*
 * Changes the reader's password: onClick checks that both fields are filled and match, then sends
 * the request with the logged-in reader and the typed current password. On success the new
 * password replaces the stored one and the screen closes. The fields are protected so
 * LostCard_Activity can reuse this screen and change its behaviour.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.request.reimpl.ReaderImpl;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.List;

public class RenewPasswordAcrivity extends Activity implements View.OnClickListener,
		ConnSwitch.ConnCallBack<List<String>> {
	/**
	 * Kept as a field so a subclass can set its own title after super.onCreate.
	 */
	protected ActionTitleCtr actionTitleCtr;
	protected EditText oldPassword, newPassword, againPassword;
	protected Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_layout);
		AppSetting.getAppsetting().setActivity(this);
		actionTitleCtr = new ActionTitleCtr(this, null);
		actionTitleCtr.SetTitle(getString(R.string.renewpassword));
		oldPassword = (EditText) findViewById(R.id.password_old);
		newPassword = (EditText) findViewById(R.id.password_new);
		againPassword = (EditText) findViewById(R.id.password_again);
		submit = (Button) findViewById(R.id.password_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String password = newPassword.getText().toString();
		// Only the current and new passwords are checked for emptiness; an empty confirmation then
		// fails the equality test and shows the mismatch message.
		if (oldPassword.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.passwordempty, Toast.LENGTH_LONG).show();
		} else if (!password.equals(againPassword.getText().toString())) {
			Toast.makeText(this, R.string.passwordnotsame, Toast.LENGTH_LONG).show();
		} else {
			ConnEntrance.renewPassword(2, getReaderRe(), password, this);
		}
	}

	/**
	 * Pairs the logged-in reader from AppSetting with the typed current password; a subclass uses
	 * it to build its own request.
	 */
	protected ReaderImpl getReaderRe() {
		return new ReaderImpl(AppSetting.getAppsetting().getReader(), oldPassword.getText().toString());
	}

	@Override
	public void connretrun(List<String> request) {
		// The new password is stored so that later requests built from getRDPassword, such as
		// reservations, use the changed value.
		AppSetting.getAppsetting().setRDPassword(newPassword.getText().toString(), true);
		Toast.makeText(this, R.string.modifySuccess, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * The count callback is not used here.
	 */
	@Override
	public void listcount(int count) {
	}

	@Override
	public void connError(String e) {
		Toast.makeText(this, e, Toast.LENGTH_LONG).show();
	}
}
