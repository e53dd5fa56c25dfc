/*
 * Robolectric tests for the account side of the shop: the order tabs, the address book, the city
 * picker, the membership form with its fee payment, the ID-photo upload and the money screen. Each
 * test drives real activities by clicking views and reads what they show through the text, adapter
 * and row helpers. Screens hand results to each other this way: the test takes the intent a screen
 * started for a result, runs that screen, and feeds its result code and intent back with
 * receiveResult. order() seeds orders straight through the HTTP helper, and membership
 * applications are read back from StandInServer.
 */
package com.example.cxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bean.cxtree.User;
import com.billing.PayService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.cxtree.CenterHttpUtil;
import com.pay.cxtree.PayActivity;
import com.server.cxtree.StandInServer;
import com.shop.cxtree.AdassActivity;
import com.shop.cxtree.AddressActivity;
import com.shop.cxtree.BankActivity;
import com.shop.cxtree.CardActivity;
import com.shop.cxtree.CenTerActivity;
import com.shop.cxtree.ForShopActivity;
import com.shop.cxtree.Orders_Activity;
import com.shop.cxtree.WriteSiteActivity;
import com.ui.cxtree.SelseActivity;
import com.upload.cxtree.SelectPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class ShopAccountTest extends AppTestBase {

	/** Puts "goods:amount" lines in the cart and orders them with the status; answers the order number. */
	static String order(String status, String... lines) {
		// The cart and order calls are keyed by the id of the user who is logged in, so callers
		// log in first, as myOrders does.
		String uid = User.getIntence().id;
		for (String line : lines) {
			// A line such as "3:2" splits into goods id "3" and amount "2", which ShopCart
			// receives as goods, user, amount.
			String[] p = line.split(":");
			call(cb -> CenterHttpUtil.ShopCart(app(), p[0], uid, p[1], cb));
		}
		// Every row the cart listing returns is ordered, not only the ones just added; the ids are
		// joined with a trailing comma, in the form "id,id,".
		StringBuilder ids = new StringBuilder();
		for (Object o : JsonParser.parseString(call(cb -> CenterHttpUtil.Shopping(app(), uid, cb)))
				.getAsJsonObject().getAsJsonArray("data")) {
			ids.append(((JsonObject) o).get("id").getAsString()).append(",");
		}
		// Create gets the user, the comma list of cart ids and the status; the other two arguments
		// are passed empty.
		String r = call(cb -> CenterHttpUtil.Create(app(), uid, ids.toString(), "", status, "", cb));
		// Only the first entry of the reply's data array is read, so each call yields one order
		// number.
		return JsonParser.parseString(r).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
				.get("order_num").getAsString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * The ListView inside PullToRefreshListView reports a HeaderViewListAdapter when it has
	 * headers or footers; unwrapping it keeps row indexes counting data rows only.
	 */
	static ListAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(ListView lv, int i) {
		// Builds a new row view from the adapter with no view to reuse, so it reflects the current
		// data and the listeners getView sets, but it is not the view attached to the list.
		return adapter(lv).getView(i, null, lv);
	}

	/** The order rows shown: "number status count total action", or "" when the list is hidden. */
	static String orders(Orders_Activity a) {
		PullToRefreshListView list = a.findViewById(R.id.order_listview);
		ListView lv = list.getRefreshableView();
		StringBuilder s = new StringBuilder();
		// The condition is checked before every row, so a hidden list or a missing adapter gives
		// "" and the count is reread on each pass.
		for (int i = 0; list.getVisibility() == View.VISIBLE && adapter(lv) != null && i < adapter(lv).getCount(); i++) {
			View r = row(lv, i);
			// Fields are joined by spaces and each row ends with ';'; the action is blank when its
			// layout is hidden, so a pending order reads like "<number> 待付款 一共1件商品 599.0元 ;" with
			// a space before the ';'.
			s.append(text(r, R.id.odernumber)).append(' ').append(text(r, R.id.type)).append(' ')
					.append(text(r, R.id.shop_number)).append(' ').append(text(r, R.id.all_price)).append(' ')
					.append(r.findViewById(R.id.wait_Rece_lyout).getVisibility() == View.VISIBLE
							? text(r, R.id.affirm_Rece) : "").append(';');
		}
		return s.toString();
	}

	static String clickOrder(Orders_Activity a, int row, int button) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.order_listview)).getRefreshableView();
		// The click lands on a freshly built row; the text returned afterwards is read at once,
		// before any reply, so myOrders awaits the new list instead of using it.
		row(lv, row).findViewById(button).performClick();
		return orders(a);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Picks the nth province, city and district in SelseActivity and confirms. */
	static SelseActivity pick(SelseActivity s, int p, int c, int d) {
		// The spinners are opened in this order because the city list depends on the province and
		// the district on the city; cityPicker shows that opening the city first only toasts.
		int[] spinners = { R.id.selse_province, R.id.selse_city, R.id.selse_district };
		int[] at = { p, c, d };
		for (int i = 0; i < 3; i++) {
			s.findViewById(spinners[i]).performClick();
			// Each spinner click shows a PopupWindow; the latest one the application recorded is
			// taken, its row at the given index is clicked, and the popup must then be closed.
			PopupWindow w = shadowOf(app()).getLatestPopupWindow();
			ListView lv = w.getContentView().findViewById(R.id.listview);
			lv.performItemClick(lv.getAdapter().getView(at[i], null, lv), at[i], at[i]);
			assertFalse(w.isShowing());
		}
		// Confirm finishes the picker with the chosen names as its result, which pickCity and
		// cityPicker check.
		s.findViewById(R.id.selse_confirm).performClick();
		return s;
	}

	/** Runs the city picker the caller started and hands its answer back. */
	static void pickCity(Activity caller, int view) {
		// The click must start the picker for a result. Choosing the first entry of each list
		// gives "四川省成都市武侯区", which the callers assert, and the picker's code and intent then go
		// back to the caller.
		caller.findViewById(view).performClick();
		IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		SelseActivity s = pick(start(SelseActivity.class, asked.intent), 0, 0, 0);
		assertTrue(s.isFinishing());
		shadowOf(caller).receiveResult(asked.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	/** Tabs list orders by status with count and total; cancel, pay, refund and confirm act on their own row. */
	@Test
	public void myOrders() {
		// Four orders are seeded: a and b with status 0, c with 1 and d with 2. Order a is 2 of
		// goods 3 at 89.5 plus 1 of goods 1 at 1299, so 3 items and 1478.0. Orders b and c are one
		// of goods 2 at 599, and d is one of goods 3 at 89.5.
		login(TEL, PASSWORD);
		String a = order("0", "3:2", "1:1");
		String b = order("0", "2:1");
		String c = order("1", "2:1");
		String d = order("2", "3:1");
		// The first tab lists only the status 0 orders, in the order they were created.
		Orders_Activity o = Robolectric.setupActivity(Orders_Activity.class);
		await(() -> !orders(o).isEmpty());
		assertEquals(a + " 待付款 一共3件商品 1478.0元 ;" + b + " 待付款 一共1件商品 599.0元 ;", orders(o));
		// Paying row 1 opens PayActivity with the order number under "nunber" and the total as a
		// double under "money".
		clickOrder(o, 1, R.id.orders_pay);
		Intent pay = shadowOf(o).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(b, pay.getStringExtra("nunber"));
		assertEquals(599.0, pay.getDoubleExtra("money", 0), 0);
		// Cancelling row 0 removes a, which leaves b alone on the tab.
		clickOrder(o, 0, R.id.cancel_order);
		await(() -> orders(o).equals(b + " 待付款 一共1件商品 599.0元 ;"));

		// Status 1 shows on the obligation tab with a refund action. Clicking that action takes
		// the order off the tab, and it reappears on the daishouhuo tab as refunding.
		o.findViewById(R.id.my_orders_obligation).performClick();
		await(() -> orders(o).equals(c + " 待发货 一共1件商品 599.0元 申请退款;"));
		clickOrder(o, 0, R.id.affirm_Rece);
		await(() -> orders(o).isEmpty());
		o.findViewById(R.id.my_orders_daishouhuo).performClick();
		await(() -> orders(o).equals(c + " 退款中 一共1件商品 599.0元 申请中;"));

		// Status 2 shows on the dorp tab with a confirm action; confirming moves it to the
		// evaluate tab as completed, with no action.
		o.findViewById(R.id.my_orders_dorp).performClick();
		await(() -> orders(o).equals(d + " 待收货 一共1件商品 89.5元 确认收货;"));
		clickOrder(o, 0, R.id.affirm_Rece);
		await(() -> orders(o).isEmpty());
		o.findViewById(R.id.my_orders_evaluate).performClick();
		await(() -> orders(o).equals(d + " 完成交易 一共1件商品 89.5元 ;"));
	}

	/** Logged out, the server has no orders: the list stays hidden; back closes. */
	@Test
	public void myOrdersLoggedOut() {
		// Nothing is logged in, so the list is expected to end up GONE rather than visible and
		// empty.
		Orders_Activity o = Robolectric.setupActivity(Orders_Activity.class);
		await(() -> ((View) o.findViewById(R.id.order_listview)).getVisibility() == View.GONE);
		o.findViewById(R.id.my_orders_back).performClick();
		assertTrue(o.isFinishing());
	}

	/** Center entry opens the list; add with the picked city, edit an entry, delete ticked entries. */
	@Test
	public void addresses() {
		login(TEL, PASSWORD);
		CenTerActivity center = Robolectric.setupActivity(CenTerActivity.class);
		// The center's address entry must start AdassActivity, which is built through a controller
		// so pause and resume can reload its list later.
		center.findViewById(R.id.address).performClick();
		ActivityController<AdassActivity> ctl = Robolectric.buildActivity(AdassActivity.class,
				shadowOf(center).getNextStartedActivity()).setup();
		AdassActivity list = ctl.get();
		ListView lv = list.findViewById(R.id.take_listview);
		// The logged-in user starts with one address, and its sign view marks it as the default.
		await(() -> adapter(lv) != null && adapter(lv).getCount() == 1);
		View r = row(lv, 0);
		assertEquals("张三 电话：13800000000 四川省成都市武侯区天府大道100号", text(r, R.id.item_name) + " "
				+ text(r, R.id.itme_photo) + " " + text(r, R.id.item_adress));
		assertEquals(View.VISIBLE, r.findViewById(R.id.sign).getVisibility());

		list.findViewById(R.id.take_new).performClick();
		// New entry opens the form, whose city text comes from the picker.
		WriteSiteActivity w = start(WriteSiteActivity.class, shadowOf(list).getNextStartedActivity());
		((TextView) w.findViewById(R.id.wr_name)).setText("李四");
		((TextView) w.findViewById(R.id.sizecall)).setText("13700000000");
		pickCity(w, R.id.ll_setcities);
		assertEquals("四川省成都市武侯区", text(w, R.id.cities));
		((TextView) w.findViewById(R.id.etsite_adess)).setText("人民南路1号 3#201");
		((TextView) w.findViewById(R.id.zipcode)).setText("610000");
		((CheckBox) w.findViewById(R.id.wr_select)).setChecked(true);
		// Because wr_select is ticked, the new address becomes the default.
		w.findViewById(R.id.wr_confirm).performClick();
		await(w::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the list reloads it. The default mark has moved from row 0 to the
		// new row 1, the detailed address is shown after the city, and the '#' comes back
		// unchanged.
		ctl.pause().resume();
		await(() -> adapter(lv).getCount() == 2);
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.sign).getVisibility());
		assertEquals("李四 四川省成都市武侯区人民南路1号 3#201", text(row(lv, 1), R.id.item_name) + " " + text(row(lv, 1), R.id.item_adress));
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.sign).getVisibility());

		// Clicking a row opens the form in edit mode, filled from that entry including its zip
		// code.
		lv.performItemClick(row(lv, 0), 0, 0);
		WriteSiteActivity e = start(WriteSiteActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("张三 13800000000 610041", text(e, R.id.wr_name) + " " + text(e, R.id.sizecall) + " " + text(e, R.id.zipcode));
		((TextView) e.findViewById(R.id.wr_name)).setText("张三丰");
		((TextView) e.findViewById(R.id.etsite_adess)).setText("天府大道200号 A&B座");
		// The '&' in the edited address must survive the round trip, as the assertion below
		// checks.
		e.findViewById(R.id.wr_confirm).performClick();
		await(e::isFinishing);
		ctl.pause().resume();
		await(() -> text(row(lv, 0), R.id.item_name).equals("张三丰"));
		assertEquals("天府大道200号 A&B座", text(row(lv, 0), R.id.item_adress));

		// Edit mode relabels both buttons, and take_new now deletes the ticked entries.
		list.findViewById(R.id.take_redact).performClick();
		assertEquals("完成 删除地址", text(list, R.id.take_redact) + " " + text(list, R.id.take_new));
		View ticked = row(lv, 0);
		((CheckBox) ticked.findViewById(R.id.item_check)).setChecked(true);
		// Reusing the ticked view for row 1 shows row 1 unticked, so the adapter keeps ticks per
		// position and not in the recycled view.
		assertFalse(((CheckBox) adapter(lv).getView(1, ticked, lv).findViewById(R.id.item_check)).isChecked());
		ListAdapter shown = adapter(lv);
		// The reload installs a new adapter, and the tick on row 0 does not carry over; that is
		// why row 0 survives the delete below.
		ctl.pause().resume();
		await(() -> adapter(lv) != shown);
		((CheckBox) row(lv, 1).findViewById(R.id.item_check)).setChecked(true);
		// Only row 1 is ticked, so the delete leaves one address, the edited first one.
		list.findViewById(R.id.take_new).performClick();
		await(() -> adapter(lv).getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三丰", text(row(lv, 0), R.id.item_name));
	}

	/** Center entry needs login; the server's refusals are shown and the forms stay open. */
	@Test
	public void addressRefusals() {
		CenTerActivity center = Robolectric.setupActivity(CenTerActivity.class);
		// Logged out, the address entry only toasts and starts nothing.
		center.findViewById(R.id.address).performClick();
		assertEquals("请登录后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(center).getNextStartedActivity());

		// The form is started directly: with type "add" and no user, then with type "up" and an
		// unknown id. Each refusal is toasted and the form stays open.
		WriteSiteActivity w = start(WriteSiteActivity.class, new Intent().putExtra("type", "add"));
		w.findViewById(R.id.wr_confirm).performClick();
		await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(w.isFinishing());
		WriteSiteActivity e = start(WriteSiteActivity.class, new Intent().putExtra("type", "up").putExtra("id", "999"));
		e.findViewById(R.id.wr_confirm).performClick();
		await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(e.isFinishing());

		login(TEL, PASSWORD);
		AdassActivity list = Robolectric.setupActivity(AdassActivity.class);
		// Deleting with nothing ticked toasts that the address does not exist.
		list.findViewById(R.id.take_redact).performClick();
		list.findViewById(R.id.take_new).performClick();
		await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Spinners open in turn; a new province clears city and district; confirm needs all three. */
	@Test
	public void cityPicker() {
		SelseActivity s = Robolectric.setupActivity(SelseActivity.class);
		// Before a province is chosen, the city spinner has nothing to offer, and confirm refuses
		// until all three are chosen.
		s.findViewById(R.id.selse_city).performClick();
		assertEquals("没有可选选项", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.selse_confirm).performClick();
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
		// Picking the second province and its second city sets the city spinner's label.
		pick(s, 1, 1, 0);
		assertEquals("深圳市", text(s.findViewById(R.id.selse_city), R.id.tv_select));
		// Picking again from the first province replaces the earlier city and district. The result
		// carries the full name under "getValue", with RESULT_OK.
		assertEquals("四川省成都市锦江区", shadowOf(pick(s, 0, 0, 1)).getResultIntent().getStringExtra("getValue"));
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
	}

	/** Address and bank come back to the form, the level sets the fee; only a paid fee applies. */
	@Test
	public void membership() {
		// No login here: the form is filled in and applied without one.
		ForShopActivity f = Robolectric.setupActivity(ForShopActivity.class);
		((TextView) f.findViewById(R.id.et_shopname)).setText("王五");
		((TextView) f.findViewById(R.id.et_shopcall)).setText("13600000000");
		((TextView) f.findViewById(R.id.et_shopcard)).setText("510100199001010011");

		// The address screen runs for the form's result and gets its own city from pickCity. The
		// form then shows that city followed by the detailed address.
		f.findViewById(R.id.shop_address).performClick();
		IntentForResult asked = shadowOf(f).getNextStartedActivityForResult();
		AddressActivity a = start(AddressActivity.class, asked.intent);
		pickCity(a, R.id.addss_setsq);
		((TextView) a.findViewById(R.id.et_detailed)).setText("天府大道1号");
		a.findViewById(R.id.addss_save).performClick();
		shadowOf(f).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("四川省成都市武侯区天府大道1号", text(f, R.id.add_details));

		f.findViewById(R.id.shop_bank).performClick();
		asked = shadowOf(f).getNextStartedActivityForResult();
		BankActivity b = start(BankActivity.class, asked.intent);
		((TextView) b.findViewById(R.id.sp_bank)).setText("工商银行");
		((TextView) b.findViewById(R.id.et_names)).setText("王五");
		((TextView) b.findViewById(R.id.et_banks)).setText("王五");
		// The bank screen refuses to finish while the card number is empty.
		b.findViewById(R.id.bank_complete).performClick();
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
		((TextView) b.findViewById(R.id.et_bankNumber)).setText("6222000011112222");
		b.findViewById(R.id.bank_complete).performClick();
		// Once complete, the bank screen's four fields come back joined by ';'.
		shadowOf(f).receiveResult(asked.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals("工商银行;王五;王五;6222000011112222", text(f, R.id.bank_num));

		// With no level chosen the fee is "200", and paying it records a member with grade "5".
		f.findViewById(R.id.shop_put).performClick();
		asked = shadowOf(f).getNextStartedActivityForResult();
		assertEquals("200", asked.intent.getStringExtra("money"));
		payAndApply(f, asked);
		assertEquals("5", StandInServer.members().get(0).get("grade"));

		f.findViewById(R.id.shop_choose).performClick();
		// Choosing level C in the dialog closes it and changes the level, discount and fee texts,
		// the fee to 5000.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cji).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("C级会员 享受产品8折优惠 支付5000元",
				text(f, R.id.shop_choose) + " " + text(f, R.id.shop_chooses) + " " + text(f, R.id.shop_put));

		f.findViewById(R.id.shop_put).performClick();
		asked = shadowOf(f).getNextStartedActivityForResult();
		// The C fee is asked for with tepy "2".
		assertEquals("5000 2", asked.intent.getStringExtra("money") + " " + asked.intent.getStringExtra("tepy"));
		PayActivity unpaid = start(PayActivity.class, asked.intent);
		unpaid.findViewById(R.id.payment_submit).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// The unpaid submit's result is delivered with no data; it opens no dialog and adds no
		// member.
		shadowOf(f).receiveResult(asked.intent, shadowOf(unpaid).getResultCode(), null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, StandInServer.members().size());
		// Paying adds a second member with the form's fields, the bank text as card_no and grade
		// "3".
		payAndApply(f, asked);
		Map<String, Object> m = StandInServer.members().get(1);
		assertEquals("王五 13600000000 510100199001010011 工商银行;王五;王五;6222000011112222 3", m.get("name") + " "
				+ m.get("telephone") + " " + m.get("id_card") + " " + m.get("card_no") + " " + m.get("grade"));
	}

	/** Pays the fee PayActivity is asked for and waits for the application it makes. */
	private static void payAndApply(ForShopActivity f, IntentForResult asked) {
		// The count is taken first so the wait can tell that exactly one application was added.
		int before = StandInServer.members().size();
		PayService.setPaid(true);
		// The paid flag is reset in finally so that a failed assertion cannot leave later payments
		// paid.
		try {
			PayActivity paid = start(PayActivity.class, asked.intent);
			paid.findViewById(R.id.payment_submit).performClick();
			assertTrue(paid.isFinishing());
			// The result goes back with null data, so whatever the form does next rests on the
			// result code alone.
			shadowOf(f).receiveResult(asked.intent, shadowOf(paid).getResultCode(), null);
		} finally {
			PayService.setPaid(false);
		}
		await(() -> StandInServer.members().size() == before + 1 && "申请成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The ID photo picked through SelectPicActivity is uploaded; without one: "路径出错". */
	@Test
	public void idPhoto() throws Exception {
		login(TEL, PASSWORD);
		ForShopActivity f = Robolectric.setupActivity(ForShopActivity.class);
		f.findViewById(R.id.shop_card).performClick();
		CardActivity c = start(CardActivity.class, shadowOf(f).getNextStartedActivity());
		// Uploading before any photo is chosen only toasts.
		c.findViewById(R.id.card_upload).performClick();
		assertEquals("路径出错", ShadowToast.getTextOfLatestToast());

		// The card screen asks SelectPicActivity for a picture, and its album button starts an
		// ACTION_PICK request for a result.
		c.findViewById(R.id.card_pick).performClick();
		IntentForResult asked = shadowOf(c).getNextStartedActivityForResult();
		SelectPicActivity p = start(SelectPicActivity.class, asked.intent);
		p.findViewById(R.id.pic_album).performClick();
		IntentForResult album = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// A temporary file holding a few PNG-header bytes is returned as the album's file Uri;
		// deleteOnExit removes it when the JVM ends.
		File photo = File.createTempFile("card", ".png");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		shadowOf(p).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(p.isFinishing());
		// The picker's result reaches the card screen, and upload then finishes that screen with a
		// success toast.
		shadowOf(c).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		c.findViewById(R.id.card_upload).performClick();
		await(c::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	/** My money opens and its back button closes it. */
	@Test
	public void myMoney() {
		// With no login the balance reads 0.00.
		My_Money_Activity m = Robolectric.setupActivity(My_Money_Activity.class);
		assertEquals("0.00", text(m, R.id.money_keyong));
		m.findViewById(R.id.money_back).performClick();
		assertTrue(m.isFinishing());
	}
}
