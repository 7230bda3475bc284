/*
 * Lists newly arrived books from the server as title and author rows; tapping a row opens its
 * detail screen. A result code of 1 from that screen is passed up and closes this one too.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.data.domain.RssItem;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBookShowActivity extends Activity {
	private ListView list;
	/**
	 * Holds the list last delivered by getNewBooks; the rows are built from it in the same order,
	 * so a tapped position indexes the matching item.
	 */
	private List<RssItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_layout);
		AppSetting.getAppsetting().setActivity(this);
		new ActionTitleCtr(this, null).SetTitle(getString(R.string.newbooks));
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewBookShowActivity.this, RssDetailActivity.class);
				// The RssItem is handed to the detail screen as an intent extra under
				// "rssdetail_item".
				startActivityForResult(intent.putExtra("rssdetail_item", items.get(position)), 0);
			}
		});
		// The list gets its adapter only when this callback delivers data, so before then the
		// screen shows an empty list.
		ConnEntrance.getNewBooks(2, new ConnSwitch.ConnCallBack<List<RssItem>>() {
			@Override
			public void connretrun(List<RssItem> request) {
				// items is assigned before the adapter is set, so clicks, which can only happen
				// once rows exist, always find the list.
				items = request;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (RssItem item : request) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", item.getTitle());
					row.put("author", item.getAuthor());
					rows.add(row);
				}
				list.setAdapter(new SimpleAdapter(NewBookShowActivity.this, rows, android.R.layout.simple_list_item_2,
						new String[] { "title", "author" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}

			@Override
			public void listcount(int count) {
			}

			@Override
			public void connError(String e) {
				// The error text from the connection layer is shown as-is.
				Toast.makeText(NewBookShowActivity.this, e, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 is passed up the chain: every list screen that gets it sets 1 itself and
		// finishes, so the whole stack of screens closes.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}
}
