/*
 * Shows one RSS item passed in the launching Intent under "rssdetail_item". The title, date,
 * author and link appear as plain text, and the description is rendered from HTML, with the title
 * bar handled by ActionTitleCtr. onCreate runs its setup steps in a fixed order. Title-bar events
 * either just close the screen or close it with result 1.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.data.domain.RssItem;
import com.telrivo.sxsyopac.setting.AppSetting;

public class RssDetailActivity extends Activity {
	private RssItem item;
	private TextView title, pubdate, author, link, desc;
	private ActionTitleCtr actionTitleCtr;
	private Intent resultIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rssdetail_layout);
		AppSetting.getAppsetting().setActivity(this);
		// initDate must run first because it creates actionTitleCtr and reads item, which
		// initViewDate, setListener and initView all use. The caller must supply the extra, since
		// each of those steps dereferences item.
		initDate();
		findView();
		initViewDate();
		setListener();
		initView();
		// The result is set once up front, so leaving by the system back key still reports
		// RESULT_CANCELED to the caller.
		resultIntent = getIntent();
		setResult(RESULT_CANCELED, resultIntent);
	}

	private void initDate() {
		actionTitleCtr = new ActionTitleCtr(this, null);
		item = (RssItem) getIntent().getSerializableExtra("rssdetail_item");
	}

	private void findView() {
		this.title = (TextView) this.findViewById(R.id.title);
		this.pubdate = (TextView) this.findViewById(R.id.pubdate);
		this.author = (TextView) this.findViewById(R.id.author);
		this.link = (TextView) this.findViewById(R.id.link);
		this.desc = (TextView) this.findViewById(R.id.desc);
	}

	private void initViewDate() {
		actionTitleCtr.SetTitle(item.getTitle());
	}

	private void setListener() {
		actionTitleCtr.setListener(new ActionListner());
	}

	private void initView() {
		title.setText(this.item.getTitle());
		pubdate.setText(this.item.getPubDate());
		author.setText(this.item.getAuthor());
		link.setText(this.item.getLink());
		String ds = item.getDescription();
		// A null description leaves the desc view with its layout text instead of passing null to
		// Html.fromHtml.
		if (ds != null) {
			desc.setText(Html.fromHtml(ds));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
		switch (resultcode) {
		// When a child screen returns 1, this screen also closes and reports RESULT_CANCELED to its
		// own caller.
		case 1:
			setResult(RESULT_CANCELED, resultIntent);
			finish();
		}
	}

	private class ActionListner implements ActionTitleCtr.ActionEventListener {

		@Override
		public void OnClickListener(int event) {
			switch (event) {
			case 0:
				back();
				break;
			case 1:
				// Result 1 makes a caller that handles it the way onActivityResult does here close
				// as well, so a chain of such screens unwinds together.
				setResult(1, resultIntent);
				back();
			}
		}
	}

	private void back() {
		finish();
	}
}
