/*
 * Callback for refreshing the UI, identified by an int event code.
 */
package com.telrivo.sxsyopac.service;

public interface SetUI {
	void updateUI(int event);
}
