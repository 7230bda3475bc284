/*
 * Reserve variant of PrelendTab: same logic, with the reserve view ids and prelend set to false.
 */
package com.telrivo.sxsyopac.activity.activitytab;

import android.app.Activity;

public class ReserveTab extends PrelendTab {

	public ReserveTab(Activity activity, Long bookrecno) {
		super(activity, bookrecno, false);
	}
}
