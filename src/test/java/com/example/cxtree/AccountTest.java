/*
 * Drives the account screens through a user's clicks against StandInServer: registration, login,
 * password reset, the personal and information tabs, logout, nickname, avatar upload and feedback.
 * Helpers type into fields, click, and then read the next started activity intent or wait for a
 * toast, whose text carries each local check or server answer. Every test starts logged out
 * through the base class. The tests that need a new account each register a number of their own.
 */
package com.example.cxtree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.bean.cxtree.User;
import com.hiflying.smartlink.v3.SnifferSmartLinkerActivity;
import com.server.cxtree.StandInServer;
import com.shop.cxtree.AdassActivity;
import com.shop.cxtree.ForShopActivity;
import com.shop.cxtree.Orders_Activity;
import com.ui.cxtree.FeedBack;
import com.ui.cxtree.LoginActivity;
import com.ui.cxtree.ModifyActivity;
import com.ui.cxtree.NickNameActivity;
import com.ui.cxtree.PassWord;
import com.ui.cxtree.Protocol_Activity;
import com.ui.cxtree.RegiSterActivity;
import com.ui.cxtree.UnBundling;
import com.upload.cxtree.SelectPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

public class AccountTest extends AppTestBase {

	/**
	 * Text of the most recent toast shown anywhere in the app.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Polls through the base class's await, running the main looper, until the latest toast reads
	 * exactly the given text; calling equals on the expected text keeps a missing toast from
	 * throwing.
	 */
	static void awaitToast(String text) {
		await(() -> text.equals(toast()));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads a field's current text as a plain String.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next intent the application started, so each call consumes one; it returns null
	 * once none are queued.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Drains intents already queued, so the result belongs only to this click and null means the
	 * click started no activity.
	 */
	static Intent click(View v) {
		// The empty body is intended: each evaluation of the condition removes one queued intent.
		while (started() != null) {
		}
		v.performClick();
		return started();
	}

	static Intent click(Activity a, int id) {
		return click(a.findViewById(id));
	}

	/**
	 * Asserts the click starts exactly the given class; a click that starts nothing fails on the
	 * null intent.
	 */
	static void opens(Activity a, int id, Class<?> cls) {
		assertEquals(cls.getName(), click(a, id).getComponent().getClassName());
	}

	/**
	 * A refused action starts no activity and leaves its message as the latest toast; the toast is
	 * read at once, so the refusal must be shown synchronously by the click.
	 */
	static void refused(Activity a, int id, String msg) {
		assertNull(click(a, id));
		assertEquals(msg, toast());
	}

	/**
	 * Builds a fresh MainActivity, checks the tab's radio button and returns the child activity
	 * its local activity manager holds under the id; a new MainActivity each time means the tab
	 * reflects the current login state.
	 */
	static Activity tab(String id, int radio) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(radio)).setChecked(true);
		return main.getLocalActivityManager().getActivity(id);
	}

	/**
	 * Registers an account through RegiSterActivity, reading the code sent for that number from
	 * StandInServer.codeFor, and waits for the success toast.
	 */
	static void register(String tel, String password) {
		RegiSterActivity r = Robolectric.setupActivity(RegiSterActivity.class);
		type(r, R.id.et_phonenumber, tel);
		click(r, R.id.bt_getcode);
		awaitToast("验证码已发送");
		type(r, R.id.et_code, StandInServer.codeFor(tel));
		type(r, R.id.et_password, password);
		click(r, R.id.lower);
		awaitToast("注册成功");
	}

	/** Register: protocol; phone, code and password rules, countdown, wrong code; success opens login. */
	@Test
	public void register() {
		RegiSterActivity r = Robolectric.setupActivity(RegiSterActivity.class);
		// The protocol link's intent is started for real so that its back button can be checked to
		// finish the screen.
		Activity protocol = Robolectric.buildActivity(Protocol_Activity.class, click(r, R.id.tv_protocol)).setup().get();
		protocol.findViewById(R.id.pro_back).performClick();
		assertTrue(protocol.isFinishing());
		// An empty number is refused before any request is made.
		refused(r, R.id.bt_getcode, "账号不能为空");
		// Seven digits are too few for a phone number and are refused.
		type(r, R.id.et_phonenumber, "1380000");
		refused(r, R.id.bt_getcode, "请输入正确的手机号");
		type(r, R.id.et_phonenumber, "13700000001");
		click(r, R.id.bt_getcode);
		// After a code is requested, the button shows a countdown from 60 and stops taking clicks
		// while it runs.
		await(() -> "60".equals(text(r, R.id.bt_getcode)));
		assertFalse(r.findViewById(R.id.bt_getcode).isClickable());
		// Idling one simulated second moves the countdown from 60 to 59; sixty more seconds run it
		// out, and the button offers a new code and is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59", text(r, R.id.bt_getcode));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("再次获取验证码", text(r, R.id.bt_getcode));
		assertTrue(r.findViewById(R.id.bt_getcode).isClickable());
		// With code and password both empty, the code message is the one shown.
		refused(r, R.id.lower, "验证码不能为空");
		type(r, R.id.et_code, "0000");
		// A five-character password is refused, and a six-letter one passes the local check.
		type(r, R.id.et_password, "12345");
		refused(r, R.id.lower, "请输入正确的密码");
		type(r, R.id.et_password, "abcdef");
		// 0000 passes the local checks but is rejected by the server as a wrong code.
		click(r, R.id.lower);
		awaitToast("验证码错误");
		// With the sent code, registration succeeds and opens LoginActivity, and the new account's
		// nickname starts as its phone number.
		type(r, R.id.et_code, StandInServer.codeFor("13700000001"));
		click(r, R.id.lower);
		awaitToast("注册成功");
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		login("13700000001", "abcdef");
		assertEquals("13700000001", User.getIntence().nickname);
	}

	/** Login: empty and wrong refused, success fills User, remembers only when ticked; no password logged; help and links. */
	@Test
	public void login() {
		LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
		// Both fields empty give one message that covers account and password.
		refused(l, R.id.login, "账号或密码不能为空");
		type(l, R.id.loginaccount, TEL);
		type(l, R.id.lopass, "000000");
		// A wrong password is answered by the server and leaves User logged out.
		click(l, R.id.login);
		awaitToast("账号或密码错误");
		assertFalse(User.getIntence().isLogin);
		type(l, R.id.lopass, PASSWORD);
		// Ticks the remember box before logging in, so the next LoginActivity opens filled with
		// the saved number and password.
		l.findViewById(R.id.chechbox).performClick();
		click(l, R.id.login);
		awaitToast("登录成功");
		User u = User.getIntence();
		assertTrue(u.isLogin);
		assertEquals("1", u.id);
		assertEquals("测试用户", u.nickname);
		// The avatar is kept as a URL that ends in the server's upload path.
		assertTrue(u.user_img.endsWith("/uploads/avatar_1.png"));
		// A successful login starts MainActivity and finishes the login screen.
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(l.isFinishing());

		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(TEL, text(again, R.id.loginaccount));
		assertEquals(PASSWORD, text(again, R.id.lopass));
		refused(again, R.id.help, "请登录再试");
		// The register link opens RegiSterActivity with an int extra type of 1.
		Intent reg = click(again, R.id.register);
		assertEquals(RegiSterActivity.class.getName(), reg.getComponent().getClassName());
		assertEquals(1, reg.getIntExtra("type", 0));
		opens(again, R.id.pswrd, PassWord.class);
		// Unticks the box and logs in again; a fresh screen must then show an empty password
		// field.
		again.findViewById(R.id.chechbox).performClick();
		click(again, R.id.login);
		awaitToast("登录成功");
		assertEquals("", text(Robolectric.setupActivity(LoginActivity.class), R.id.lopass));
		// Neither preferences file may hold the password as any value.
		for (String file : new String[] { "userInfo", "share_data" }) {
			assertFalse(app().getSharedPreferences(file, Context.MODE_PRIVATE).getAll().containsValue(PASSWORD));
		}
		// No log message of the run may contain the password.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(PASSWORD));
		}
	}

	/** Forgot password: empty refused, no or a wrong code refused; with the sent code the new password logs in. */
	@Test
	public void forgotPassword() {
		PassWord p = Robolectric.setupActivity(PassWord.class);
		// An empty number is refused locally.
		refused(p, R.id.ps_queding, "手机号码不能为空");
		type(p, R.id.ps_phonenumber, "13900000000");
		type(p, R.id.ps_password, "777777");
		// Without a requested code, the server refuses the change.
		click(p, R.id.ps_queding);
		awaitToast("修改失败");
		click(p, R.id.ps_getcode);
		awaitToast("验证码已发送");
		// A wrong code is refused the same way.
		type(p, R.id.ps_code, "0000");
		click(p, R.id.ps_queding);
		awaitToast("修改失败");
		// The sent code changes the password of 13900000000 from 654321 to 777777, and logging in
		// with the old password then fails.
		type(p, R.id.ps_code, StandInServer.codeFor("13900000000"));
		click(p, R.id.ps_queding);
		awaitToast("修改成功");
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
		type(l, R.id.loginaccount, "13900000000");
		type(l, R.id.lopass, "654321");
		click(l, R.id.login);
		awaitToast("账号或密码错误");
		login("13900000000", "777777");
		// That account has id 2 on the server.
		assertEquals("2", User.getIntence().id);
	}

	/** Personal tab: logged out refuses the checked entries; logged in shows header and logout, opens each entry. */
	@Test
	public void personalTab() {
		// A personal screen opened before login; pausing and resuming it after login must show the
		// logout entry.
		ActivityController<PersonalActivity> shown = Robolectric.buildActivity(PersonalActivity.class).setup();
		// A tab built while logged out hides the user header and the logout entry.
		Activity out = tab("find", R.id.radio_nearby);
		assertEquals(View.GONE, out.findViewById(R.id.per_layout).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.per_tuichudenglu).getVisibility());
		// Each of these entries needs a login and only toasts when logged out.
		for (int id : new int[] { R.id.per_huiyuanshenqing, R.id.per_money, R.id.per_shebeiguanli, R.id.per_wifi,
				R.id.per_site, R.id.per_yijianfankui, R.id.per_guanyuchuangzao }) {
			refused(out, id, "请登录重试");
		}
		// The login and orders entries open their screens even when logged out.
		opens(out, R.id.per_login, LoginActivity.class);
		opens(out, R.id.per_orders, Orders_Activity.class);

		login(TEL, PASSWORD);
		// Pausing and resuming lets the screen that was already open redraw for the new login
		// state.
		shown.pause().resume();
		assertEquals(View.VISIBLE, shown.get().findViewById(R.id.per_tuichudenglu).getVisibility());
		Activity in = tab("find", R.id.radio_nearby);
		assertEquals(View.VISIBLE, in.findViewById(R.id.per_layout).getVisibility());
		assertEquals(View.GONE, in.findViewById(R.id.per_login).getVisibility());
		assertEquals("测试用户", text(in, R.id.per_user_name));
		ImageView avatar = (ImageView) in.findViewById(R.id.per_user_image);
		Drawable before = avatar.getDrawable();
		// The avatar loads asynchronously; a changed drawable shows that the download has arrived.
		await(() -> avatar.getDrawable() != before);
		// Pairs of entry view id and the activity that entry must open once logged in.
		Object[][] entries = { { R.id.per_layout, ModifyActivity.class }, { R.id.per_orders, Orders_Activity.class },
				{ R.id.per_huiyuanshenqing, ForShopActivity.class }, { R.id.per_money, My_Money_Activity.class },
				{ R.id.per_shebeiguanli, UnBundling.class }, { R.id.per_wifi, SnifferSmartLinkerActivity.class },
				{ R.id.per_site, AdassActivity.class }, { R.id.per_yijianfankui, FeedBack.class } };
		for (Object[] e : entries) {
			opens(in, (Integer) e[0], (Class<?>) e[1]);
		}
		// Even when logged in, this entry opens nothing and shows its own message.
		refused(in, R.id.per_guanyuchuangzao, "努力建设中");
	}

	/** Logout dialog: cancel keeps the user; confirm logs out and restarts MainActivity logged out. */
	@Test
	public void logout() {
		login(TEL, PASSWORD);
		Activity p = tab("find", R.id.radio_nearby);
		// The logout entry opens an alert, and its cancel button only closes it and keeps the user
		// logged in.
		click(p, R.id.per_tuichudenglu);
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.quxiaodangqian).performClick();
		assertFalse(d.isShowing());
		assertTrue(User.getIntence().isLogin);
		click(p, R.id.per_tuichudenglu);
		// Confirming clears User, starts MainActivity with an int extra type of 1, and a new tab
		// then shows the logged-out layout.
		Intent main = click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tuichudenglu));
		assertFalse(User.getIntence().isLogin);
		assertEquals("", User.getIntence().id);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("type", 0));
		Activity out = tab("find", R.id.radio_nearby);
		assertEquals(View.GONE, out.findViewById(R.id.per_layout).getVisibility());
		assertEquals(View.VISIBLE, out.findViewById(R.id.per_login).getVisibility());
	}

	/** Nickname: empty refused; a Chinese nickname is saved by the server and shown by ModifyActivity. */
	@Test
	public void nickname() {
		register("13700000002", "abcdef");
		login("13700000002", "abcdef");
		ActivityController<ModifyActivity> mc = Robolectric.buildActivity(ModifyActivity.class).setup();
		// A new account's nickname starts as its phone number.
		assertEquals("13700000002", text(mc.get(), R.id.tv_name));
		// The nickname entry's intent is started to reach the edit screen.
		NickNameActivity n = Robolectric.buildActivity(NickNameActivity.class, click(mc.get(), R.id.tv_nickname))
				.setup().get();
		type(n, R.id.et_name, "");
		refused(n, R.id.tv_save, "昵称不能为空");
		// A nickname with a space, an ampersand and Chinese checks that it reaches the server and
		// comes back unchanged.
		type(n, R.id.et_name, "新的 昵称&1");
		click(n, R.id.tv_save);
		awaitToast("修改成功");
		assertTrue(n.isFinishing());
		// Pausing and resuming makes ModifyActivity show the new name.
		mc.pause().resume();
		assertEquals("新的 昵称&1", text(mc.get(), R.id.tv_name));
		// Logging out and in again shows the name was saved by the server and not only in User.
		loggedOut();
		login("13700000002", "abcdef");
		assertEquals("新的 昵称&1", User.getIntence().nickname);
	}

	/** Avatar: no picture refused; a picture picked from the gallery is uploaded for the user now logged in. */
	@Test
	public void avatar() throws Exception {
		// The first account logs in and opens ModifyActivity, then the second logs in, so the
		// upload must go to the second user and not to the one seen earlier.
		register("13700000003", "abcdef");
		register("13700000004", "abcdef");
		login("13700000003", "abcdef");
		Robolectric.setupActivity(ModifyActivity.class);
		loggedOut();
		login("13700000004", "abcdef");
		ModifyActivity m = Robolectric.setupActivity(ModifyActivity.class);
		// Without a picked picture, the upload is refused.
		refused(m, R.id.uploadImage, "路径出错");

		// An 8x8 blank PNG written to the cache dir is the picture the gallery returns.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The head image opens SelectPicActivity, whose album button asks the system gallery with
		// ACTION_PICK; the file's URI comes back as that request's result.
		Intent pick = click(m, R.id.iv_head);
		SelectPicActivity s = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
		Intent gallery = click(s, R.id.pic_album);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(s).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(s.isFinishing());
		// The chooser's result is handed back to ModifyActivity as its own activity result.
		shadowOf(m).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		click(m, R.id.uploadImage);
		awaitToast("修改成功");
		String img = User.getIntence().user_img;
		assertTrue(img, img.matches("http://127\\.0\\.0\\.1/uploads/up\\d+\\.png"));
		try (InputStream in = new URL(img).openStream()) {
			assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
		}
	}

	/** Feedback: logged out and empty refused by the server; text with spaces, & and Chinese arrives intact. */
	@Test
	public void feedback() {
		FeedBack f = Robolectric.setupActivity(FeedBack.class);
		type(f, R.id.fe_ed, "很好");
		// Logged out, the submit reaches the server, which answers that the user does not exist.
		click(f, R.id.fe_submit);
		awaitToast("用户不存在");
		login(TEL, PASSWORD);
		f = Robolectric.setupActivity(FeedBack.class);
		click(f, R.id.fe_submit);
		awaitToast("反馈内容不能为空");
		// Spaces, an ampersand, a plus and Chinese all change under form encoding unless escaped;
		// the server's last stored feedback must equal the text exactly and carry user id 1.
		String text = "风扇很安静 good job & 1+1, 谢谢!";
		type(f, R.id.fe_ed, text);
		click(f, R.id.fe_submit);
		awaitToast("反馈成功");
		// A successful submit starts MainActivity.
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		Map<String, Object> last = StandInServer.feedbacks().get(StandInServer.feedbacks().size() - 1);
		assertEquals("1", last.get("user_id"));
		assertEquals(text, last.get("content"));
	}

	/** Information tab: banner only when logged out; sign opens login, the feedback link opens FeedBack. */
	@Test
	public void informationTab() {
		Activity i = tab("information", R.id.radio_follow);
		// The banner shows only while logged out; each tab call builds a new MainActivity, so the
		// second one sees the login.
		assertEquals(View.VISIBLE, i.findViewById(R.id.information_news).getVisibility());
		opens(i, R.id.sign_news, LoginActivity.class);
		opens(i, R.id.fankui, FeedBack.class);
		login(TEL, PASSWORD);
		i = tab("information", R.id.radio_follow);
		assertEquals(View.GONE, i.findViewById(R.id.information_news).getVisibility());
	}
}
