/*
 * Wires the shared action title bar: a back button, a home button and a title text. Clicks on
 * either button go to an optional listener. With no listener, the bar closes the hosting activity
 * itself.
 */
package com.telrivo.sxsyopac.activity.viewctrl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telrivo.sxsyopac.R;

public class ActionTitleCtr implements View.OnClickListener {
	public interface ActionEventListener {
		void OnClickListener(int event);
	}

	private final Activity activity;
	private final View back;
	private final TextView title;
	private ActionEventListener listener;

	public ActionTitleCtr(Activity activity, View view) {
		this.activity = activity;
		// A null view means the bar is looked up in the activity's whole window.
		View root = view != null ? view : activity.getWindow().getDecorView();
		back = root.findViewById(R.id.actiontitle_back);
		title = (TextView) root.findViewById(R.id.actiontitle_title);
		back.setOnClickListener(this);
		root.findViewById(R.id.actiontitle_home).setOnClickListener(this);
	}

	public void SetTitle(String text) {
		title.setText(text);
	}

	public void setListener(ActionEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The back button maps to 0 and anything else, which here is only the home button, maps to
		// 1.
		int event = v == back ? 0 : 1;
		if (listener != null) {
			listener.OnClickListener(event);
		} else {
			// Without a listener, home sets result code 1 before finishing so the caller can tell
			// it from a plain back.
			if (event == 1) {
				activity.setResult(1);
			}
			activity.finish();
		}
	}
}
