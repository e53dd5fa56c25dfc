/*
 * Shows one product's details from its "shopid" extra: name, price, colour and an image pager,
 * then lets the user buy it now or add it to the cart. loadGoodsDetail fetches the product and, on
 * errcode "1", fills the text views, stores money and hands the raw response to Rollability to
 * build the pager. Buy-now forwards shopid, quantity "1", money and cart_id to the order
 * confirmation screen. Add-to-cart needs a logged-in user and posts shopid with quantity "1".
 */
package com.shop.cxtree;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.cxtree.ImageAdapter;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.SingleInfo;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.data.cxtree.NormalLoadPictrue;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class ShopDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.dials_back)
	private ImageView back;
	@ViewInject(R.id.dials_cart)
	private TextView cart;
	@ViewInject(R.id.original)
	private TextView original;
	@ViewInject(R.id.dials_cont)
	private TextView dials_cont;
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.dials_color)
	private TextView dials_color;
	@ViewInject(R.id.dials_context_item)
	private TextView dials_context_item;
	@ViewInject(R.id.dials_liji)
	private TextView dials_liji;
	@ViewInject(R.id.dials_tianjia)
	private TextView dials_tianjia;
	@ViewInject(R.id.dials_page)
	private ViewPager page;
	/**
	 * Read from the "shopid" extra in loadGoodsDetail. The detail request, add-to-cart and the "shop_id"
	 * extra for buy-now all use it.
	 */
	private String shopid;
	/**
	 * Pager pages, one ImageView per image; Rollability appends to this list and nothing in this
	 * class clears it.
	 */
	private List<ImageView> list = new ArrayList<>();
	/**
	 * Replaced by the parsed img_file list on each successful load.
	 */
	private List<SingleInfo.SingData.ImageFile> files = new ArrayList<SingleInfo.SingData.ImageFile>();
	/**
	 * Never reassigned in this class, so buy-now always sends an empty cart_id.
	 */
	String cart_id = "";
	/** The price loaded for the goods; buy-now passes it as "money", as the cart passes its total. */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		ViewUtils.inject(this);
		// loadGoodsDetail only starts an async request, so views are already injected when its callback
		// fills them.
		loadGoodsDetail();
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		cart.setOnClickListener(this);
		dials_liji.setOnClickListener(this);
		dials_tianjia.setOnClickListener(this);
		// Strikes through the text of the original view; this class never sets that text itself.
		original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dials_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.dials_cart:
			startActivity(new Intent(mActivity, My_cart_activity.class));
			break;
		case R.id.dials_liji:
			Intent intent = new Intent(mActivity,
					OrdersConfirmationActivity.class);
			intent.putExtra("cart_id", cart_id);
			intent.putExtra("shop_id", shopid);
			// Buy-now always orders one item, and money is still null if the detail request has
			// not succeeded yet.
			intent.putExtra("number", "1");
			intent.putExtra("money", money);
			startActivity(intent);
			break;
		case R.id.dials_tianjia:
			// Only a logged-in user reaches AddCart; anyone else gets a login prompt toast and no
			// request is sent.
			if (getCurrentUser().isLogin) {
				AddCart();
			} else {
				ToastUtil.showShort(mActivity, "请登录后重试");
			}
			break;

		}
	}

	private void loadGoodsDetail() {
		shopid = getIntent().getStringExtra("shopid");
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.ShopSingle(mActivity, shopid, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				// Only errcode "1" fills the screen; any other code, or a failed request, just
				// closes the dialog and leaves the views empty.
				if ("1".equals(JSONParser.getStringFromJsonString("errcode",
						result))) {
					SingleInfo info = JSONParser.JSON2Object(result,
							SingleInfo.class);
					dials_cont.setText(info.data.goods_name);
					money = info.data.price;
					price.setText("现价：" + info.data.price + " ￥");
					dials_color.setText("颜色：" + info.data.color);
					Rollability(result);
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});

	}

	/**
	 * Parses the response a second time to get img_file, creates one center-cropped ImageView per
	 * entry, loads its picture from img_src and sets a new ImageAdapter over the accumulated list.
	 * For example, a first load with 3 images gives 3 pages.
	 */
	private void Rollability(String result) {
		SingleInfo info = JSONParser.JSON2Object(result, SingleInfo.class);
		files = info.data.img_file;
		for (int i = 0; i < files.size(); i++) {
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			new NormalLoadPictrue().getPicture(files.get(i).img_src, iv);
			list.add(iv);
		}
		ImageAdapter adapter = new ImageAdapter(list);
		page.setAdapter(adapter);
	}

	private void AddCart() {
		DialogUtils.createLoadingDialog(mActivity).show();
		// Adds one unit of shopid to the cart of the current user id.
		CenterHttpUtil.ShopCart(mActivity, shopid, User.getIntence().id, "1",
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						Log.e("addcary", result);
						DialogUtils.closeLoadingDialog();
						if ("1".equals(JSONParser.getStringFromJsonString(
								"errcode", result))) {
							ToastUtil.showShort(mActivity, "已加入购物车");
						} else {
							ToastUtil
									.showShort(mActivity, JSONParser
											.getStringFromJsonString("errcode",
													result));
						}
					}

					@Override
					public void onFailure(String error) {
						DialogUtils.closeLoadingDialog();
					}
				});

	}
}
