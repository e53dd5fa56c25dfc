/*
 * Drives the device screens against StandInServer: listing devices, choosing a product and binding
 * it, scanning a code, the detail screen's readings and controls, the mode screens, history and
 * unbinding. Commands sent to a device are checked on the server's relay log through
 * StandInServer.relayLines: a test notes the log's size before an action and then waits for the
 * expected line at or after that mark. Private fields of the detail screen are read by reflection
 * to compare the shown state with what the server reports. The shared account's device DEV is used
 * by most tests.
 */
package com.example.cxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.bean.cxtree.EqStars;
import com.bean.cxtree.UserEqment;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cxtree.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiflying.smartlink.v3.SnifferSmartLinkerActivity;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.ConstantParser;
import com.http.cxtree.JSONParser;
import com.server.cxtree.StandInServer;
import com.ui.cxtree.AddContext;
import com.ui.cxtree.AddEquimentUi;
import com.ui.cxtree.BunDlingActivity;
import com.ui.cxtree.Histor_ctivity;
import com.ui.cxtree.LogOutActivity;
import com.ui.cxtree.LoginActivity;
import com.ui.cxtree.Mode_Activity;
import com.ui.cxtree.Mode_three_tivity;
import com.ui.cxtree.Mode_two_tivity;
import com.ui.cxtree.ProductActivity;
import com.ui.cxtree.UnBundling;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

public class DeviceTest extends AppTestBase {
	/**
	 * Device already bound to the TEL account: the list shows it and binding it again is refused.
	 */
	static final String DEV = "CX20240001";

	/**
	 * Runs the activity through setup, which takes it to resumed and visible; a null intent lets
	 * Robolectric build the default one.
	 */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens a device's detail and waits for its load (IP location, weather, readings, state) to end. */
	static AddContext detail(String dev) {
		AddContext a = start(AddContext.class, device(dev));
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
		return a;
	}

	/**
	 * Takes the next intent started from the given activity, asserts its class and starts it,
	 * moving the flow one screen on.
	 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Detail intent carrying the device id and a fixed name extra.
	 */
	static Intent device(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), AddContext.class).putExtra("id", id).putExtra("name", "扇");
	}

	/**
	 * Reads a private field declared on the object's own class, not on a superclass; any
	 * reflection failure becomes an unchecked exception.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The inner ListView of a pull-to-refresh list, which holds the adapter with the rows.
	 */
	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Devices of the logged-in user as EquiPmentActivity lists them. */
	static String listed() {
		EquiPmentActivity eq = start(EquiPmentActivity.class, null);
		ListView lv = list(eq, R.id.listeqmnetss);
		await(() -> lv.getAdapter() != null);
		StringBuilder b = new StringBuilder();
		// Starts at position 1 and keeps only Uqdata rows, so position 0 and any other row are
		// left out; numbers are joined with single spaces.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			Object row = lv.getAdapter().getItem(i);
			if (row instanceof UserEqment.Uqdata) {
				b.append(((UserEqment.Uqdata) row).equip_number).append(' ');
			}
		}
		return b.toString().trim();
	}

	/**
	 * Only lines at or after index from count, so lines logged before the mark cannot satisfy the
	 * wait.
	 */
	static void awaitLine(int from, String line) {
		await(() -> {
			List<String> lines = StandInServer.relayLines();
			return lines.subList(from, lines.size()).contains(line);
		});
	}

	/**
	 * Simulates a 300 px downward drag on the scroll view: down at y 50, moves at 150 and 250, up
	 * at 350, each event 50 ms after the last; the tests use it to start a refresh.
	 */
	static void pull(AddContext a) {
		View v = a.findViewById(R.id.ocerscrollview);
		float[] ys = { 50, 150, 250, 350 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(0, i * 50, action, 10, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * Four private fields joined by spaces, for example "1 0 0 2"; step compares this with the
	 * start of the server's five values.
	 */
	static String state(AddContext a) {
		return field(a, "fan") + " " + field(a, "light") + " " + field(a, "heng") + " " + field(a, "speed");
	}

	/** Logged out: "请登录" and login links; logged in: nickname, avatar, devices; a row opens its detail. */
	@Test
	public void myDevicesLoggedOutThenListedAndOpened() {
		// Logged out, the name shows a login prompt, the login row is visible, and both the voice
		// and avatar views open LoginActivity.
		EquiPmentActivity out = start(EquiPmentActivity.class, null);
		assertEquals("请登录", text(out, R.id.name));
		assertEquals(View.VISIBLE, out.findViewById(R.id.rela).getVisibility());
		out.findViewById(R.id.voice).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		out.findViewById(R.id.circleimage).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		login(TEL, PASSWORD);
		EquiPmentActivity eq = start(EquiPmentActivity.class, null);
		ListView lv = list(eq, R.id.listeqmnetss);
		ImageView avatar = (ImageView) eq.findViewById(R.id.circleimage);
		// Waits for both the device list and the avatar bitmap, which load separately.
		await(() -> lv.getAdapter() != null && avatar.getDrawable() instanceof BitmapDrawable);
		assertEquals("测试用户", text(eq, R.id.name));
		assertEquals(View.GONE, eq.findViewById(R.id.rela).getVisibility());
		assertEquals(64, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		// Position 1 is the first device, matching listed's skip of position 0; its id and name
		// come through the intent extras.
		lv.performItemClick(null, 1, 1);
		Intent open = shadowOf(eq).getNextStartedActivity();
		assertEquals(AddContext.class.getName(), open.getComponent().getClassName());
		assertEquals(DEV, open.getStringExtra("id"));
		assertEquals("新风净化扇 A1", open.getStringExtra("name"));
		// Logged in, the avatar opens LogOutActivity instead of login.
		eq.findViewById(R.id.circleimage).performClick();
		assertEquals(LogOutActivity.class.getName(), shadowOf(eq).getNextStartedActivity().getComponent().getClassName());
	}

	/** Type grids, product, SSID, bind by typed number; the device is then listed. */
	@Test
	public void addBindThenListed() {
		login(TEL, PASSWORD);
		EquiPmentActivity eq = start(EquiPmentActivity.class, null);
		eq.findViewById(R.id.puls).performClick();
		AddEquimentUi add = next(eq, AddEquimentUi.class);
		AdapterView<?> grid1 = (AdapterView<?>) add.findViewById(R.id.quanbu1);
		AdapterView<?> grid2 = (AdapterView<?>) add.findViewById(R.id.quanbu2);
		// Once the second grid has its adapter, both series titles are checked and each grid holds
		// two products.
		await(() -> grid2.getAdapter() != null);
		assertEquals("新风系列", text(add, R.id.series1));
		assertEquals("暖风系列", text(add, R.id.series2));
		assertEquals(2, grid1.getAdapter().getCount());
		assertEquals(2, grid2.getAdapter().getCount());
		// The first product of the second series opens ProductActivity, which fills its text and
		// title.
		grid2.performItemClick(null, 0, 0);
		ProductActivity product = next(add, ProductActivity.class);
		ImageView image = (ImageView) product.findViewById(R.id.puimage);
		await(() -> text(product, R.id.putext).equals("加热与恒温，三档风速"));
		assertEquals("暖风扇 B1", text(product, R.id.putitle));
		// Glide shows the loaded image through a TransitionDrawable whose second layer is the
		// bitmap.
		await(() -> image.getDrawable() instanceof TransitionDrawable);
		assertTrue(((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);

		// Before any connection info is set, the bind screen shows WifiManager.UNKNOWN_SSID; once
		// the shadow WifiManager reports an SSID, the next bind screen shows it.
		assertEquals(WifiManager.UNKNOWN_SSID, text(Robolectric.setupActivity(BunDlingActivity.class), R.id.wifiname));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("家里");
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setConnectionInfo(wifi);
		product.findViewById(R.id.puput).performClick();
		BunDlingActivity bind = next(product, BunDlingActivity.class);
		assertEquals("暖风扇 B1", text(bind, R.id.bdtitle));
		assertEquals("家里", text(bind, R.id.wifiname));
		((TextView) bind.findViewById(R.id.bdnumber)).setText("CX2024NEW1");
		// Binding the typed number finishes the screen, starts MainActivity and lists the new
		// number after DEV.
		bind.findViewById(R.id.bund).performClick();
		await(bind::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertEquals(DEV + " CX2024NEW1", listed());
	}

	/** A frame without a code keeps scanning; a QR code in the preview comes back into the number field. */
	@Test
	public void scanFillsNumber() throws Exception {
		// The scan button starts CaptureActivity for a result, which the bind screen receives back
		// at the end.
		BunDlingActivity bind = start(BunDlingActivity.class, new Intent().putExtra("id", "1").putExtra("name", "扇"));
		bind.findViewById(R.id.saoyisao).performClick();
		Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity capture = start(CaptureActivity.class, scan);
		SurfaceView sv = (SurfaceView) capture.findViewById(R.id.capture_preview);
		SurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
		// Surface callbacks are called by hand so that CaptureActivity gets its preview surface;
		// the camera it holds is then read from its private field.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		Camera camera = (Camera) field(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// width*height*3/2 bytes is the size of a YUV 4:2:0 preview frame: a full luminance plane
		// followed by half as many chroma bytes. Every byte at 128 gives a flat grey frame with no
		// code, so the capture screen stays open.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());
		// A QR code the size of the preview is written into the luminance plane only, with black
		// as 0 and white as 255; the chroma bytes stay 128.
		BitMatrix qr = new QRCodeWriter().encode("CX2024SCAN", BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// A decoded code finishes capture and releases the camera, and the result handed to the
		// bind screen fills its number field.
		assertTrue(capture.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		shadowOf(bind).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("CX2024SCAN", text(bind, R.id.bdnumber));
	}

	/** Binding is refused when logged out, with no number, or with a number already bound. */
	@Test
	public void bindRefusedLoggedOutEmptyOrTaken() {
		Intent intent = new Intent().putExtra("id", "1").putExtra("name", "新风净化扇 A1");
		// Logged out, the product's bind button only toasts and starts nothing.
		ProductActivity product = start(ProductActivity.class, intent);
		product.findViewById(R.id.puput).performClick();
		assertEquals("请登录后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(product).getNextStartedActivity());
		login(TEL, PASSWORD);
		BunDlingActivity bind = start(BunDlingActivity.class, intent);
		// Each pair is a typed number and its expected message: an empty number, and DEV, which is
		// already bound.
		for (String[] c : new String[][] { { "", "设备编号不能为空" }, { DEV, "该设备已被绑定" } }) {
			((TextView) bind.findViewById(R.id.bdnumber)).setText(c[0]);
			bind.findViewById(R.id.bund).performClick();
			await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// Neither refusal closes the bind screen.
		assertFalse(bind.isFinishing());
	}

	/** Relay lines, city, outdoor weather and indoor readings; a pull down shows the new state. */
	@Test
	public void deviceDetailShowsReadingsAndRefreshes() throws Exception {
		login("13900000000", "654321");
		AddContext a = start(AddContext.class, device("CX20240002"));
		// Waits until the indoor PM text no longer starts with a dash, that is, until readings are
		// shown.
		await(() -> !text(a, R.id.homepm).startsWith("-"));
		// Opening the detail logs both lines for the device on the relay, the second carrying
		// @Aget#.
		awaitLine(0, "1:2:CX20240002");
		awaitLine(0, "2:CX20240002:@Aget#");
		assertEquals("成都市", text(a, R.id.addlocation));
		// The outdoor texts are joined with spaces so that one assertion checks them all.
		assertEquals("室外空气·良 45 湿度：70% 温度：22ºC 多云", text(a, R.id.aqitecxt) + " " + text(a, R.id.outdoorpm) + " "
				+ text(a, R.id.outdoorad) + " " + text(a, R.id.outdoortp) + " " + text(a, R.id.tianqi));
		assertEquals("38% 26ºC 42 1.0th 开启", text(a, R.id.indoorad) + " " + text(a, R.id.indoortp) + " "
				+ text(a, R.id.homepm) + " " + text(a, R.id.conttime) + " " + text(a, R.id.addopens));
		int mark = StandInServer.relayLines().size();
		// Writes a state line straight to the relay at ConstantParser.HOST port 8098, outside the
		// app; println flushes because autoflush is on, and closing the writer closes the socket.
		try (PrintWriter out = new PrintWriter(new Socket(ConstantParser.HOST, 8098).getOutputStream(), true)) {
			out.println("2:CX20240002:@B 1 1 1 1#");
		}
		awaitLine(mark, "2:CX20240002:@B 1 1 1 1#");
		// A pull makes the screen query the device again; the fan button then reads 关闭, as it does
		// after the fan is switched on in the controls test, and @Aget# is logged again after the
		// mark.
		pull(a);
		await(() -> text(a, R.id.addopens).equals("关闭"));
		awaitLine(mark, "2:CX20240002:@Aget#");
	}

	/** A device the server does not know shows the server's message. */
	@Test
	public void unknownDeviceShowsServerMessage() {
		// Logged out, with an id the server does not know; the server's message is the latest
		// toast once loading ends.
		detail("NOPE");
		assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
	}

	/** Each control sends its line; getBInfo and the screen's state follow. */
	@Test
	public void controlsSendTheirLinesAndStateFollows() {
		login(TEL, PASSWORD);
		AddContext a = start(AddContext.class, device(DEV));
		// The screen's starting state for DEV is fan 1, light 0, heating 0, speed 2.
		await(() -> state(a).equals("1 0 0 2"));
		// The first click on the fan button sends @B 1 0 0 2#, after which the server reports 1 0
		// 0 2 with model 1; the second click switches the fan off with @B 0 0 0 2#.
		step(a, R.id.addopens, "@B 1 0 0 2#", "1 0 0 2 1");
		assertEquals("关闭", text(a, R.id.addopens));
		step(a, R.id.addopens, "@B 0 0 0 2#", "0 0 0 2 1");
		assertEquals("开启", text(a, R.id.addopens));
		step(a, R.id.ultraviolet, "@B 0 1 0 2#", "0 1 0 2 1");
		assertEquals("关灯", text(a, R.id.ultraviolet));
		step(a, R.id.heating, "@B 0 1 1 2#", "0 1 1 2 1");
		assertEquals("恒温", text(a, R.id.heating));
		// The two speed buttons set speed to 0 and then to 1, leaving fan, light and heating as
		// they were.
		step(a, R.id.rsesist, "@B 0 1 1 0#", "0 1 1 0 1");
		step(a, R.id.range, "@B 0 1 1 1#", "0 1 1 1 1");
		// The two model buttons send @E with 0 or 1, which only changes the fifth value, model.
		step(a, R.id.intelligence, "@E 0#", "0 1 1 1 0");
		assertEquals("智能开启", ShadowToast.getTextOfLatestToast());
		step(a, R.id.grade, "@E 1#", "0 1 1 1 1");
		assertEquals("手动开启", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks one control, waits for its relay line after a mark, checks the state the server
	 * stores, and then pulls to refresh until the screen shows it.
	 */
	static void step(AddContext a, int button, String line, String expected) {
		int mark = StandInServer.relayLines().size();
		a.findViewById(button).performClick();
		awaitLine(mark, "2:" + DEV + ":" + line);
		// call waits for the callback's text; the answer is parsed into EqStars and its data
		// fields are joined in the order of expected.
		EqStars.Edata e = JSONParser.JSON2Object(call(cb -> CenterHttpUtil.FunCt(a, DEV, cb)), EqStars.class).data;
		assertEquals(expected, e.fan + " " + e.light + " " + e.heating + " " + e.speed + " " + e.model);
		pull(a);
		// The refresh dialog must be showing right after the pull.
		Dialog refresh = ShadowDialog.getLatestDialog();
		assertTrue(refresh.isShowing());
		// Waits for the dialog to close, the request queue to empty and the screen's four fields
		// to match the start of expected, for example "0 1 1 1" against "0 1 1 1 0".
		await(() -> !refresh.isShowing() && requestsDone() && expected.startsWith(state(a)));
	}

	/** Default and picked times, and mode three's text, reach the relay. */
	@Test
	public void modesSendPickedTimesAndText() {
		// detail waits for the load to end before the mode buttons are used.
		AddContext a = detail(DEV);
		a.findViewById(R.id.moshiyi).performClick();
		Mode_Activity one = next(a, Mode_Activity.class);
		// One mark serves all three screens, since each line checked below differs from the
		// others.
		int mark = StandInServer.relayLines().size();
		one.findViewById(R.id.mod_shut).performClick();
		// Shutting mode one without picking sends flag 0 and the default times 21:00 and 09:00 as
		// HHmmHHmm: @F0 21000900#.
		awaitLine(mark, "2:" + DEV + ":@F0 21000900#");
		assertEquals("模式已关闭", ShadowToast.getTextOfLatestToast());
		// The picked times 22:30 and 07:05 are shown zero-padded and sent as @F1 22300705#.
		pick(one, R.id.mod_time, 22, 30);
		pick(one, R.id.mod_times, 7, 5);
		assertEquals("22:30 07:05", text(one, R.id.mod_time) + " " + text(one, R.id.mod_times));
		one.findViewById(R.id.mod_open).performClick();
		awaitLine(mark, "2:" + DEV + ":@F1 22300705#");

		a.findViewById(R.id.moshier).performClick();
		Mode_two_tivity two = next(a, Mode_two_tivity.class);
		// Mode two with a start of 06:00 keeps 21:00 as its second time: @F1 06002100#.
		pick(two, R.id.modtwo_time, 6, 0);
		two.findViewById(R.id.modtwo_open).performClick();
		awaitLine(mark, "2:" + DEV + ":@F1 06002100#");
		assertEquals("模式已开启", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.moshisan).performClick();
		Mode_three_tivity three = next(a, Mode_three_tivity.class);
		((TextView) three.findViewById(R.id.three_text)).setText("睡眠");
		// Mode three sends its text between @G and #, and finishes once the command succeeds.
		three.findViewById(R.id.three_put).performClick();
		awaitLine(mark, "2:" + DEV + ":@G睡眠#");
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(three.isFinishing());
	}

	/** With the relay down, each mode screen says that its command failed. */
	@Test
	public void modesReportAnUnreachableRelay() {
		// Only the id extra is given; each screen is paired with the button that sends its
		// command.
		Intent i = new Intent().putExtra("id", DEV);
		Object[][] screens = { { Mode_Activity.class, R.id.mod_open }, { Mode_two_tivity.class, R.id.modtwo_shut },
				{ Mode_three_tivity.class, R.id.three_put } };
		// Stopping the relay makes every command fail; the finally block restarts it so later
		// tests in the class still reach it.
		StandInServer.stop();
		try {
			for (Object[] s : screens) {
				Activity a = Robolectric.buildActivity((Class<? extends Activity>) s[0], i).setup().get();
				a.findViewById((Integer) s[1]).performClick();
				await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
				// Reset so the next screen's wait cannot match the previous screen's toast.
				ShadowToast.reset();
			}
		} finally {
			StandInServer.start();
		}
	}

	/**
	 * Opens the view's time dialog, sets the time and presses the positive button, as a user
	 * would.
	 */
	static void pick(Activity a, int id, int hour, int minute) {
		a.findViewById(id).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The device's run records are listed. */
	@Test
	public void historyListsRunRecords() {
		AddContext a = detail(DEV);
		a.findViewById(R.id.lishishuju).performClick();
		Histor_ctivity h = next(a, Histor_ctivity.class);
		ListView lv = list(h, R.id.hislist);
		await(() -> lv.getAdapter() != null);
		// Two run records, counted without the list's header and footer views.
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// Position 2 of the adapter the list returns, whose positions include the header views.
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("开机：2016-06-03 19:30  关机：2016-06-03 20:00", ((TextView) row.findViewById(R.id.line_time)).getText().toString());
		assertEquals("运行：1800  本次：30分钟", ((TextView) row.findViewById(R.id.line_run)).getText().toString());
		assertEquals("开机PM2.5：60  当前PM2.5：35", ((TextView) row.findViewById(R.id.line_pm)).getText().toString());
	}

	/** The confirm dialog cancels, or unbinds the device, which is then gone. */
	@Test
	public void unbindCancelsOrRemoves() {
		login("13900000000", "654321");
		PersonalActivity me = start(PersonalActivity.class, null);
		me.findViewById(R.id.per_shebeiguanli).performClick();
		UnBundling un = next(me, UnBundling.class);
		ListView lv = (ListView) un.findViewById(R.id.ud_listview);
		await(() -> lv.getAdapter() != null);
		// Clicking the first device opens a confirm dialog, and its cancel button only closes it.
		lv.performItemClick(null, 0, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("解除当前设备", ((TextView) d.findViewById(R.id.dia_cont)).getText().toString());
		d.findViewById(R.id.quxiaodangqian).performClick();
		assertFalse(d.isShowing());
		lv.performItemClick(null, 0, 0);
		// Confirming unbinds the device, toasts success and finishes the screen; a new UnBundling
		// then finds no device and sets no adapter.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tuichudenglu).performClick();
		await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(un.isFinishing());
		UnBundling after = start(UnBundling.class, null);
		await(() -> "您还没有绑定设备".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) after.findViewById(R.id.ud_listview)).getAdapter());
	}

	/** Wi-Fi setup opens from the personal tab (login checked) and from LogOutActivity. */
	@Test
	public void wifiSetupOpensAfterLoginCheck() {
		// Logged out, the Wi-Fi entry only toasts and starts nothing; once logged in, both it and
		// LogOutActivity's wifi button open SnifferSmartLinkerActivity.
		PersonalActivity out = start(PersonalActivity.class, null);
		out.findViewById(R.id.per_wifi).performClick();
		assertEquals("请登录重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(out).getNextStartedActivity());
		login(TEL, PASSWORD);
		PersonalActivity me = start(PersonalActivity.class, null);
		me.findViewById(R.id.per_wifi).performClick();
		next(me, SnifferSmartLinkerActivity.class);
		LogOutActivity lo = start(LogOutActivity.class, null);
		lo.findViewById(R.id.wifi).performClick();
		next(lo, SnifferSmartLinkerActivity.class);
	}
}
