/*
 * Shows the signed-in reader's card details, taken from AppSetting or fetched with
 * Tool.getReaderInfo when none is cached, plus three buttons that open the binding, password and
 * lost-card screens for a result. Leaving through the title bar compares the fields with the
 * reader; if any differ the user is asked whether to save, and a yes runs submib, which may first
 * check the register name with checkRdRegisterNameAvailable before sending the edited reader with
 * updateReaderInfo. The two network callbacks re-enable the buttons and either report the error or
 * refresh the fields and try to leave again. A result code 1 from a child screen, or title event
 * 1, is passed up as this screen's result.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.SetUI;
import com.telrivo.sxsyopac.service.request.reimpl.RdNameImpl;
import com.telrivo.sxsyopac.service.request.reimpl.ReaderImpl;
import com.telrivo.sxsyopac.service.request.requestface.RdNameRe;
import com.telrivo.sxsyopac.service.request.requestface.ReaderRe;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.List;

/**
 * 借书证信息界面
 * 
 */
public class ProfileActivity extends Activity {
	/**
	 * 头像
	 */
	private ImageView profile_headPhote_image;
	/**
	 * 借书证注册名
	 */
	private EditText profleregestname_edit;
	/**
	 * 借书证号
	 */
	private EditText profilerdid_edit;
	/**
	 * 姓名
	 */
	private EditText profilename_edit;
	/**
	 * 民族
	 */
	private EditText profilenation_edit;
	/**
	 * 客户ID（手机号）
	 */
	private EditText profilemobile_edit;
	/**
	 * 性别选择组
	 */
	private RadioGroup profilesex_group;
	/**
	 * 男
	 */
	private RadioButton profilemale_radio;
	/**
	 * 女
	 */
	private RadioButton profilefemale_radio;
	/**
	 * 修改按钮
	 */
	private Button profilesubmit_btn;
	/**
	 * 修改密码按钮
	 */
	private Button profileRenew_btn;

	/**
	 * 挂失借书证按钮
	 */
	private Button profilelostCard_btn;

	/**
	 * Views that setEdit toggles together; the card number and name fields are not in it, so they
	 * stay disabled after initView.
	 */
	private View[] canedit;
	/**
	 * 上一个页面
	 */
	private Intent resultIntent;
	private ActionTitleCtr actionTitleCtr;

	private Reader userReader;
	private ReaderRe readerRe;
	/**
	 * Request objects and callbacks are created on first use and reused for later submissions.
	 */
	private ConnSwitch.ConnCallBack<Boolean> renewCallback;
	private RdNameRe rdNameRe;
	/**
	 * True when the register name needs no server check: set in the save dialog to whether the
	 * typed name equals the stored one, and set true once the server reports the name available.
	 */
	private boolean RegisterNameCanUse = true;
	private ConnSwitch.ConnCallBack<List<String>> updateCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_layout);
		AppSetting.getAppsetting().setActivity(this);
		initDate();
		findView();
		initViewDate();
		setListener();
		initView();
		resultIntent = getIntent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child screen returning 1 closes this one and forwards result 1 to the caller.
		switch (resultCode) {
		case 1:
			setResult(1, resultIntent);
			finish();
			break;
		default:
			break;
		}
	}

	private void initDate() {
		actionTitleCtr = new ActionTitleCtr(this, null);
		userReader = AppSetting.getAppsetting().getReader();
	}

	private void findView() {
		profile_headPhote_image = (ImageView) findViewById(R.id.profile_headPhote_image);
		profleregestname_edit = (EditText) findViewById(R.id.profleregestname_edit);
		profilerdid_edit = (EditText) findViewById(R.id.profilerdid_edit);
		profilename_edit = (EditText) findViewById(R.id.profilename_edit);
		profilenation_edit = (EditText) findViewById(R.id.profilenation_edit);
		profilemobile_edit = (EditText) findViewById(R.id.profilemobile_edit);
		profilesex_group = (RadioGroup) findViewById(R.id.profilesex_group);
		profilefemale_radio = (RadioButton) findViewById(R.id.profilefemale_radio);
		profilemale_radio = (RadioButton) findViewById(R.id.profilemale_radio);
		profilesubmit_btn = (Button) findViewById(R.id.profilesubmit_btn);
		profileRenew_btn = (Button) findViewById(R.id.profileRenew_btn);
		profilelostCard_btn = (Button) findViewById(R.id.profilelostCard_btn);
	}

	private void initViewDate() {
		canedit = new View[] { profilenation_edit, profilemobile_edit, profleregestname_edit,
				profilefemale_radio, profilemale_radio };
	}

	private void setListener() {
		actionTitleCtr.setListener(new ActionListner());
		View.OnClickListener clickListener = new BtnClickListener();
		profilesubmit_btn.setOnClickListener(clickListener);
		profileRenew_btn.setOnClickListener(clickListener);
		profilelostCard_btn.setOnClickListener(clickListener);
	}

	private void initView() {
		actionTitleCtr.SetTitle(getResources().getString(R.string.profile));
		// With no cached reader the fields stay empty until the fetch reports event 0 and
		// setTextView fills them.
		if (userReader == null) {
			getReader();
		} else {
			setTextView();
		}
		// Disables every field, then setEdit(true) re-enables only the five in canedit, leaving
		// card number and name read-only.
		profleregestname_edit.setEnabled(false);
		profilerdid_edit.setEnabled(false);
		profilename_edit.setEnabled(false);
		profilenation_edit.setEnabled(false);
		profilemobile_edit.setEnabled(false);
		profilefemale_radio.setEnabled(false);
		profilemale_radio.setEnabled(false);
		setEdit(true);
	}

	private void setBtnEnable(boolean enabled) {
		profilesubmit_btn.setEnabled(enabled);
		profileRenew_btn.setEnabled(enabled);
		profilelostCard_btn.setEnabled(enabled);
	}

	private void setEdit(boolean edit) {
		for (View view : canedit) {
			view.setEnabled(edit);
		}
	}

	private void submib() {
		// Buttons stay disabled while a request is pending; each callback path re-enables them.
		setBtnEnable(false);
		if (RegisterNameCanUse) {
			setCanModify();
			userReader.setRdRegisterName(profleregestname_edit.getText().toString());
			userReader.setRdNation(profilenation_edit.getText().toString());
			userReader.setRdLoginId(profilemobile_edit.getText().toString());
			// Sex is sent as 1 for male and 0 for anything else, matching the mapping used by
			// setTextView and checkTextChange.
			if (profilesex_group.getCheckedRadioButtonId() == profilemale_radio.getId()) {
				userReader.setRdSex(1);
			} else {
				userReader.setRdSex(0);
			}

			// Built once on the first save, from userReader and the stored password, and reused
			// afterwards.
			if (readerRe == null) {
				readerRe = new ReaderImpl(userReader, AppSetting.getAppsetting().getRDPassword());
			}
			if (updateCallback == null) {
				updateCallback = new UpdateCallback();
			}
			ConnEntrance.updateReaderInfo(2, readerRe, updateCallback);
		} else {
			// When the register name changed, its availability is checked first;
			// EnsureRgestNameCallBack then calls submib again with RegisterNameCanUse set to true.
			ensureRgestName();
		}
	}

	private void getReader() {
		setBtnEnable(false);
		// Event 0 means the fetch succeeded and the reader is read back from AppSetting; buttons
		// are re-enabled for every event.
		Tool.getReaderInfo(AppSetting.getAppsetting().getRDID(), null, AppSetting.getAppsetting()
				.getRDPassword(), new SetUI() {
			@Override
			public void updateUI(int event) {
				setBtnEnable(true);
				switch (event) {
				case 0:
					userReader = AppSetting.getAppsetting().getReader();
					setTextView();
					break;

				default:
					break;
				}
			}
		}, null);
	}

	private void ensureRgestName() {
		if (rdNameRe == null) {
			rdNameRe = new RdNameImpl();
		}
		if (renewCallback == null) {
			renewCallback = new EnsureRgestNameCallBack();
		}
		rdNameRe.setRdRegisterName(profleregestname_edit.getText().toString());
		ConnEntrance.checkRdRegisterNameAvailable(0, rdNameRe, renewCallback);
	}

	private void setTextView() {
		if (userReader != null) {
			profleregestname_edit.setText(userReader.getRdRegisterName());
			profilerdid_edit.setText(userReader.getRdid());
			profilename_edit.setText(userReader.getRdName());
			profilenation_edit.setText(userReader.getRdNation());
			profilemobile_edit.setText(userReader.getRdLoginId());
			// A null sex or any value other than 0 checks the male button.
			profilesex_group.check((userReader.getRdSex() != null && userReader.getRdSex() == 0) ? profilefemale_radio
					.getId() : profilemale_radio.getId());
		}
	}

	/**
	 * Returns true when any field differs from the reader; null reader values count as "", so for
	 * example a null nation and an empty nation field are equal.
	 */
	private boolean checkTextChange() {
		String RdRegisterNameStr = userReader.getRdRegisterName();
		RdRegisterNameStr = RdRegisterNameStr == null ? "" : RdRegisterNameStr;
		String rdidStr = userReader.getRdid();
		rdidStr = rdidStr == null ? "" : rdidStr;
		String rdNameStr = userReader.getRdName();
		rdNameStr = rdNameStr == null ? "" : rdNameStr;
		String rdNationStr = userReader.getRdNation();
		rdNationStr = rdNationStr == null ? "" : rdNationStr;
		String rdloginId = userReader.getRdLoginId();
		rdloginId = rdloginId == null ? "" : rdloginId;

		// 所有内容均未改变时返回 false
		return profleregestname_edit.getText().toString().equals(RdRegisterNameStr)
				&& profilerdid_edit.getText().toString().equals(rdidStr)
				&& profilename_edit.getText().toString().equals(rdNameStr)
				&& profilenation_edit.getText().toString().equals(rdNationStr)
				&& profilemobile_edit.getText().toString().equals(rdloginId)
				&& profilesex_group.getCheckedRadioButtonId() == ((userReader.getRdSex() != null && userReader
						.getRdSex() == 0) ? profilefemale_radio.getId() : profilemale_radio.getId()) ? false
				: true;
	}

	private void renew() {
		getReader();
		setCanModify();
	}

	private void back() {
		// Only asks when a reader is loaded; the keyboard is hidden first so it does not cover the
		// dialog.
		if (userReader != null && checkTextChange()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(profilerdid_edit.getWindowToken(), 0);
			new AlertDialog.Builder(this).setTitle("是否保存信息？").setMessage("您修改了您的个人资料！")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(ProfileActivity.this, R.string.submibing, Toast.LENGTH_SHORT)
									.show();
							// An unchanged register name skips the server check; a changed one
							// sends submib to ensureRgestName.
							RegisterNameCanUse = profleregestname_edit.getText().toString()
									.equals(userReader.getRdRegisterName());
							submib();
						}
					}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		} else {
			finish();
		}
	}

	private void setCanModify() {
		profilesubmit_btn.setText(getResources().getString(R.string.modifyProfile));
	}

	private class ActionListner implements ActionTitleCtr.ActionEventListener {

		@Override
		public void OnClickListener(int event) {
			switch (event) {
			case 0:
				back();
				break;
			case 1:
				// The result is set before back(), so it stays 1 whether the user then saves,
				// discards or closes.
				setResult(1, resultIntent);
				back();
				break;
			default:
				break;
			}
		}

	}

	private class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == profilesubmit_btn) {
				Intent intent = new Intent();
				intent.setClass(ProfileActivity.this, BindingVoucherActivity.class);
				startActivityForResult(intent, 0);
			} else if (v == profileRenew_btn) {
				Intent intent = new Intent();
				intent.setClass(ProfileActivity.this, RenewPasswordAcrivity.class);
				startActivityForResult(intent, 0);
			} else if (v == profilelostCard_btn) {
				Intent intent = new Intent();
				intent.setClass(ProfileActivity.this, LostCard_Activity.class);
				startActivityForResult(intent, 0);
			}
		}
	}

	private class EnsureRgestNameCallBack implements ConnSwitch.ConnCallBack<Boolean> {

		@Override
		public void connretrun(Boolean request) {
			// A false answer keeps the screen open with buttons re-enabled so the user can choose
			// another name.
			if (request) {
				RegisterNameCanUse = true;
				submib();
			} else {
				Toast.makeText(ProfileActivity.this, R.string.registernameCanNotBeUse,
						Toast.LENGTH_LONG).show();
				setBtnEnable(true);
			}
		}

		@Override
		public void listcount(int count) {

		}

		@Override
		public void connError(String e) {
			setBtnEnable(true);
			Toast.makeText(ProfileActivity.this, "ensureRgestName Error :" + e, Toast.LENGTH_LONG)
					.show();
		}
	}

	private class UpdateCallback implements ConnSwitch.ConnCallBack<List<String>> {

		@Override
		public void connretrun(List<String> request) {
			setBtnEnable(true);
			// An empty list or a first entry of "OK" counts as success; otherwise every entry is
			// joined into one toast, e.g. ["name taken"] shows the modifyFalse text, a line break,
			// then "name taken".
			if (request.size() == 0 || "OK".equals(request.get(0))) {
				Toast.makeText(ProfileActivity.this, R.string.modifySuccess, Toast.LENGTH_LONG).show();
				setCanModify();
				setTextView();
				setEdit(true);
			} else {
				String prompts = getResources().getString(R.string.modifyFalse) + " \n ";
				for (String prompt : request) {
					prompts += prompt + "\n";
				}
				Toast.makeText(ProfileActivity.this, prompts, Toast.LENGTH_LONG).show();
				// Failure returns without back() so the user stays on the screen to correct the
				// fields.
				return;
			}
			// submib copied the field values into userReader, so checkTextChange is expected to
			// find no change and back() finishes.
			back();
		}

		@Override
		public void listcount(int count) {
		}

		@Override
		public void connError(String e) {
			// A connection error leaves the edited fields as they are and re-enables the buttons
			// so the save can be retried.
			setBtnEnable(true);
			Toast.makeText(ProfileActivity.this, "Connection Error :" + e, Toast.LENGTH_LONG).show();

		}
	}
}
