/*
 * Lets the user view and edit the app's stored preferences: auto-login, whether to load current
 * and upcoming overdue items automatically, the list page size and the service address. onCreate
 * copies the values from the shared AppSetting singleton into the widgets, and onPause writes the
 * widget state back, so edits are saved whenever the screen loses focus, not only when it closes.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.setting.AppSetting;

public class AppSettingActivity extends Activity {
	private CheckBox autologin, nowOverdue, willOverdue;
	private EditText pageSize, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);
		// Registering the activity with AppSetting keeps the current screen available to helpers
		// such as Tool.lookUp, which read string arrays through AppSetting.getActivity().
		AppSetting appSetting = AppSetting.getAppsetting();
		appSetting.setActivity(this);
		new ActionTitleCtr(this, null).SetTitle(getString(R.string.setting));
		autologin = (CheckBox) findViewById(R.id.setting_autologin);
		nowOverdue = (CheckBox) findViewById(R.id.setting_nowoverdue);
		willOverdue = (CheckBox) findViewById(R.id.setting_willoverdue);
		pageSize = (EditText) findViewById(R.id.setting_pagesize);
		address = (EditText) findViewById(R.id.setting_address);
		autologin.setChecked(appSetting.getUser_autologin());
		nowOverdue.setChecked(appSetting.getUser_autoLoadNowOverdue());
		willOverdue.setChecked(appSetting.getUser_autoLoadWillOverdue());
		// The page size is stored as an int, so it is turned into text for the EditText and parsed
		// back in onPause.
		pageSize.setText(String.valueOf(appSetting.getList_firstlonditem()));
		address.setText(appSetting.getCommonServiceAddress());
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppSetting appSetting = AppSetting.getAppsetting();
		// Every setter is passed true as its second argument, the same as the other persisted
		// setters in these files.
		appSetting.setUser_autologin(autologin.isChecked(), true);
		appSetting.setUser_autoLoadNowOverdue(nowOverdue.isChecked(), true);
		appSetting.setUser_autoLoadWillOverdue(willOverdue.isChecked(), true);
		// An empty page-size field is skipped, so clearing the box keeps the previously stored
		// value instead of saving zero.
		if (pageSize.length() > 0) {
			appSetting.setList_firstlonditem(Integer.parseInt(pageSize.getText().toString()), true);
		}
		appSetting.setCommonServiceAddress(address.getText().toString(), true);
	}
}
