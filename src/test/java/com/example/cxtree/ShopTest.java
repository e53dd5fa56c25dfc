/*
 * Robolectric tests for the buying path: the shop tab, the goods detail, cart totals and editing,
 * order confirmation with a choice of address, and payment. Tests seed carts and addresses through
 * CenterHttpUtil and drive activities by clicks. They follow navigation with next(), which waits
 * for the next started activity, pops it and checks its class; open() then runs that intent to
 * continue. Rows are read through row(), which lays the ListView out so its child views exist.
 * PayService's paid flag is switched on only inside try/finally around submits that are meant to
 * succeed.
 */
package com.example.cxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.billing.PayService;
import com.http.cxtree.CenterHttpUtil;
import com.pay.cxtree.PayActivity;
import com.shop.cxtree.AdassActivity;
import com.shop.cxtree.CenTerActivity;
import com.shop.cxtree.ForShopActivity;
import com.shop.cxtree.My_cart_activity;
import com.shop.cxtree.Orders_Activity;
import com.shop.cxtree.OrdersConfirmationActivity;
import com.shop.cxtree.Pay_Success_Activity;
import com.shop.cxtree.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimerTask;

public class ShopTest extends AppTestBase {

	/** Shop tab: banner turns, goods listed, a row opens its detail, the entries open their screens. */
	@Test
	public void shopTabListsGoodsAndOpensEntries() {
		// Built through a controller so it can be destroyed at the end; the goods list fills later
		// and holds three goods.
		ActivityController<ValidaTionActivity> ctl = Robolectric.buildActivity(ValidaTionActivity.class).setup();
		ValidaTionActivity shop = ctl.get();
		ListView list = shop.findViewById(R.id.shop_listview);
		await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("￥599.00", text(row(list, 1), R.id.shop_price));
		assertEquals("颜色：白绿", text(row(list, 2), R.id.shop_color));
		// Row 1 opens the detail of goods "2", passed as the shopid string.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("2", next(shop, ShopDetailsActivity.class).getStringExtra("shopid"));
		// The banner has two pages and moves to page 1 with no click.
		ViewPager pager = shop.findViewById(R.id.img_shopping);
		assertEquals(2, pager.getAdapter().getCount());
		await(() -> pager.getCurrentItem() == 1);
		click(shop, R.id.order);
		next(shop, Orders_Activity.class);
		click(shop, R.id.goucart);
		next(shop, My_cart_activity.class);
		click(shop, R.id.merchants);
		next(shop, ForShopActivity.class);
		click(shop, R.id.center);
		next(shop, CenTerActivity.class);
		// The cart entry needs a login: logged out it toasts and starts nothing, and after signIn
		// it opens the cart.
		click(shop, R.id.cart);
		assertEquals("请登录后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shop).getNextStartedActivity());
		signIn(TEL, PASSWORD);
		click(shop, R.id.cart);
		next(shop, My_cart_activity.class);
		// After destroy, the activity's Timer must be cancelled, since java.util.Timer.schedule
		// throws IllegalStateException once the timer is cancelled.
		ctl.pause().stop().destroy();
		assertThrows(IllegalStateException.class, () -> shop.timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	/** Goods detail: name, price, colour, pictures; cart refused logged out, added logged in; buy now, cart; unknown goods. */
	@Test
	public void detailShowsGoodsAndAddsToCartWhenLoggedIn() {
		ShopDetailsActivity det = open(ShopDetailsActivity.class, new Intent().putExtra("shopid", "1"));
		await(() -> text(det, R.id.dials_cont).equals("新风净化扇 A1"));
		assertEquals("现价：1299.00 ￥", text(det, R.id.price));
		assertEquals("颜色：深灰", text(det, R.id.dials_color));
		assertEquals(2, ((ViewPager) det.findViewById(R.id.dials_page)).getAdapter().getCount());
		click(det, R.id.dials_tianjia);
		assertEquals("请登录后重试", ShadowToast.getTextOfLatestToast());
		// Buy now needs no login. It passes goods 1 with an empty cart_id, amount "1" and price
		// "1299.00", all as strings.
		click(det, R.id.dials_liji);
		Intent buy = next(det, OrdersConfirmationActivity.class);
		assertEquals("1", buy.getStringExtra("shop_id"));
		assertEquals("", buy.getStringExtra("cart_id"));
		assertEquals("1 1299.00", buy.getStringExtra("number") + " " + buy.getStringExtra("money"));
		click(det, R.id.dials_cart);
		next(det, My_cart_activity.class);
		// Once signed in, the add is confirmed by a toast, and the goods appear in a freshly
		// opened cart.
		signIn("13900000000", "654321");
		click(det, R.id.dials_tianjia);
		await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		My_cart_activity cart = Robolectric.setupActivity(My_cart_activity.class);
		await(() -> find(cart, "新风净化扇 A1") != null);
		// For unknown goods "9" the loading dialog still closes, the price keeps only its prefix,
		// and adding to the cart toasts "0".
		ShopDetailsActivity none = open(ShopDetailsActivity.class, new Intent().putExtra("shopid", "9"));
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("现价：", text(none, R.id.price));
		click(none, R.id.dials_tianjia);
		await(() -> "0".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Cart: none ticked refused; ticking sums price x amount, unticking takes it off; edit mode deletes; + and -. */
	@Test
	public void cartSumsTickedRowsDeletesAndChangesAmounts() {
		signIn("13900000000", "654321");
		// The cart for user id "2" gets 2 of goods 2 at 599 each and 1 of goods 3 at 89.5.
		call(cb -> CenterHttpUtil.ShopCart(app(), "2", "2", "2", cb));
		call(cb -> CenterHttpUtil.ShopCart(app(), "3", "2", "1", cb));
		ActivityController<My_cart_activity> ctl = Robolectric.buildActivity(My_cart_activity.class).setup();
		My_cart_activity cart = ctl.get();
		await(() -> find(cart, "滤网套装") != null);
		click(cart, R.id.cart_clearing);
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		tick(cart, "暖风扇 B1");
		// A tick does not survive a resume: the total returns to 0.0.
		ctl.pause().resume();
		await(() -> "0.0".equals(text(cart, R.id.cart_price)));
		tick(cart, "暖风扇 B1");
		tick(cart, "滤网套装");
		// With both ticked the total is 2 x 599 + 1 x 89.5 = 1287.5; unticking the filter set
		// takes 89.5 off, leaving 1198.0.
		assertEquals("1287.5", text(cart, R.id.cart_price));
		tick(cart, "滤网套装");
		assertEquals("1198.0", text(cart, R.id.cart_price));
		ListView l = cart.findViewById(R.id.list_carts);
		// warm is the child index of the ticked row, and 1 - warm is the other of the two rows.
		// Given the ticked view to reuse, getView shows the other row unticked and warm ticked, so
		// ticks follow the position, and the total is unaffected.
		int warm = l.indexOfChild(find(cart, "暖风扇 B1"));
		View reused = l.getAdapter().getView(1 - warm, l.getChildAt(warm), l);
		assertFalse(((CheckBox) reused.findViewById(R.id.cart_box)).isChecked());
		assertTrue(((CheckBox) l.getAdapter().getView(warm, reused, l).findViewById(R.id.cart_box)).isChecked());
		assertEquals("1198.0", text(cart, R.id.cart_price));
		// Edit mode turns settle into delete, which removes only the ticked row and resets the
		// total.
		click(cart, R.id.cart_compile);
		assertEquals("删除", text(cart, R.id.cart_clearing));
		click(cart, R.id.cart_clearing);
		await(() -> find(cart, "暖风扇 B1") == null && find(cart, "滤网套装") != null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0", text(cart, R.id.cart_price));
		find(cart, "滤网套装").findViewById(R.id.tv_add).performClick();
		await(() -> "2".equals(text(find(cart, "滤网套装"), R.id.number_itme)));
		// The first - brings the amount back to 1; a second - at 1 toasts a failure and the amount
		// stays 1.
		find(cart, "滤网套装").findViewById(R.id.tv_reduce).performClick();
		await(() -> "1".equals(text(find(cart, "滤网套装"), R.id.number_itme)));
		find(cart, "滤网套装").findViewById(R.id.tv_reduce).performClick();
		await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(find(cart, "滤网套装"), R.id.number_itme));
	}

	/** Ticked cart rows settled, confirmed with the default address and paid: the order turns paid. */
	@Test
	public void cartSettlesConfirmsAndPaysOrder() {
		signIn(TEL, PASSWORD);
		// User 1's cart gets 1 of goods 1 and 2 of goods 3.
		call(cb -> CenterHttpUtil.ShopCart(app(), "1", "1", "1", cb));
		call(cb -> CenterHttpUtil.ShopCart(app(), "3", "1", "2", cb));
		My_cart_activity cart = Robolectric.setupActivity(My_cart_activity.class);
		await(() -> find(cart, "滤网套装") != null);
		tick(cart, "新风净化扇 A1");
		tick(cart, "滤网套装");
		click(cart, R.id.cart_clearing);
		// Settling passes both cart ids and goods ids "1,3", with the item count 1 + 2 = 3 and the
		// total 1299 + 2 x 89.5 = 1478.0, all as strings.
		Intent settle = next(cart, OrdersConfirmationActivity.class);
		assertTrue(settle.getStringExtra("cart_id").matches("\\d+,\\d+"));
		assertEquals("1,3", settle.getStringExtra("shop_id"));
		assertEquals("3", settle.getStringExtra("number"));
		assertEquals("1478.0", settle.getStringExtra("money"));

		OrdersConfirmationActivity conf = open(OrdersConfirmationActivity.class, settle);
		ListView goods = conf.findViewById(R.id.order_listviews);
		await(() -> goods.getAdapter() != null);
		// The confirmation shows the default address and lists the goods; row 1 is goods 3 with
		// amount 2.
		assertEquals("收货人：张三", text(conf, R.id.orders_name));
		assertEquals("地址：四川省成都市武侯区天府大道100号", text(conf, R.id.oder_site_text));
		assertEquals("滤网套装", text(row(goods, 1), R.id.obligatil_introduce));
		assertEquals("X 2", text(row(goods, 1), R.id.obligatil_number));
		assertEquals("一共3件商品", text(conf, R.id.orders_sum));
		assertEquals("1478.0", text(conf, R.id.sumsss));
		// Determine creates the order and passes its number under "nunber".
		click(conf, R.id.determine);
		Intent payment = next(conf, PayActivity.class);
		String number = payment.getStringExtra("nunber");
		assertEquals("1478.0", payment.getStringExtra("money"));

		PayActivity pay = open(PayActivity.class, payment);
		assertEquals("订单号：" + number, text(pay, R.id.payment_number));
		assertEquals("支付金额：1478.0元", text(pay, R.id.payment_money));
		// Submitting while unpaid toasts and leaves the order among user 1's status 0 orders.
		click(pay, R.id.payment_submit);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(orders("0").contains(number));
		PayService.setPaid(true);
		try {
			// Once paid, submit opens the success screen and finishes, and the order then lists
			// under status 1.
			click(pay, R.id.payment_submit);
			next(pay, Pay_Success_Activity.class);
		} finally {
			PayService.setPaid(false);
		}
		assertTrue(pay.isFinishing());
		assertTrue(orders("1").contains(number));
		Pay_Success_Activity done = Robolectric.setupActivity(Pay_Success_Activity.class);
		click(done, R.id.pay_check);
		next(done, Orders_Activity.class);
		click(done, R.id.pay_back_home);
		next(done, MainActivity.class);
		click(done, R.id.pay_back);
		assertTrue(done.isFinishing());
	}

	/** Confirmation: an address picked from the list replaces the default, a cancel keeps it; goods bought at once; none refused. */
	@Test
	public void confirmationTakesPickedAddressAndBuysAtOnce() {
		signIn(TEL, PASSWORD);
		// A second, non-default address is added for user 1 so the address list has two rows.
		call(cb -> CenterHttpUtil.AddNewess(app(), "1", "李四", "13900000001", "北京市朝阳区1号", "100000", "0", cb));
		// Opened with goods 2 directly and an empty cart_id; the default address loads first.
		OrdersConfirmationActivity conf = open(OrdersConfirmationActivity.class,
				new Intent().putExtra("cart_id", "").putExtra("shop_id", "2").putExtra("money", "599.0"));
		await(() -> text(conf, R.id.orders_name).equals("收货人：张三"));
		click(conf, R.id.order_site);
		// The address choice is started for a result with request code 1 and the extra tpye "2".
		assertEquals(1, shadowOf(conf).getNextStartedActivityForResult().requestCode);
		Intent pick = next(conf, AdassActivity.class);
		assertEquals("2", pick.getStringExtra("tpye"));
		AdassActivity list = open(AdassActivity.class, pick);
		ListView rows = list.findViewById(R.id.take_listview);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Clicking row 1 finishes the list with that address as its result; a later
		// RESULT_CANCELED with no data does not undo it.
		rows.performItemClick(row(rows, 1), 1, 1);
		assertTrue(list.isFinishing());
		shadowOf(conf).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		shadowOf(conf).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("收货人：李四", text(conf, R.id.orders_name));
		assertEquals("电话：13900000001", text(conf, R.id.orders_call));
		assertEquals("地址：北京市朝阳区1号", text(conf, R.id.oder_site_text));
		click(conf, R.id.determine);
		Intent payment = next(conf, PayActivity.class);
		assertEquals("599.0", payment.getStringExtra("money"));
		// The order from this single goods is listed among user 1's unpaid orders.
		assertTrue(orders("0").contains(payment.getStringExtra("nunber")));

		// With no extras the default address still loads, but determine toasts a failure and
		// starts nothing.
		OrdersConfirmationActivity none = open(OrdersConfirmationActivity.class, new Intent());
		await(() -> text(none, R.id.orders_name).equals("收货人：张三"));
		click(none, R.id.determine);
		await(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/** Pay: paying an order the server does not know shows its message and stays; back closes. */
	@Test
	public void payOfUnknownOrderShowsServerMessage() {
		// Here money is a double extra and is shown as 12.5.
		PayActivity pay = open(PayActivity.class, new Intent().putExtra("money", 12.5).putExtra("nunber", "0"));
		assertEquals("支付金额：12.5元", text(pay, R.id.payment_money));
		// Even with payment succeeding, order "0" is refused, that message is toasted, and no
		// success screen starts.
		PayService.setPaid(true);
		try {
			click(pay, R.id.payment_submit);
			await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PayService.setPaid(false);
		}
		assertNull(shadowOf(pay).getNextStartedActivity());
		click(pay, R.id.payment_back);
		assertTrue(pay.isFinishing());
	}

	/** Logs in and forgets the screen the login opened. */
	private static void signIn(String tel, String password) {
		login(tel, password);
		// next() checks the class of the next started intent, so the screen the login opened has
		// to be cleared first.
		shadowOf(app()).clearNextStartedActivities();
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent next(Activity a, Class<?> c) {
		// Waits until a start has been recorded, then pops it, so each call consumes exactly one
		// start.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void tick(My_cart_activity cart, String name) {
		find(cart, name).findViewById(R.id.cart_box).performClick();
	}

	/** User 1's orders with the status, as the server lists them. */
	private static String orders(String status) {
		// Returns the raw reply for user "1"; callers only check that it contains an order number.
		return call(cb -> CenterHttpUtil.all(app(), "1", status, cb));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(ListView l, int i) {
		// The list is measured 480 wide and laid out 4000 tall so its children exist; getChildAt
		// matches the adapter position only while every row fits from the top.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		l.layout(0, 0, 480, 4000);
		return l.getChildAt(i);
	}

	/** The cart row showing the goods name, or null. */
	private static View find(My_cart_activity cart, String name) {
		ListView l = cart.findViewById(R.id.list_carts);
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			// row() lays the list out again on every call, and the attached child itself is
			// returned, so clicks on it reach the real row.
			if (name.equals(text(row(l, i), R.id.introduce_itme))) {
				return row(l, i);
			}
		}
		return null;
	}
}
