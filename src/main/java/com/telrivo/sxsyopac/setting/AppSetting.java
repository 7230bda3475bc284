/*
 * Process-wide holder for settings and session state. getAppsetting lazily creates the single
 * instance. setActivity must run before any saving setter and before stored values are read,
 * because it opens the private preferences file and loads every value with defaults. Each
 * persisted setter updates its field and writes through save when its flag is true. The reader and
 * the two overdue lists live only in memory.
 */
package com.telrivo.sxsyopac.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.data.domain.Loan;
import com.telrivo.sxsyopac.data.domain.Reader;

import java.util.List;

public class AppSetting {
	private static AppSetting appsetting;
	private Activity activity;
	private SharedPreferences preferences;
	private boolean user_autologin;
	private String RDID;
	private String RDPassword;
	private boolean ID_CanUse;
	private boolean user_autoLoadNowOverdue;
	private boolean user_autoLoadWillOverdue;
	private int list_firstlonditem;
	private String commonServiceAddress;
	private Reader reader;
	private List<Loan> overdueNow;
	private List<Loan> overdueAWeek;

	/**
	 * Until setActivity runs, fields hold Java defaults, so commonServiceAddress is null.
	 */
	public static AppSetting getAppsetting() {
		if (appsetting == null) {
			appsetting = new AppSetting();
		}
		return appsetting;
	}

	/**
	 * Reloads every stored value on each call, so changes made with save false are replaced by
	 * stored ones. The defaults are autologin off, both user_autoLoad flags true, 20 for
	 * list_firstlonditem, and the address from the string resource.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
		user_autologin = preferences.getBoolean("user_autologin", false);
		RDID = preferences.getString("RDID", null);
		RDPassword = preferences.getString("RDPassword", null);
		ID_CanUse = preferences.getBoolean("ID_CanUse", false);
		user_autoLoadNowOverdue = preferences.getBoolean("user_autoLoadNowOverdue", true);
		user_autoLoadWillOverdue = preferences.getBoolean("user_autoLoadWillOverdue", true);
		list_firstlonditem = preferences.getInt("list_firstlonditem", 20);
		commonServiceAddress = preferences.getString("commonServiceAddress", activity.getString(R.string.commonServiceAddress));
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Writes one key when save is true. Boolean and Integer go to their typed slots and anything
	 * else is cast to String, so only those three kinds may be passed. apply writes
	 * asynchronously, and preferences must already be set by setActivity.
	 */
	private void save(boolean save, String key, Object value) {
		if (save) {
			SharedPreferences.Editor editor = preferences.edit();
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else {
				editor.putString(key, (String) value);
			}
			editor.apply();
		}
	}

	public boolean getUser_autologin() {
		return user_autologin;
	}

	/**
	 * With save false the change lasts only until the next setActivity.
	 */
	public void setUser_autologin(boolean user_autologin, boolean save) {
		this.user_autologin = user_autologin;
		save(save, "user_autologin", user_autologin);
	}

	public String getRDID() {
		return RDID;
	}

	/**
	 * Saving null removes the stored key, so a later setActivity reads back the default null.
	 */
	public void setRDID(String RDID, boolean save) {
		this.RDID = RDID;
		save(save, "RDID", RDID);
	}

	public String getRDPassword() {
		return RDPassword;
	}

	public void setRDPassword(String RDPassword, boolean save) {
		this.RDPassword = RDPassword;
		save(save, "RDPassword", RDPassword);
	}

	public boolean getID_CanUse() {
		return ID_CanUse;
	}

	public void setID_CanUse(boolean ID_CanUse, boolean save) {
		this.ID_CanUse = ID_CanUse;
		save(save, "ID_CanUse", ID_CanUse);
	}

	public boolean getUser_autoLoadNowOverdue() {
		return user_autoLoadNowOverdue;
	}

	public void setUser_autoLoadNowOverdue(boolean user_autoLoadNowOverdue, boolean save) {
		this.user_autoLoadNowOverdue = user_autoLoadNowOverdue;
		save(save, "user_autoLoadNowOverdue", user_autoLoadNowOverdue);
	}

	public boolean getUser_autoLoadWillOverdue() {
		return user_autoLoadWillOverdue;
	}

	public void setUser_autoLoadWillOverdue(boolean user_autoLoadWillOverdue, boolean save) {
		this.user_autoLoadWillOverdue = user_autoLoadWillOverdue;
		save(save, "user_autoLoadWillOverdue", user_autoLoadWillOverdue);
	}

	public int getList_firstlonditem() {
		return list_firstlonditem;
	}

	/**
	 * Stored as an int, so saving 5 makes the next setActivity read 5 instead of the default 20.
	 */
	public void setList_firstlonditem(int list_firstlonditem, boolean save) {
		this.list_firstlonditem = list_firstlonditem;
		save(save, "list_firstlonditem", list_firstlonditem);
	}

	public String getCommonServiceAddress() {
		return commonServiceAddress;
	}

	/**
	 * Saving null removes the key, so the next setActivity falls back to the resource address.
	 */
	public void setCommonServiceAddress(String commonServiceAddress, boolean save) {
		this.commonServiceAddress = commonServiceAddress;
		save(save, "commonServiceAddress", commonServiceAddress);
	}

	public Reader getReader() {
		return reader;
	}

	/**
	 * Session-only and never persisted, so a new instance starts with null until this is called.
	 */
	public void setReader(Reader reader) {
		this.reader = reader;
	}

	public List<Loan> getOverdueNow() {
		return overdueNow;
	}

	/**
	 * In memory only, like the reader. The login test expects it filled after a successful login.
	 */
	public void setOverdueNow(List<Loan> overdueNow) {
		this.overdueNow = overdueNow;
	}

	public List<Loan> getOverdueAWeek() {
		return overdueAWeek;
	}

	public void setOverdueAWeek(List<Loan> overdueAWeek) {
		this.overdueAWeek = overdueAWeek;
	}
}
