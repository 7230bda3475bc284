/*
 * Shows the fixed user-zone menu from the userzone string array and sends each row to its screen.
 * Row 0 opens the profile, rows 1 to 3 open InformationListActivity with the row number as the
 * inquiry type, and row 4 ends this screen with result 100.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.setting.AppSetting;

public class UserZoneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_layout);
		AppSetting.getAppsetting().setActivity(this);
		new ActionTitleCtr(this, null).SetTitle(getString(R.string.userzonetab));
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources()
				.getStringArray(R.array.userzone)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 4 returns 100 to the caller without starting a new screen; the return stops
				// the code below from also opening a list.
				if (position == 4) {
					setResult(100);
					finish();
					return;
				}
				Intent intent = new Intent(UserZoneActivity.this, position == 0 ? ProfileActivity.class
						: InformationListActivity.class);
				// The row number itself is the inquiry type: row 2, for example, reaches case 2 in
				// InformationListActivity and shows overdue items. ProfileActivity gets the extra
				// too.
				startActivityForResult(intent.putExtra("inquiry", position), 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 from any child screen closes this one and passes 1 on.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}
}
