/*
 * Waits 1500 ms after creation and then sends event 100 to the given SetUI, using the activity's
 * window view to post the delay on the main thread.
 */
package com.telrivo.sxsyopac.activity.activitytab;

import android.app.Activity;

import com.telrivo.sxsyopac.service.SetUI;

public class IndexTab {

	public IndexTab(Activity activity, final SetUI setUI) {
		activity.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				setUI.updateUI(100);
			}
		}, 1500);
	}
}
