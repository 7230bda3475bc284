/*
 * Runs a catalogue search for the word passed in "SearchWork" and shows the matches as title and
 * author rows. Tapping a row opens the lend and reserve screen for that book, and a result code of
 * 1 from it is passed up the chain.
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
import com.telrivo.sxsyopac.data.domain.Book;
import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchShowActivity extends Activity {
	private ListView list;
	private List<Book> books;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_layout);
		AppSetting.getAppsetting().setActivity(this);
		String word = getIntent().getStringExtra("SearchWork");
		new ActionTitleCtr(this, null).SetTitle(word);
		// An empty word shows a toast and ends the screen; the return is needed because finish()
		// does not stop the rest of onCreate, which would otherwise still set up the list and
		// start a search.
		if (word.length() == 0) {
			Toast.makeText(this, R.string.searchempty, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Book book = books.get(position);
				Reader reader = AppSetting.getAppsetting().getReader();
				Intent intent = new Intent(SearchShowActivity.this, PrelendAndReserveDActivity.class);
				intent.putExtra("bookrecno", book.getBookrecno()).putExtra("bookTitle", book.getTitle());
				// userlib is null when nobody is logged in, so the next screen gets no library to
				// preselect.
				startActivityForResult(intent.putExtra("userlib", reader == null ? null : reader.getRdLib()), 0);
			}
		});
		// The stored page size sets how many results are requested, so changing it in the settings
		// screen changes this search.
		ConnEntrance.search(2, word, AppSetting.getAppsetting().getList_firstlonditem(),
				new ConnSwitch.ConnCallBack<List<Book>>() {
					@Override
					public void connretrun(List<Book> request) {
						// An empty result still falls through and sets an empty adapter, so any
						// earlier rows are cleared.
						if (request.isEmpty()) {
							Toast.makeText(SearchShowActivity.this, R.string.searchnone, Toast.LENGTH_LONG).show();
						}
						// books is set before the adapter so a tapped position always indexes the
						// same Book.
						books = request;
						List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
						for (Book book : request) {
							Map<String, String> row = new HashMap<String, String>();
							row.put("title", book.getTitle());
							row.put("author", book.getAuthor());
							rows.add(row);
						}
						list.setAdapter(new SimpleAdapter(SearchShowActivity.this, rows, android.R.layout.simple_list_item_2,
								new String[] { "title", "author" }, new int[] { android.R.id.text1, android.R.id.text2 }));
					}

					@Override
					public void listcount(int count) {
					}

					@Override
					public void connError(String e) {
						Toast.makeText(SearchShowActivity.this, e, Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 from the book screen closes this screen and passes 1 up to its caller.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}
}
