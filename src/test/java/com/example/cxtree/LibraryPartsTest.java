/*
 * Robolectric tests for the app's library-level parts, checked through what each part shows or
 * returns: the custom dialog, the status wheel, the two list adapters, the map formatting helpers,
 * the location service and the device and order HTTP calls. HTTP tests wrap each request in
 * answer, which turns the reply text from the inherited call into a JSON object, and data, which
 * asserts success before reading one field. Several device and order calls change what a later
 * call reports, so the order of calls inside those tests is part of what they check.
 */
package com.example.cxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.cxtree.CartItmeAdpte;
import com.adapter.cxtree.DetasilAdepter;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;
import com.base.cxtree.App;
import com.base.cxtree.LocationService;
import com.bean.cxtree.CartData;
import com.bean.cxtree.DetailsInfo;
import com.dialog.cxtree.CustomDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.ConstantParser;
import com.http.cxtree.JSONParser;
import com.melsatia.cxtree.HttpCallBack;
import com.utils.cxtree.MapUtils;
import com.view.cxtree.PathMenuViewTwo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class LibraryPartsTest extends AppTestBase {

	/**
	 * The request receives the callback that call supplies; the string call returns is parsed, so
	 * a reply that is not a JSON object fails here.
	 */
	static JsonObject answer(Consumer<HttpCallBack> request) {
		return JsonParser.parseString(call(request)).getAsJsonObject();
	}

	static String data(JsonObject answer, String key) {
		// The whole answer is the failure message, so a failed call shows the server's reply; any
		// errcode other than "1" stops before data is read.
		assertEquals(answer.toString(), "1", answer.get("errcode").getAsString());
		return answer.getAsJsonObject("data").get(key).getAsString();
	}

	/** CustomDialog shows the layout it is given. */
	@Test
	public void customDialogShowsItsLayout() {
		Activity a = Robolectric.setupActivity(Activity.class);
		CustomDialog dialog = new CustomDialog(a, R.style.customDialog, R.layout.dialog_out_longin);
		dialog.show();
		assertTrue(dialog.isShowing());
		// The given layout's button carries the text "确定", which proves the dialog inflated that
		// layout and not a default one.
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.tuichudenglu)).getText().toString());
	}

	/** The status wheel puts seven labels on a circle round its centre; a touched one reaches the listener. */
	@Test
	public void pathMenuLaysOutSevenLabelsAndReportsTheTouchedOne() {
		Activity a = Robolectric.setupActivity(Activity.class);
		PathMenuViewTwo menu = new PathMenuViewTwo(a);
		List<String> got = new ArrayList<String>();
		menu.setOnTurnplateListener(got::add);
		a.setContentView(menu);
		// Running the main looper lets layout finish, so the child bounds read below are real
		// positions rather than zeros.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.willNotDraw());
		View home = menu.getChildAt(0);
		// getWidth and getHeight are ints, so the halves are rounded down before becoming floats;
		// the point is the centre of the first child.
		float cx = home.getLeft() + home.getWidth() / 2, cy = home.getTop() + home.getHeight() / 2;
		// getIntrinsicHeight is an int, so the half is rounded down before 106 is added; the
		// result is the radius the labels are expected to sit on.
		float r = a.getResources().getDrawable(R.drawable.a_status_picture).getIntrinsicHeight() / 2 + 106;
		for (int i = 0; i < 7; i++) {
			// 360 / 7 is integer division, giving 51, so the touches fall at 0, 51, 102, 153, 204,
			// 255 and 306 degrees.
			double rad = Math.toRadians(i * (360 / 7));
			touch(menu, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)));
		}
		// Seven touches give only four distinct labels, repeating from the fifth, so the listener
		// reports four names in turn round the circle.
		assertEquals(Arrays.asList("场景", "体检", "健康", "厨电", "场景", "体检", "健康"), got);
		touch(menu, cx, cy);
		// A touch at the centre adds nothing, so the size stays at seven.
		assertEquals(7, got.size());
	}

	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Only an up event is sent, with no down before it, so the menu must react to the up alone
		// for the listener to fire.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Cart rows show name, colour, price, amount and image; a ticked box names its row's id; a reused row shows its own tick. */
	@Test
	public void cartRowsBindAndTickReportsTheirId() {
		String img = ConstantParser.IMG_HANDER + "/goods_1a.png";
		// The second item has no img_src, so a reused row must bind without an image URL.
		CartData cart = JSONParser.JSON2Object("{\"data\":[{\"id\":\"7\",\"goods_name\":\"净化扇\",\"color\":\"白\","
				+ "\"price\":\"599.00\",\"amount\":\"2\",\"img_src\":\"" + img + "\"},{\"id\":\"8\",\"goods_name\":\"滤网\","
				+ "\"color\":\"灰\",\"price\":\"89.50\",\"amount\":\"1\"}]}", CartData.class);
		CartItmeAdpte adapter = new CartItmeAdpte(app(), cart.data);
		View row = adapter.getView(0, null, null);
		assertEquals("净化扇", text(row, R.id.introduce_itme));
		assertEquals("颜色：白", text(row, R.id.color_itme));
		assertEquals("会员价：599.00", text(row, R.id.money_itme));
		assertEquals("2", text(row, R.id.number_itme));
		ImageView image = (ImageView) row.findViewById(R.id.stort_itme);
		// The row goes into an activity window before the wait, and the wait ends once the image
		// view holds a drawable.
		Robolectric.setupActivity(Activity.class).setContentView(row);
		await(() -> image.getDrawable() != null);
		((CheckBox) row.findViewById(R.id.cart_box)).setChecked(true);
		// Ticking the box shows a toast naming the row's id, 7, not its position.
		assertEquals("选中button 7", ShadowToast.getTextOfLatestToast());

		// Passing the row back as the recycled view must return that same view, so the checks
		// below run on one reused set of widgets.
		assertEquals(row, adapter.getView(1, row, null));
		assertEquals("滤网", text(row, R.id.introduce_itme));
		CheckBox box = (CheckBox) row.findViewById(R.id.cart_box);
		// The reused row for id 8 starts unticked even though id 7 was ticked on these same
		// widgets.
		assertFalse(box.isChecked());
		box.setChecked(true);
		// Ticking then unticking produces the cancel toast with this row's id, 8.
		box.setChecked(false);
		assertEquals("取消button 8", ShadowToast.getTextOfLatestToast());
		adapter.getView(0, row, null);
		// Binding position 0 again restores its tick, so the adapter keeps each row's tick apart
		// from the recycled view.
		assertTrue(box.isChecked());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Detail rows show name and content ("null" when missing) and the placeholder while the image loads. */
	@Test
	public void detailRowsBind() {
		DetailsInfo info = JSONParser.JSON2Object("{\"data\":[{\"name\":\"新风净化扇 A1\",\"content\":\"三档风速\","
				+ "\"img_src\":\"" + ConstantParser.IMG_HANDER + "/fan_a1.png\"},{}]}", DetailsInfo.class);
		DetasilAdepter adapter = new DetasilAdepter(app(), info.data);
		View row = adapter.getView(0, null, null);
		assertEquals("新风净化扇 A1", text(row, R.id.ds_text));
		assertEquals("三档风速", text(row, R.id.ds_conttext));
		ImageView image = (ImageView) row.findViewById(R.id.ds_image);
		// A drawable is already set straight after binding; the wait below needs it to be replaced
		// by a different one.
		Drawable placeholder = image.getDrawable();
		assertNotNull(placeholder);
		await(() -> image.getDrawable() != null && image.getDrawable() != placeholder);
		adapter.getView(1, row, null);
		// The missing name is shown as the text "null".
		assertEquals("null", text(row, R.id.ds_text));
	}

	/** MapUtils formats durations, lengths and one decimal. */
	@Test
	public void mapUtilsFormatsTimesLengthsAndDecimals() {
		assertEquals("1分钟以内", MapUtils.secondToMinOrHour(59));
		// 150 s is 2.5 minutes and is expected as "2分钟", so the fraction is dropped; 3700 s, just
		// over an hour, gives "1小时".
		assertEquals("2分钟", MapUtils.secondToMinOrHour(150));
		assertEquals("1小时", MapUtils.secondToMinOrHour(3700));
		// 12345 m is expected as whole kilometres, 2345 m as kilometres with one decimal, 149 m as
		// "100 m" and 5 m as "10 m".
		assertEquals("12 km", MapUtils.getFriendlyLength(12345));
		assertEquals("2.3 km", MapUtils.getFriendlyLength(2345));
		assertEquals("100 m", MapUtils.getFriendlyLength(149));
		assertEquals("10 m", MapUtils.getFriendlyLength(5));
		assertEquals("3.1", MapUtils.doubleOne("3.14159"));
		// Both an empty string and text that is not a number give "0.0".
		assertEquals("0.0", MapUtils.doubleOne(""));
		assertEquals("0.0", MapUtils.doubleOne("abc"));
	}

	/** Drive and walk steps give at most three named roads; bus steps give line names and stations. */
	@Test
	public void mapUtilsJoinsRouteSteps() {
		List<DriveStep> drive = new ArrayList<DriveStep>();
		List<WalkStep> walk = new ArrayList<WalkStep>();
		// The empty second road must be skipped and the fifth dropped, so the expected result runs
		// from the first to the fourth road.
		for (String road : new String[] { "人民路", "", "蜀都大道", "天府大道", "二环路" }) {
			DriveStep d = new DriveStep();
			d.setRoad(road);
			drive.add(d);
			WalkStep w = new WalkStep();
			w.setRoad(road);
			walk.add(w);
		}
		for (String s : new String[] { MapUtils.getDriveSteps(drive), MapUtils.getWalkSteps(walk) }) {
			assertTrue(s, s.startsWith("人民路") && s.contains("蜀都大道") && s.endsWith("天府大道"));
		}
		// An empty drive list gives an empty string.
		assertEquals("", MapUtils.getDriveSteps(Collections.<DriveStep>emptyList()));

		RouteBusLineItem line = new RouteBusLineItem();
		line.setBusLineName("1路(火车站--机场)");
		BusStationItem from = new BusStationItem(), to = new BusStationItem();
		from.setBusStationName("火车站");
		to.setBusStationName("机场");
		line.setDepartureBusStation(from);
		line.setArrivalBusStation(to);
		BusStep bus = new BusStep();
		bus.setBusLine(line);
		RouteBusLineItem plain = new RouteBusLineItem();
		plain.setBusLineName("机场专线");
		BusStep shuttle = new BusStep();
		shuttle.setBusLine(plain);
		// The first step has no bus line; the result must start with the first line's name, and
		// the station names must follow the shuttle's name in brackets.
		String s = MapUtils.getBusSteps(Arrays.asList(new BusStep(), bus, shuttle));
		assertTrue(s, s.startsWith("1路") && s.contains("机场专线(火车站") && s.endsWith("机场)"));
		// An empty bus list still yields the bracket pair "()".
		assertEquals("()", MapUtils.getBusSteps(Collections.<BusStep>emptyList()));
	}

	/** getDistance measures from App's location; a bad coordinate gives "". */
	@Test
	public void mapUtilsMeasuresFromAppLocation() {
		App.getInstance().lat = 30.66;
		App.getInstance().lng = 104.06;
		// The target is 0.01 degrees of latitude north of App's point; at about 111 km per degree
		// that is about 1.11 km, shown as "1.1 km".
		assertEquals("1.1 km", MapUtils.getDistance("30.67", "104.06"));
		// A null latitude gives an empty string.
		assertEquals("", MapUtils.getDistance(null, "104.06"));
	}

	/** Stopping LocationService takes its listener off the location manager. */
	@Test
	public void locationServiceStopStopsUpdates() {
		Application a = RuntimeEnvironment.getApplication();
		ShadowLocationManager lm = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
		// create runs onCreate, which must register exactly one location listener.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
		assertEquals(1, lm.getLocationUpdateListeners().size());
		service.destroy();
		assertTrue(lm.getLocationUpdateListeners().isEmpty());
	}

	/** Rolling and Type answer; HeaTing and InTel change what FunCt and MoDel report. */
	@Test
	public void deviceCallsChangeWhatTheDeviceReports() {
		Context c = app();
		assertTrue(answer(x -> CenterHttpUtil.Rolling(c, x)).getAsJsonArray("list").size() > 0);
		// Before HeaTing runs, device CX20249999 reports speed "1"; later assertions depend on
		// this call order.
		assertEquals("1", data(answer(x -> CenterHttpUtil.Type(c, "CX20249999", x)), "speed"));
		// The four values 1, 1, 1, 3 are then read back by FunCt in the order fan, light, heating,
		// speed.
		JsonObject set = answer(x -> CenterHttpUtil.HeaTing(c, "CX20249999", "1", "1", "1", "3", x));
		assertEquals("3", data(set, "speed"));
		JsonObject funct = answer(x -> CenterHttpUtil.FunCt(c, "CX20249999", x));
		assertEquals("1,1,1,3", data(funct, "fan") + "," + data(funct, "light") + "," + data(funct, "heating")
				+ "," + data(funct, "speed"));
		// InTel sets the value that MoDel then reports as model "0".
		answer(x -> CenterHttpUtil.InTel(c, "CX20249999", "0", x));
		assertEquals("0", data(answer(x -> CenterHttpUtil.MoDel(c, "CX20249999", x)), "model"));
		// An unknown device number gives errcode "0".
		assertEquals("0", answer(x -> CenterHttpUtil.HeaTing(c, "NONE", "1", "1", "1", "3", x)).get("errcode").getAsString());
	}

	/** CreateOrders makes an order ShowOrders lists; UpOderStatus changes its status. */
	@Test
	public void orderCallsCreateUpdateAndShow() {
		Context c = app();
		// The message holds spaces and an ampersand and must come back unchanged from ShowOrders.
		JsonObject created = answer(x -> CenterHttpUtil.CreateOrders(c, "1", "", "2", "0", "0", "0", "尽快 发货 & 包好", x));
		String num = created.getAsJsonArray("data").get(0).getAsJsonObject().get("order_num").getAsString();
		// The first order listed for user "1" must be the one just created, matched by order
		// number.
		JsonObject order = answer(x -> CenterHttpUtil.ShowOrders(c, "1", x)).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(num, order.get("order_num").getAsString());
		assertEquals("尽快 发货 & 包好", order.get("order_message").getAsString());
		assertEquals("0", order.get("order_status").getAsString());
		String id = order.get("id").getAsString();
		// The update must succeed, and the order's status then reads "1" instead of "0".
		assertEquals("1", answer(x -> CenterHttpUtil.UpOderStatus(c, id, "1", "1", "0", x)).get("errcode").getAsString());
		order = answer(x -> CenterHttpUtil.ShowOrders(c, "1", x)).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("1", order.get("order_status").getAsString());
		// An order id of "0" gives errcode "0".
		assertEquals("0", answer(x -> CenterHttpUtil.UpOderStatus(c, "0", "1", "1", "0", x)).get("errcode").getAsString());
	}
}
