/*
 * Binds one order per row: a status label and a set of action buttons picked by order_status, one
 * inflated sub-view per goods item, and a total count and price. Goods and cart entries are read
 * in pairs by the same index, so cart_info must hold at least as many entries as goods_info. The
 * pay button opens PayActivity with that row's own total. The other buttons send a status change
 * or a cancel through CenterHttpUtil. When the reply's errcode is "1", the adapter passes the next
 * status to Callback and calls notifyDataSetChanged.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.cxtree.Allorders;
import com.melsatia.cxtree.HttpCallBack;
import com.data.cxtree.NormalLoadPictrue;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.pay.cxtree.PayActivity;
import com.utils.cxtree.DialogUtils;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
	private Context context;
	private List<Allorders.AllData> list;
	/**
	 * These public fields are overwritten with the current row's lists on every getView call, so
	 * after a bind they hold the row drawn last. The click listeners go back to list by position
	 * instead.
	 */
	public List<Allorders.AllData.Good_Info> goods_info;
	public List<Allorders.AllData.Cart_Info> cart_info;
	public String orderStatus;
	double money = 0;
	private Callback mCallback;

	public AllOrderAdapter(Context context, List<Allorders.AllData> list,
			String orderStatus, Callback mCallback) {
		this.context = context;
		this.list = list;
		this.orderStatus = orderStatus;
		this.mCallback = mCallback;
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allorder, null);
			holder = new ViewHolder();
			holder.odernumber = (TextView) convertView
					.findViewById(R.id.odernumber);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.add_shoping_item = (LinearLayout) convertView
					.findViewById(R.id.add_shoping_item);
			holder.store_layout = (RelativeLayout) convertView
					.findViewById(R.id.order_store);
			holder.wait_pay_layout = (LinearLayout) convertView
					.findViewById(R.id.wait_pay_layout);
			holder.wait_Rece_lyout = (LinearLayout) convertView
					.findViewById(R.id.wait_Rece_lyout);
			holder.cancel_order = (Button) convertView
					.findViewById(R.id.cancel_order);
			holder.orders_pay = (Button) convertView
					.findViewById(R.id.orders_pay);
			holder.look_logistics = (Button) convertView
					.findViewById(R.id.look_logistics);
			holder.affirm_Rece = (Button) convertView
					.findViewById(R.id.affirm_Rece);
			holder.shop_number = (TextView) convertView
					.findViewById(R.id.shop_number);
			holder.all_price = (TextView) convertView
					.findViewById(R.id.all_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println(list);
		// 0:待付款1：待发货2：待收货3：退款中4:完成交易
		if ("0".equals(list.get(position).order_status)) {
			// Status "0" shows the pay and cancel area. Statuses "1", "2" and "3" show the receive
			// area, and "4" hides both. Any other value keeps whatever visibility and label the
			// recycled view had.
			holder.wait_Rece_lyout.setVisibility(View.GONE);
			holder.wait_pay_layout.setVisibility(View.VISIBLE);
			holder.type.setText("待付款");
		} else if ("1".equals(list.get(position).order_status)) {
			holder.wait_Rece_lyout.setVisibility(View.VISIBLE);
			holder.wait_pay_layout.setVisibility(View.GONE);
			holder.look_logistics.setVisibility(View.GONE);
			// This label is compared further down to decide which listener affirm_Rece gets:
			// "申请退款" requests a refund, "确认收货" confirms receipt, and "申请中" gets no listener.
			holder.affirm_Rece.setText("申请退款");
			holder.type.setText("待发货");
		} else if ("3".equals(list.get(position).order_status)) {
			holder.wait_Rece_lyout.setVisibility(View.VISIBLE);
			holder.wait_pay_layout.setVisibility(View.GONE);
			holder.look_logistics.setVisibility(View.GONE);
			holder.affirm_Rece.setText("申请中");
			holder.type.setText("退款中");
		} else if ("2".equals(list.get(position).order_status)) {
			holder.wait_Rece_lyout.setVisibility(View.VISIBLE);
			holder.wait_pay_layout.setVisibility(View.GONE);
			holder.look_logistics.setVisibility(View.VISIBLE);
			holder.affirm_Rece.setText("确认收货");
			holder.type.setText("待收货");
		} else if ("4".equals(list.get(position).order_status)) {
			holder.wait_Rece_lyout.setVisibility(View.GONE);
			holder.wait_pay_layout.setVisibility(View.GONE);
			
			holder.type.setText("完成交易");
		}

		holder.odernumber
				.setText(String.valueOf(list.get(position).order_num));
		goods_info = list.get(position).goods_info;
		cart_info = list.get(position).cart_info;

		// Example: two goods with amounts "2" and "1" and prices "10.5" and "3" give shul = 3 and
		// jiege = 2 × 10.5 + 1 × 3 = 24.0, shown as "24.0元". A non-numeric amount or price throws
		// NumberFormatException.
		int shul = 0;
		double jiege = 0;
		// A recycled row still holds the goods views of the order it showed before, so they are
		// removed before this order's goods are added.
		holder.add_shoping_item.removeAllViews();

		for (int i = 0; i < goods_info.size(); i++) {
			View view = View.inflate(context, R.layout.orders_itme_adp, null);
			ImageView obligatil_commodity = (ImageView) view
					.findViewById(R.id.obligatil_commodity);
			TextView obligatil_introduce = (TextView) view
					.findViewById(R.id.obligatil_introduce);
			TextView obligatil_cost = (TextView) view
					.findViewById(R.id.obligatil_cost);
			TextView obligatil_number = (TextView) view
					.findViewById(R.id.obligatil_number);
			
			// Only the first image of each goods item is shown, so img_file needs at least one
			// entry.
			new NormalLoadPictrue().getPicture(
					goods_info.get(i).img_file.get(0).img_src,
					obligatil_commodity);

			obligatil_introduce.setText(goods_info.get(i).goods_name);
			obligatil_cost.setText("会员价：" + goods_info.get(i).price);
			obligatil_number.setText("X "
					+ cart_info.get(i).amount);

			shul += Integer.parseInt(cart_info.get(i).amount);
			jiege += Integer.parseInt(cart_info.get(i).amount)
					* Double.parseDouble((goods_info.get(i).price));
			holder.add_shoping_item.addView(view);
		}
		holder.shop_number.setText("一共" + shul + "件商品");
		holder.all_price.setText(jiege + "元");
		money = jiege;
		// 每行记住自己的金额，避免使用最后绘制行的金额
		final double orderMoney = jiege;
		// 支付
		holder.orders_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position and orderMoney are fixed when the row is bound. The order number is read
				// from list when the button is pressed.
				Intent intent = new Intent(context, PayActivity.class);
				intent.putExtra("money", orderMoney);
				intent.putExtra("nunber",
						new StringBuilder(String.valueOf(list.get(position).order_num)).toString());
				context.startActivity(intent);
			}
		});
		// 复用的视图可能带有上一行的监听
		holder.affirm_Rece.setOnClickListener(null);
		// 退款
		if (holder.affirm_Rece.getText().toString().equals("申请退款")) {

			holder.affirm_Rece.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tuikuan(list.get(position).order_num,
							(Button) v);
				}
			});
		}
		// 确认收货
		if (holder.affirm_Rece.getText().toString().equals("确认收货")) {

			holder.affirm_Rece.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					queren(list.get(position).order_num,
							(Button) v);

				}
			});
		}
		// 取消订单
		holder.cancel_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel sends the row's id, while refund and confirm send order_num.
				quxiao(list.get(position).id,
						(Button) v);
			}
		});

		return convertView;
	}

	/**
	 * Asks the server to set the order to status "3", which is refunding in the status legend
	 * above. The loading dialog is closed on both success and failure. Only errcode "1" notifies
	 * the callback, which is told to list status "1".
	 */
	private void tuikuan(String orderNum, final Button button) {
		DialogUtils.createLoadingDialog(context).show();
		CenterHttpUtil.Modfiy(context, orderNum, "3", new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				String str = JSONParser.getStringFromJsonString("errcode",
						result);
				if ("1".equals(str)) {
					mCallback.click(button, "1");
					// The adapter's list is not changed here, so the rows show new statuses only
					// if the callback's owner supplies new data.
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * Same flow as tuikuan, but it sets status "4" (completed) and tells the callback to list
	 * status "2".
	 */
	private void queren(String orderNum, final Button button) {
		DialogUtils.createLoadingDialog(context).show();
		CenterHttpUtil.Modfiy(context, orderNum, "4", new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				String str = JSONParser.getStringFromJsonString("errcode",
						result);
				if ("1".equals(str)) {
					mCallback.click(button, "2");
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * Uses the Cancel request with the order's id instead of a status change. On errcode "1" the
	 * callback is told to list status "0".
	 */
	private void quxiao(String id, final Button button) {
		DialogUtils.createLoadingDialog(context).show();
		CenterHttpUtil.Cancel(context, id, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				String str = JSONParser.getStringFromJsonString("errcode",
						result);
				if ("1".equals(str)) {
					mCallback.click(button, "0");
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * The second argument is the order status to list next: "0" after a cancel, "1" after a
	 * refund request, "2" after confirming receipt.
	 */
	public interface Callback {
		public void click(View v, String orderStatus);
	}

	class ViewHolder {
		TextView odernumber, type, shop_number, all_price;
		LinearLayout add_shoping_item, wait_pay_layout, wait_Rece_lyout;
		RelativeLayout store_layout;
		Button cancel_order, orders_pay, look_logistics, affirm_Rece;
	}
}
