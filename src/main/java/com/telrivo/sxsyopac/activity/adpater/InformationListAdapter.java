/*
 * Adapts a list of ContentItem to two-line rows showing title and date, reusing recycled views
 * when the ListView offers one. It reads the given list directly, so items added to it show after
 * notifyDataSetChanged.
 */
package com.telrivo.sxsyopac.activity.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrivo.sxsyopac.data.domain.ContentItem;

import java.util.List;

public class InformationListAdapter extends BaseAdapter {
	private final List<ContentItem> list;

	public InformationListAdapter(List<ContentItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are stable only while the list is not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; recycled rows are simply
		// overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ContentItem item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getDate());
		return convertView;
	}
}
