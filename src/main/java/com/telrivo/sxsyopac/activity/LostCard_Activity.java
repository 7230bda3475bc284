/*
 * Reports the reader's card as lost, reusing the password-change screen with only the
 * current-password field visible. The request carries the stored reader and the typed password,
 * and success shows a toast and closes the screen.
 */
package com.telrivo.sxsyopac.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.service.ConnEntrance;

import java.util.List;

public class LostCard_Activity extends RenewPasswordAcrivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionTitleCtr.SetTitle(getString(R.string.lostcard));
		submit.setText(R.string.lostcard);
		// The new-password fields stay in the layout but are hidden, and this onClick never reads
		// them.
		newPassword.setVisibility(View.GONE);
		againPassword.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (oldPassword.length() == 0) {
			Toast.makeText(this, R.string.passwordempty, Toast.LENGTH_LONG).show();
		} else {
			ConnEntrance.reportLost(2, getReaderRe(), this);
		}
	}

	/**
	 * Overrides the parent callback so a loss report never overwrites the stored password, which
	 * the parent does after a password change.
	 */
	@Override
	public void connretrun(List<String> request) {
		Toast.makeText(this, R.string.lostsuccess, Toast.LENGTH_LONG).show();
		finish();
	}
}
