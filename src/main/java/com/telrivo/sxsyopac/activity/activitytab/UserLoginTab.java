/*
 * Handles the login form's buttons and reports the outcome to one listener as an int: 0 for a
 * successful login, 1 for empty fields or a failed login, 2 for cancel. setListener must be called
 * before any button is pressed, since the handlers call the listener without a null check.
 */
package com.telrivo.sxsyopac.activity.activitytab;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.service.SetUI;

public class UserLoginTab {
	public interface UserLogTabListener {
		void tabEvent(int event);
	}

	private UserLogTabListener listener;

	public UserLoginTab(final View view) {
		final EditText rdid = (EditText) view.findViewById(R.id.login_rdid);
		final EditText password = (EditText) view.findViewById(R.id.login_password);
		view.findViewById(R.id.login_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.tabEvent(2);
			}
		});
		view.findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty fields stop the attempt before any request and count as event 1.
				if (rdid.length() == 0 || password.length() == 0) {
					Toast.makeText(view.getContext(), R.string.loginempty, Toast.LENGTH_LONG).show();
					listener.tabEvent(1);
					return;
				}
				Tool.login(view.getContext(), rdid.getText().toString(), null, password.getText().toString(), new SetUI() {
					@Override
					public void updateUI(int event) {
						// Tool.login reports 0, 1 or 2; both failure codes are folded into 1, so
						// listeners cannot tell a connection failure from a rejected login.
						listener.tabEvent(event == 0 ? 0 : 1);
					}
				});
			}
		});
	}

	public void setListener(UserLogTabListener listener) {
		this.listener = listener;
	}
}
