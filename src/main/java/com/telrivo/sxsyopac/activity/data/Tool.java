/*
 * Static helpers shared by the screens: login and reader lookup that store results in AppSetting,
 * an overdue check that sorts current loans by due date, and two-way conversion between library
 * codes and names. Each network helper reports through SetUI with 0 for success and 1 or 2 for the
 * other outcomes, as each method shows.
 */
package com.telrivo.sxsyopac.activity.data;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.data.domain.Loan;
import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.SetUI;
import com.telrivo.sxsyopac.service.request.reimpl.RdidPageImpl;
import com.telrivo.sxsyopac.service.request.reimpl.ReaderImpl;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Tool {

	/**
	 * On success the reader, their id, the typed password and the ID_CanUse flag are all saved
	 * before 0 is sent, so the caller sees the stored state. On failure a toast shows the error,
	 * and 2 is sent when it equals ConnSwitch.CONNFAIL, otherwise 1.
	 */
	public static void login(final Context context, String rdid, String loginId, final String password, final SetUI setUI) {
		ConnEntrance.login(2, readerRe(rdid, loginId, password), new ConnSwitch.ConnCallBack<Reader>() {
			@Override
			public void connretrun(Reader request) {
				AppSetting appSetting = AppSetting.getAppsetting();
				appSetting.setReader(request);
				appSetting.setRDID(request.getRdid(), true);
				appSetting.setRDPassword(password, true);
				appSetting.setID_CanUse(true, true);
				setUI.updateUI(0);
			}

			@Override
			public void listcount(int count) {
			}

			@Override
			public void connError(String e) {
				Toast.makeText(context, e, Toast.LENGTH_LONG).show();
				setUI.updateUI(ConnSwitch.CONNFAIL.equals(e) ? 2 : 1);
			}
		});
	}

	/**
	 * Unlike login, only the reader object is stored, and the context may be null to fail silently
	 * with 1.
	 */
	public static void getReaderInfo(String rdid, String loginId, String password, final SetUI setUI, final Context context) {
		ConnEntrance.getReaderInfo(2, readerRe(rdid, loginId, password), new ConnSwitch.ConnCallBack<Reader>() {
			@Override
			public void connretrun(Reader request) {
				AppSetting.getAppsetting().setReader(request);
				setUI.updateUI(0);
			}

			@Override
			public void listcount(int count) {
			}

			@Override
			public void connError(String e) {
				if (context != null) {
					Toast.makeText(context, e, Toast.LENGTH_LONG).show();
				}
				setUI.updateUI(1);
			}
		});
	}

	/**
	 * Builds the request from a bare Reader holding only the id and login id, either of which may
	 * be null, paired with the password.
	 */
	private static ReaderImpl readerRe(String rdid, String loginId, String password) {
		Reader reader = new Reader();
		reader.setRdid(rdid);
		reader.setRdLoginId(loginId);
		return new ReaderImpl(reader, password);
	}

	/**
	 * The now and week flags choose which lists are written to AppSetting and which count towards
	 * the result. Either way, every loan falls in at most one group.
	 */
	public static void getOverdue(final boolean now, final boolean week, final SetUI setUI) {
		AppSetting appSetting = AppSetting.getAppsetting();
		// The stored id and password are used, so this works only after a login has saved them; 1
		// and 1000 are passed as given.
		ConnEntrance.getCurrentSpecLoanList(2, new RdidPageImpl(appSetting.getRDID(), appSetting.getRDPassword(), 1, 1000),
				new ConnSwitch.ConnCallBack<List<Loan>>() {
					@Override
					public void connretrun(List<Loan> request) {
						// The dates are compared as strings, which works only because yyyy-MM-dd
						// text sorts in date order; due dates must use the same format.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						Calendar calendar = Calendar.getInstance();
						String today = format.format(calendar.getTime());
						calendar.add(Calendar.DATE, 7);
						String weekOn = format.format(calendar.getTime());
						List<Loan> nowList = new ArrayList<Loan>();
						List<Loan> weekList = new ArrayList<Loan>();
						for (Loan loan : request) {
							// A loan due before today goes to nowList; one due today up to seven
							// days ahead goes to weekList, both ends included; later loans are
							// dropped.
							if (loan.getDueDate().compareTo(today) < 0) {
								nowList.add(loan);
							} else if (loan.getDueDate().compareTo(weekOn) <= 0) {
								weekList.add(loan);
							}
						}
						if (now) {
							AppSetting.getAppsetting().setOverdueNow(nowList);
						}
						if (week) {
							AppSetting.getAppsetting().setOverdueAWeek(weekList);
						}
						// Sends 0 when a requested list has entries, for example now true with two
						// loans past due; 1 when nothing requested matched; connection errors send
						// 2.
						setUI.updateUI((now && nowList.size() > 0) || (week && weekList.size() > 0) ? 0 : 1);
					}

					@Override
					public void listcount(int count) {
					}

					@Override
					public void connError(String e) {
						setUI.updateUI(2);
					}
				});
	}

	public static List<String> getLibNameList() {
		return Arrays.asList(AppSetting.getAppsetting().getActivity().getResources().getStringArray(R.array.libnames));
	}

	public static String getLibName(String code) {
		return lookUp(code, R.array.libcodes, R.array.libnames);
	}

	public static String getLibCode(String name) {
		return lookUp(name, R.array.libnames, R.array.libcodes);
	}

	/**
	 * libcodes and libnames are parallel arrays, so the same index pairs a code with its name; a
	 * value absent from the source array returns null.
	 */
	private static String lookUp(String value, int from, int to) {
		Resources resources = AppSetting.getAppsetting().getActivity().getResources();
		int i = Arrays.asList(resources.getStringArray(from)).indexOf(value);
		return i < 0 ? null : resources.getStringArray(to)[i];
	}
}
