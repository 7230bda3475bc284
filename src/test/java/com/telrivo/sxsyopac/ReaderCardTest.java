/*
 * Edits reader card 0001 (张明, password 111111) through the profile screens: saving and discarding
 * edits, a register name already in use, the password change, reporting the card lost, binding
 * card 0002 and passing the title bar's home result up. OpacServer keeps changes within a test,
 * and reload shows what it kept.
 */
package com.telrivo.sxsyopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.telrivo.sxsyopac.activity.BindingVoucherActivity;
import com.telrivo.sxsyopac.activity.LostCard_Activity;
import com.telrivo.sxsyopac.activity.ProfileActivity;
import com.telrivo.sxsyopac.activity.RenewPasswordAcrivity;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.setting.AppSetting;

import org.junit.Before;
import org.junit.Test;

import opac.OpacServer;

public class ReaderCardTest extends OpacTest {

	@Before
	public void logIn() throws Exception {
		login("0001", "111111");
	}

	private Activity profileAfter(int button) throws Exception {
		Activity profile = start(ProfileActivity.class, null);
		click(profile, button);
		return profile;
	}

	/**
	 * getReaderInfo fetches the reader again and stores it in AppSetting, so the returned reader
	 * is what the server now holds.
	 */
	private static Reader reload() throws Exception {
		Tool.getReaderInfo("0001", null, "111111", new Recorder<Object>(), null);
		settle();
		return AppSetting.getAppsetting().getReader();
	}

	@Test
	public void profileShowsTheCardAndSavesEdits() throws Exception {
		// With no stored reader and the server stopped, back must still close the profile. The
		// restart reuses the port the address setting names and brings a fresh world.
		AppSetting.getAppsetting().setReader(null);
		server.stop();
		Activity profile = profileAfter(R.id.actiontitle_back);
		assertTrue(profile.isFinishing());
		server = OpacServer.start(server.getPort());
		profile = profileAfter(R.id.actiontitle_back);
		assertEquals("张明", text(profile, R.id.profilename_edit));
		assertFalse(profile.findViewById(R.id.profilerdid_edit).isEnabled());
		assertTrue(profile.findViewById(R.id.profilemobile_edit).isEnabled());
		assertTrue(profile.isFinishing());
		profile = start(ProfileActivity.class, null);
		view(profile, R.id.profilenation_edit).setText("回族");
		click(profile, R.id.actiontitle_back);
		// The negative button closes without saving, so the server still has 汉族.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(profile.isFinishing());
		assertEquals("汉族", reload().getRdNation());
		profile = start(ProfileActivity.class, null);
		view(profile, R.id.profilenation_edit).setText("回族");
		// OpacServer refuses a login id that is not 11 digits, so the save fails, the toast gives
		// the reason and the screen stays open.
		view(profile, R.id.profilemobile_edit).setText("123");
		click(profile, R.id.actiontitle_back);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toast().contains("手机号应为11位数字"));
		assertFalse(profile.isFinishing());
		view(profile, R.id.profilemobile_edit).setText("13900000001");
		click(profile, R.id.actiontitle_back);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("修改成功", toast());
		assertTrue(profile.isFinishing());
		// The nation edit went in the same update, and the stored reader now has it too.
		assertEquals("13900000001", reload().getRdLoginId());
		assertEquals("回族", AppSetting.getAppsetting().getReader().getRdNation());
	}

	@Test
	public void aRegisterNameOfAnotherReaderIsRefused() throws Exception {
		Activity profile = start(ProfileActivity.class, null);
		// lihua is card 0002's register name, so the save is refused and the profile stays open
		// for a second try with mingming.
		view(profile, R.id.profleregestname_edit).setText("lihua");
		click(profile, R.id.actiontitle_back);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("该注册名已被使用", toast());
		assertEquals("zhangming", reload().getRdRegisterName());
		view(profile, R.id.profleregestname_edit).setText("mingming");
		click(profile, R.id.actiontitle_back);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("mingming", reload().getRdRegisterName());
	}

	@Test
	public void changePassword() throws Exception {
		Activity renew = startNext(profileAfter(R.id.profileRenew_btn), RenewPasswordAcrivity.class);
		// With every field empty the first check fires; then the new passwords must match, and
		// only then is the old password sent, which the server refuses for 000000.
		click(renew, R.id.password_submit);
		assertEquals("请输入密码", toast());
		view(renew, R.id.password_old).setText("000000");
		view(renew, R.id.password_new).setText("123456");
		view(renew, R.id.password_again).setText("12345");
		click(renew, R.id.password_submit);
		assertEquals("两次输入的新密码不一致", toast());
		view(renew, R.id.password_again).setText("123456");
		click(renew, R.id.password_submit);
		assertEquals("借书证号或密码错误", toast());
		view(renew, R.id.password_old).setText("111111");
		click(renew, R.id.password_submit);
		assertTrue(renew.isFinishing());
		assertEquals("123456", AppSetting.getAppsetting().getRDPassword());
		// After the change the old password is refused (1) and the new one accepted (0).
		assertEquals(1, login("0001", "111111"));
		assertEquals(0, login("0001", "123456"));
	}

	@Test
	public void reportTheCardLost() throws Exception {
		Activity lost = startNext(profileAfter(R.id.profilelostCard_btn), LostCard_Activity.class);
		view(lost, R.id.password_old).setText("000000");
		click(lost, R.id.password_submit);
		assertEquals("借书证号或密码错误", toast());
		view(lost, R.id.password_old).setText("111111");
		click(lost, R.id.password_submit);
		assertEquals("挂失成功", toast());
		// The server refuses a lost card only once the password matches, so login gives 1 with the
		// lost-card message.
		assertEquals(1, login("0001", "111111"));
		assertEquals("借书证已挂失", toast());
	}

	@Test
	public void bindAnotherCard() throws Exception {
		Activity bind = startNext(profileAfter(R.id.profilesubmit_btn), BindingVoucherActivity.class);
		view(bind, R.id.login_rdid).setText("0002");
		view(bind, R.id.login_password).setText("000000");
		click(bind, R.id.login_submit);
		// 000000 is not card 0002's password, so the bind screen stays open; 222222 is.
		assertFalse(bind.isFinishing());
		view(bind, R.id.login_password).setText("222222");
		click(bind, R.id.login_submit);
		assertTrue(bind.isFinishing());
		assertEquals("0002", AppSetting.getAppsetting().getRDID());
		assertEquals("李华", AppSetting.getAppsetting().getReader().getRdName());
	}

	@Test
	public void titleBarHomeIsPassedUp() throws Exception {
		// The renew button leaves the profile open while the renew screen is started.
		Activity profile = profileAfter(R.id.profileRenew_btn);
		Activity renew = startNext(profile, RenewPasswordAcrivity.class);
		click(renew, R.id.actiontitle_home);
		passResult(profile, renew);
		assertEquals(1, shadowOf(profile).getResultCode());
		assertTrue(profile.isFinishing());
	}
}
