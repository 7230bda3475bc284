/*
 * Prelend record list with exactly the same behaviour as PrelendAdapter, including its now flag.
 */
package com.telrivo.sxsyopac.activity.adpater;

import android.content.Context;

import com.telrivo.sxsyopac.data.domain.Prelend;

import java.util.List;

public class PrelendHisAdapter extends PrelendAdapter {

	public PrelendHisAdapter(Context context, List<Prelend> list, boolean now) {
		super(context, list, now);
	}
}
