package com.telrivo.sxsyopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class MainScreenTest extends OpacTest {

	@Test
	public void startShowsTheMainViewAfterTheIndex() throws Exception {
		Activity main = startMain();
		assertFalse(main.findViewById(R.id.opacmain_index).isShown());
		assertFalse(main.findViewById(R.id.opacmain_login).isShown());
		for (int id : new int[] { R.id.searchWord, R.id.doSearch, R.id.docognizer, R.id.setting, R.id.userzone,
				R.id.newbooks, R.id.libNews, R.id.sxtv, R.id.resources, R.id.caputre }) {
			assertTrue(main.findViewById(id).isShown());
		}
	}
}
