/*
 * Shows the login form in its own screen and closes it once the login tab reports success or
 * cancel. A failed or empty attempt (event 1) leaves the screen open so the user can try again.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.activitytab.UserLoginTab;
import com.telrivo.sxsyopac.setting.AppSetting;

public class BindingVoucherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		AppSetting.getAppsetting().setActivity(this);
		// The listener is attached right after the tab is built, before any button can be pressed,
		// because UserLoginTab calls it from its click handlers.
		new UserLoginTab(getWindow().getDecorView()).setListener(new UserLoginTab.UserLogTabListener() {
			@Override
			public void tabEvent(int event) {
				if (event != 1) {
					finish();
				}
			}
		});
	}
}
