/*
 * Runs the app's home screen with three panels: an index panel shown first, the main menu, and a
 * login panel. onCreate shows the index panel and hands control to IndexTab, whose updateUI(100)
 * callback swaps in the menu, wires its buttons and tries automatic login. Menu buttons start
 * other activities. The user zone, resources and capture entries first check the shared AppSetting
 * login flag and show the login panel when it is off. A child returning result 100 logs out and
 * shows the index panel again.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.activitytab.IndexTab;
import com.telrivo.sxsyopac.activity.activitytab.UserLoginTab;
import com.telrivo.sxsyopac.activity.data.DialogShow;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.log.MyLog;
import com.telrivo.sxsyopac.service.SetUI;
import com.telrivo.sxsyopac.setting.AppSetting;

public class SXMainActivity extends Activity implements SetUI {
	private final String TAG = "SXMainActivity";
	private EditText searchWord;
	private ImageButton doSearch, docognizer, setting;
	private View userzone, newbooks, libNews, sxtv, caputre, resources, indexView, mainView, LoginView;
	private UserLoginTab userLoginTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sxmain_layout);
		AppSetting.getAppsetting().setActivity(this);
		this.indexView = findViewById(R.id.opacmain_index);
		this.mainView = findViewById(R.id.opacmain_main);
		this.LoginView = findViewById(R.id.opacmain_login);
		// The login panel stays hidden until doLogin calls showLogin.
		this.LoginView.setVisibility(View.GONE);
		new IndexTab(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Child screens such as RssDetailActivity register themselves with AppSetting in onCreate,
		// so this registers the home screen again each time it becomes visible.
		AppSetting.getAppsetting().setActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean can = false;
		// Returning true consumes the back key, so while the login panel is open it only returns
		// to the menu and does not finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && LoginView.getVisibility() == View.VISIBLE) {
			showMain();
			can = true;
		} else
			can = super.onKeyDown(keyCode, event);
		return can;
	}

	@Override
	public void updateUI(int event) {
		switch (event) {
		case 100:
			// With FLAG_FULLSCREEN as the mask only that bit changes, and since the value given
			// does not contain it, the call clears full-screen mode for the menu.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			indexView.setVisibility(View.GONE);
			this.mainView.setVisibility(View.VISIBLE);
			// View lookups and listeners are set up here, not in onCreate, so they run only once
			// the index panel reports 100. The callback in doReInit skips them because the
			// listeners stay attached.
			initDate();
			findView();
			initViewDate();
			setListener();
			initView();
			autologin();
		}
	}

	private void initDate() {
	}

	private void findView() {
		this.searchWord = (EditText) this.findViewById(R.id.searchWord);
		this.doSearch = (ImageButton) this.findViewById(R.id.doSearch);
		this.docognizer = (ImageButton) this.findViewById(R.id.docognizer);
		this.userzone = this.findViewById(R.id.userzone);
		this.newbooks = this.findViewById(R.id.newbooks);
		this.caputre = this.findViewById(R.id.caputre);
		this.resources = this.findViewById(R.id.resources);
		this.libNews = this.findViewById(R.id.libNews);
		this.sxtv = this.findViewById(R.id.sxtv);
		this.setting = (ImageButton) this.findViewById(R.id.setting);
	}

	private void initViewDate() {
	}

	private void setListener() {
		BtnClickListener btnClickListener = new BtnClickListener();
		this.doSearch.setOnClickListener(btnClickListener);
		this.docognizer.setOnClickListener(btnClickListener);
		this.searchWord.setOnEditorActionListener(new EditorActionListener());
		userzone.setOnClickListener(btnClickListener);
		newbooks.setOnClickListener(btnClickListener);
		caputre.setOnClickListener(btnClickListener);
		resources.setOnClickListener(btnClickListener);
		libNews.setOnClickListener(btnClickListener);
		sxtv.setOnClickListener(btnClickListener);
		setting.setOnClickListener(btnClickListener);
	}

	private void initView() {

	}

	/**
	 * Returns to the index panel after logging out. The fresh IndexTab gets a callback that only
	 * shows the menu again.
	 */
	private void doReInit() {
		indexView.setVisibility(View.VISIBLE);
		mainView.setVisibility(View.GONE);
		doLogOut();
		new IndexTab(this, new SetUI() {

			@Override
			public void updateUI(int event) {
				if (event == 100) {
					indexView.setVisibility(View.GONE);
					mainView.setVisibility(View.VISIBLE);
					initViewDate();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
		switch (resultcode) {
		// Result 100 from any child screen, whatever the request code, resets the home screen.
		case 100:
			doReInit();
			break;
		}
		switch (requestCode) {
		case 206:
			switch (resultcode) {
			default:
				break;
			}
			break;
		}
	}

	// 登出用户
	private void doLogOut() {
		// Clears the stored reader and the login flag in AppSetting, so the gated buttons require
		// login again.
		AppSetting appSetting = AppSetting.getAppsetting();
		if (AppSetting.getAppsetting().getReader() != null)
			appSetting.setReader(null);
		AppSetting.getAppsetting().setID_CanUse(false, true);
		setLogOutUI();
	}

	// 退出
	public void exitApp() {
		// Any event from the quit dialog's callback finishes the activity.
		DialogShow.appquitdialog(this, new SetUI() {
			@Override
			public void updateUI(int event) {
				finish();
			}
		});
	}

	private void setLogOutUI() {
		// TODO 登出后界面更新
	}

	private void setLoginSuccess() {
		userLoginTab = null;
	}

	private void showLogin() {
		LoginView.setVisibility(View.VISIBLE);
		mainView.setVisibility(View.GONE);
	}

	private void showMain() {
		mainView.setVisibility(View.VISIBLE);
		LoginView.setVisibility(View.GONE);
	}

	private void doLogin() {
		if (!AppSetting.getAppsetting().getID_CanUse()) {
			// The login tab is built once and reused. setLoginSuccess nulls it, so after a
			// successful login the next doLogin builds a new tab with a new listener.
			if (userLoginTab == null) {
				userLoginTab = new UserLoginTab(LoginView);
				userLoginTab.setListener(new UserLoginTab.UserLogTabListener() {
					@Override
					public void tabEvent(int event) {
						switch (event) {
						// Event 0 is a successful login: the screen returns to the menu and
						// overdue data is fetched. Event 2 only returns to the menu, and other
						// events leave the login panel open.
						case 0:
							showMain();
							setLoginSuccess();
							getOverdue();
							break;
						case 2:
							showMain();
							break;
						}
					}
				});
			}
			showLogin();
		} else {
			// When already logged in, the login panel is skipped and the profile screen opens.
			Intent intent = new Intent();
			intent.setClass(this, ProfileActivity.class);
			startActivity(intent);
		}
	}

	private void autologin() {
		// Auto login needs the saved preference plus both a stored RDID and password. The third
		// argument to Tool.login is passed as null.
		if (AppSetting.getAppsetting().getUser_autologin() && AppSetting.getAppsetting().getRDID() != null && AppSetting.getAppsetting().getRDPassword() != null) {
			MyLog.Log(Log.INFO, TAG, "To Auto Loging");
			Toast.makeText(this, getResources().getString(R.string.autologing), Toast.LENGTH_LONG).show();
			Tool.login(this, AppSetting.getAppsetting().getRDID(), null, AppSetting.getAppsetting().getRDPassword(), new SetUI() {
				@Override
				public void updateUI(int event) {
					switch (event) {
					case 0:
						MyLog.Log(Log.INFO, TAG, "Auto Loging Success!");
						setLoginSuccess();
						getOverdue();
						break;
					}
				}
			});
		} else {
			// Without usable saved credentials, a leftover login flag is cleared along with the
			// auto-login preference, so the gated buttons ask for login instead of keeping the
			// earlier state.
			if (AppSetting.getAppsetting().getID_CanUse()) {
				AppSetting.getAppsetting().setUser_autologin(false, true);
				AppSetting.getAppsetting().setID_CanUse(false, true);
			}
		}
	}

	private void getOverdue() {
		// The two AppSetting preferences are passed straight to Tool.getOverdue, and the empty
		// callback means this screen does nothing with the outcome.
		Tool.getOverdue(AppSetting.getAppsetting().getUser_autoLoadNowOverdue(), AppSetting.getAppsetting().getUser_autoLoadWillOverdue(), new SetUI() {
			@Override
			public void updateUI(int event) {
			}
		});
	}

	class BtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.doSearch:
				Intent intent = new Intent();
				intent.setClass(SXMainActivity.this, SearchShowActivity.class);
				// All newlines, tabs, carriage returns and spaces are stripped, so "java
				// basics\n" is sent under the key "SearchWork" as "javabasics".
				intent.putExtra("SearchWork", searchWord.getText().toString().replaceAll("\n|\t|\r| ", ""));
				// Request code 200 marks a search, 201 the settings screen and 0 the other
				// children. onActivityResult acts only on result code 100, whatever the request
				// code.
				SXMainActivity.this.startActivityForResult(intent, 200);
				break;
			case R.id.docognizer:
				DialogShow.ShowRecognizerDialog(SXMainActivity.this, searchWord);
				break;
			case R.id.setting:
				Intent settingIntent = new Intent();
				settingIntent.setClass(SXMainActivity.this, AppSettingActivity.class);
				SXMainActivity.this.startActivityForResult(settingIntent, 201);
				break;
			case R.id.userzone:
				// Without login, the toast names the section through the loginfirst string and the
				// login panel opens instead of the section.
				if (!AppSetting.getAppsetting().getID_CanUse()) {
					Toast.makeText(SXMainActivity.this, getResources().getString(R.string.loginfirst, getResources().getString(R.string.userzonetab)), Toast.LENGTH_LONG).show();
					doLogin();
				} else {
					Intent userZoneIntent = new Intent();
					userZoneIntent.setClass(SXMainActivity.this, UserZoneActivity.class);
					SXMainActivity.this.startActivityForResult(userZoneIntent, 0);
				}
				break;
			case R.id.newbooks:
				Intent newBookIntent = new Intent();
				newBookIntent.setClass(SXMainActivity.this, NewBookShowActivity.class);
				SXMainActivity.this.startActivityForResult(newBookIntent, 0);
				break;
			case R.id.libNews:
				Intent informationIntent = new Intent();
				informationIntent.setClass(SXMainActivity.this, InformationListActivity.class);
				SXMainActivity.this.startActivityForResult(informationIntent, 0);
				break;
			case R.id.resources:
				if (!AppSetting.getAppsetting().getID_CanUse()) {
					Toast.makeText(SXMainActivity.this, getResources().getString(R.string.loginfirst, getResources().getString(R.string.libResources)), Toast.LENGTH_LONG).show();
					doLogin();
				} else {
					Intent resiuresIntent = new Intent();
					resiuresIntent.setClass(SXMainActivity.this, ResourcesActivity.class);
					SXMainActivity.this.startActivityForResult(resiuresIntent, 0);
				}
				break;
			case R.id.caputre:
				if (!AppSetting.getAppsetting().getID_CanUse()) {
					Toast.makeText(SXMainActivity.this, getResources().getString(R.string.loginfirst, getResources().getString(R.string.caputre)), Toast.LENGTH_LONG).show();
					doLogin();
				} else {
					Intent caputreIntent = new Intent();
					caputreIntent.setClass(SXMainActivity.this, CaptureWebViewActivity.class);
					SXMainActivity.this.startActivityForResult(caputreIntent, 0);
				}
				break;
			case R.id.sxtv:
				Intent restvIntent = new Intent();
				restvIntent.setClass(SXMainActivity.this, WebViewActivtiy.class);
				restvIntent.putExtra("webviewUrl", "http://tv.library.example/update/");
				restvIntent.putExtra("defaultTitle", SXMainActivity.this.getString(R.string.sxtv));
				// The web view gets a fixed start URL, the sxtv string as its title, and
				// navigation turned off.
				restvIntent.putExtra("shownNavigation", false);
				SXMainActivity.this.startActivityForResult(restvIntent, 0);
				break;
			}
		}
	}

	private class EditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean can = false;
			if (v == searchWord) {
				// Only the keyboard's Done action on searchWord starts a search. It hides the soft
				// keyboard first, then builds the same search Intent as the search button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(searchWord.getWindowToken(), 0);
					Intent intent = new Intent();
					intent.setClass(SXMainActivity.this, SearchShowActivity.class);
					intent.putExtra("SearchWork", searchWord.getText().toString().replaceAll("\n|\t|\r| ", ""));
					SXMainActivity.this.startActivityForResult(intent, 200);
					// Returning true marks the action as handled. Any other action returns false,
					// so default editor handling still applies.
					can = true;
				}
			}
			return can;
		}

	}

}
