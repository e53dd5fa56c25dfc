/*
 * Shows the shop screen: an image carousel over two drawables, a list of goods fetched from the
 * server, and buttons that open the orders, cart, merchant and centre screens. onCreate first
 * starts the goods request, then builds the carousel views and schedules the timer, then wires the
 * listeners and attaches the carousel adapter. A Timer thread posts message 1 every
 * IMAGE_CHANGE_TIMER milliseconds to a Handler, which moves the ViewPager on the main thread;
 * onDestroy cancels the timer.
 */
package com.example.cxtree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.cxtree.RollabilityAdapter;
import com.adapter.cxtree.ShopAdapterItme;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.ShopInfo;
import com.melsatia.cxtree.HttpCallBack;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.ConstantParser;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.shop.cxtree.CenTerActivity;
import com.shop.cxtree.ForShopActivity;
import com.shop.cxtree.My_cart_activity;
import com.shop.cxtree.Orders_Activity;
import com.shop.cxtree.ShopDetailsActivity;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;
import com.view.cxtree.NoScrollListview;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ValidaTionActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.img_shopping)
	private ViewPager pager;
	private RollabilityAdapter adapter;
	private int[] image = {R.drawable.bj,R.drawable.cs};
	private List<ImageView> list = new ArrayList<ImageView>();
	//购物车
	@ViewInject(R.id.goucart)
	private ImageView goucart;
	@ViewInject(R.id.shop_listview)
	private NoScrollListview listview;
	private ShopInfo info;
	private ShopAdapterItme adapterItme;
	//订单，代言人，中心，购物车
	@ViewInject(R.id.order)
	private TextView order;
	@ViewInject(R.id.merchants)
	private TextView merchants;
	@ViewInject(R.id.center)
	private TextView center;
	@ViewInject(R.id.cart)
	private TextView cart;
	//轮播图计数
	private int position = 0;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		// Runs on the thread that created the handler, the main thread here, so the ViewPager is
		// changed there and not from the Timer thread. With two images, ticks with position 0, 1,
		// 2 show pages 0, 1, 0.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onPageSelected();
				position++;
				break;
			}
			super.handleMessage(msg);
		}
	};
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// The TimerTask runs on the Timer's own thread, so it only hands a message to the
			// handler instead of touching views.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
	public void onPageSelected() {
		int previousImgPosition = position % image.length;
		pager.setCurrentItem(previousImgPosition);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validation_layout);
		ViewUtils.inject(this);
		loadGoods();
		Rollability();
		inint();
	}
	@Override
	protected void onDestroy() {
		// 页面销毁时停止轮播
		timer.cancel();
		super.onDestroy();
	}
	private void Rollability() {
		for(int i=0;i<image.length;i++){
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(image[i]);
			list.add(iv);
		}
		// The first switch comes after one IMAGE_CHANGE_TIMER delay, then one every period until
		// onDestroy cancels the timer.
		timer.schedule(task, ConstantParser.IMAGE_CHANGE_TIMER, ConstantParser.IMAGE_CHANGE_TIMER);
	}
	private void inint(){
		merchants.setOnClickListener(this);
		center.setOnClickListener(this);
		order.setOnClickListener(this);
		cart.setOnClickListener(this);
		adapter = new RollabilityAdapter(list);
		goucart.setOnClickListener(this);
		pager.setAdapter(adapter);
		// info is only assigned when a load succeeds with errcode 1, and the list gets its adapter
		// at the same moment, so no item can be tapped before info is set; arg2 is the tapped row
		// and indexes info.data.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mActivity,ShopDetailsActivity.class);
				intent.putExtra("shopid", info.data.get(arg2).id);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//订单
		case R.id.order:
			startActivity(new Intent(mActivity, Orders_Activity.class));
			break;
		//购物车
		case R.id.goucart:
			// The header cart icon opens the cart without a login check, unlike the cart button
			// below.
			startActivity(new Intent(mActivity, My_cart_activity.class));
			break;
		//代言人
		case R.id.merchants:
			startActivity(new Intent(mActivity, ForShopActivity.class));
			break;
		//中心
		case R.id.center:
			startActivity(new Intent(mActivity, CenTerActivity.class));
			break;
		//购物车
		case R.id.cart:
			if (getCurrentUser().isLogin) {
				startActivity(new Intent(mActivity, My_cart_activity.class));
			} else {
				ToastUtil.showShort(mActivity, "请登录后再试");
			}
			break;
		}
	}
	private void loadGoods(){
		// The loading dialog is closed on both success and failure; a reply whose errcode is not 1
		// leaves the list without an adapter.
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.ShopAll(mActivity, new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				DialogUtils.closeLoadingDialog();
				String result = JSONParser.getStringFromJsonString("errcode", t);
				if("1".equals(result)){
					info = JSONParser.JSON2Object(t, ShopInfo.class);
					adapterItme = new ShopAdapterItme(mActivity, info.data);
					listview.setAdapter(adapterItme);
				}
			}
			
			@Override
			public void onFailure(String strMsg) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
}
