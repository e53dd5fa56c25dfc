/*
 * Robolectric tests for the app's screens, each started in isolation and driven by clicks,
 * checking the text shown, the activity started next, toasts, dialogs and whether the screen
 * finishes. next reads the intent a screen started, and tab switches MainActivity's tabs and
 * checks which hosted activity fills the body. The log-out test depends on login running first, so
 * the screen has a user to show and clear.
 */
package com.example.cxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.bean.cxtree.User;
import com.hiflying.smartlink.v3.SnifferSmartLinkerActivity;
import com.ui.cxtree.FeedBack;
import com.ui.cxtree.FindDetailsActivity;
import com.ui.cxtree.LogOutActivity;
import com.ui.cxtree.LoginActivity;
import com.ui.cxtree.ModifyActivity;
import com.ui.cxtree.Protocol_Activity;
import com.ui.cxtree.UnBundling;
import com.utils.cxtree.DialogHint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String next(Activity a) {
		// Reads the next started intent from the shadow, which does not leave the screen; a screen
		// that started nothing fails here with a null pointer.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static Activity tab(MainActivity main, int radio, String id, Class<?> cls) {
		main.findViewById(radio).performClick();
		// Each tab's screen is looked up in MainActivity's local activity manager by the id given,
		// which must hold an instance of cls.
		Activity child = main.getLocalActivityManager().getActivity(id);
		assertTrue(cls.isInstance(child));
		FrameLayout body = (FrameLayout) main.findViewById(R.id.layout_body);
		// The body frame must hold exactly one child, the tab screen's decor view, so an earlier
		// tab's view is replaced rather than stacked.
		assertEquals(1, body.getChildCount());
		assertSame(child.getWindow().getDecorView(), body.getChildAt(0));
		return child;
	}

	/** The four radio buttons show their screens, and a tab shown again is the same instance. */
	@Test
	public void tabsShowTheirScreensAndKeepThem() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Activity info = tab(main, R.id.radio_follow, "information", InforMationActivity.class);
		Activity shop = tab(main, R.id.radio_brand, "shopping", ValidaTionActivity.class);
		// The shop list fills its adapter later, so the test waits instead of checking at once.
		await(() -> ((ListView) shop.findViewById(R.id.shop_listview)).getAdapter() != null);
		tab(main, R.id.radio_nearby, "find", PersonalActivity.class);
		// The equipment screen already exists before its radio is clicked, and clicking that radio
		// must return the same instance.
		Activity equip = main.getLocalActivityManager().getActivity("equipment");
		assertSame(equip, tab(main, R.id.radio_homePage, "equipment", EquiPmentActivity.class));
		assertSame(info, tab(main, R.id.radio_follow, "information", InforMationActivity.class));
	}

	/** LogOutActivity shows the user, opens its entries, and its dialog logs out or is cancelled. */
	@Test
	public void logOutScreenEntriesAndDialog() {
		// Logging in first gives the screen the user name "测试用户" to show.
		login(TEL, PASSWORD);
		LogOutActivity out = Robolectric.setupActivity(LogOutActivity.class);
		assertEquals("测试用户", text(out, R.id.nametitle));
		out.findViewById(R.id.namelogo).performClick();
		assertEquals(ModifyActivity.class.getName(), next(out));
		out.findViewById(R.id.management).performClick();
		assertEquals(UnBundling.class.getName(), next(out));
		out.findViewById(R.id.feedback).performClick();
		assertEquals(FeedBack.class.getName(), next(out));
		out.findViewById(R.id.wifi).performClick();
		assertEquals(SnifferSmartLinkerActivity.class.getName(), next(out));
		out.findViewById(R.id.members).performClick();
		assertEquals("建设中", ShadowToast.getTextOfLatestToast());

		out.findViewById(R.id.logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The cancel button closes the dialog and leaves the user logged in.
		dialog.findViewById(R.id.quxiaodangqian).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(User.getIntence().isLogin);

		out.findViewById(R.id.logout).performClick();
		// Confirming clears the login flag and the user id, finishes the screen and starts
		// MainActivity with the extra type set to 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.tuichudenglu).performClick();
		assertFalse(User.getIntence().isLogin);
		assertEquals("", User.getIntence().id);
		assertTrue(out.isFinishing());
		Intent main = shadowOf(out).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("type", 0));

		// The screen still opens after log-out, and its back button finishes it.
		LogOutActivity again = Robolectric.setupActivity(LogOutActivity.class);
		again.findViewById(R.id.out_back).performClick();
		assertTrue(again.isFinishing());
	}

	/** FindActivity's image opens the sign-in screen; FindDetailsActivity and Protocol_Activity go back. */
	@Test
	public void findDetailsAndProtocolScreens() {
		FindActivity find = Robolectric.setupActivity(FindActivity.class);
		assertEquals("发现", text(find, R.id.find_lg));
		// Clicking the image opens LoginActivity.
		find.findViewById(R.id.aaaaa).performClick();
		assertEquals(LoginActivity.class.getName(), next(find));

		FindDetailsActivity details = Robolectric.setupActivity(FindDetailsActivity.class);
		assertEquals("详情", text(details, R.id.detaails_name));
		details.findViewById(R.id.datails_back).performClick();
		assertTrue(details.isFinishing());

		Protocol_Activity protocol = Robolectric.setupActivity(Protocol_Activity.class);
		assertTrue(text(protocol, R.id.pro_cont).startsWith("欢迎使用本应用"));
		protocol.findViewById(R.id.pro_back).performClick();
		assertTrue(protocol.isFinishing());
	}

	/** DialogHint shows its content extra ("null" without one); OK closes it. */
	@Test
	public void dialogHintShowsContentAndCloses() {
		Intent it = new Intent().putExtra(DialogHint.CONTENT_STR, "设备已离线");
		DialogHint hint = Robolectric.buildActivity(DialogHint.class, it).setup().get();
		assertEquals("设备已离线", text(hint, R.id.text_dialog_content));
		hint.findViewById(R.id.ok_btn).performClick();
		assertTrue(hint.isFinishing());
		// Without the content extra, the text shows "null".
		assertEquals("null", text(Robolectric.setupActivity(DialogHint.class), R.id.text_dialog_content));
	}
}
