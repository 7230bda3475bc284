/*
 * Launches the app against OpacServer and prints the visible text of the main screen, walking the
 * view tree down from the window's decor view.
 */
package com.telrivo.sxsyopac;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: starts the app against the stub server and prints what the main screen shows. Run it
 * with mvn -q test -Dtest=StartApp.
 */
public class StartApp extends OpacTest {

	@Test
	public void start() throws Exception {
		Activity main = startMain();
		System.out.println(main.getClass().getSimpleName() + " shows:");
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown is false for a view under a hidden parent, so a hidden subtree is skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + " [" + text.getText() + "]"
					+ (text.getHint() != null ? " hint " + text.getHint() : ""));
		} else if (view.getContentDescription() != null) {
			System.out.println("  " + view.getClass().getSimpleName() + " [" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
