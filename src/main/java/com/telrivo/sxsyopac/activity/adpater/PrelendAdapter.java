/*
 * Shows prelend and reserve records as two-line rows: the title, then a line giving the record
 * type, the library name and the date. The now flag picks which of two format strings wraps those
 * three values.
 */
package com.telrivo.sxsyopac.activity.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.data.domain.Prelend;

import java.util.List;

public class PrelendAdapter extends ArrayAdapter<Prelend> {
	private final boolean now;

	public PrelendAdapter(Context context, List<Prelend> list, boolean now) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
		this.now = now;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Prelend prelend = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(prelend.getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(getContext().getString(now ? R.string.prelendnow
				: R.string.prelenddone, getContext().getString(prelend.isPrelend() ? R.string.prel : R.string.pre),
				Tool.getLibName(prelend.getLib()), prelend.getDate()));
		return view;
	}
}
