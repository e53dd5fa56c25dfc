/*
 * Shows the order confirmation for a cart checkout, taking cart ids, goods ids, item count and
 * total from the starting intent. GetAdress opens a loading dialog, fills in the default address,
 * and then calls loadOrderGoods, which closes that dialog and lists the goods, so the two requests
 * run one after the other. Tapping the address opens AdassActivity for a result that replaces the
 * shown receiver. Confirming creates the order from the received ids and the buyer's message, then
 * opens PayActivity with the order number.
 */
package com.shop.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.cxtree.OrdersConfirmatAdapter;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.AderssDta;
import com.bean.cxtree.Chuangjian;
import com.bean.cxtree.OrdersBean;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pay.cxtree.PayActivity;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;
import com.view.cxtree.NoScrollListview;

/**
 * 订单确认
 */
public class OrdersConfirmationActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.confi_back)
	private ImageView back;//返回
	@ViewInject(R.id.order_listviews)
	private NoScrollListview order_listviews;//数据
	@ViewInject(R.id.order_site)
	private RelativeLayout layout;//地址
	@ViewInject(R.id.orders_sum)
	private TextView orders_sum;//数量
	@ViewInject(R.id.orders_sumber)
	private TextView orders_sumber;//总价
	@ViewInject(R.id.sumsss)
	private TextView sum;//总价
	@ViewInject(R.id.determine)
	private TextView determine;//确定
	@ViewInject(R.id.orders_name)
	private TextView orders_name;//收货人
	@ViewInject(R.id.orders_call)
	private TextView orders_call;//电话
	@ViewInject(R.id.oder_site_text)
	private TextView oder_site_text;//地址
	@ViewInject(R.id.orders_buyer)
	private EditText orders_buyer;//买家留言
	/**
	 * Comma-joined ids as received from the cart screen, passed unchanged to Create.
	 */
	private String goods_id="";
	private String cart_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_confimation);
		ViewUtils.inject(this);
		inint();
	}
	
	private void inint() {
		// The extra keys "shop_id", "cart_id", "money" and "number" must match those put by the
		// cart screen's settlement step.
		goods_id=getIntent().getStringExtra("shop_id");
		cart_id=getIntent().getStringExtra("cart_id");
		sum.setText(getIntent().getStringExtra("money"));
		orders_sumber.setText(getIntent().getStringExtra("money"));
		orders_sum.setText("一共"+getIntent().getStringExtra("number")+"件商品");
		back.setOnClickListener(this);
		determine.setOnClickListener(this);
		layout.setOnClickListener(this);
		GetAdress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.determine:
			Queding();//订单确认
			break;
		case R.id.confi_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.order_site:	
			 Intent intent=new Intent();
			 intent.setClass(mActivity,AdassActivity.class);
		      // Request code 1 must match the check in onActivityResult for the chosen address to
		      // be applied.
		      intent.putExtra("tpye", "2");
	          mActivity.startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancel, leaves the address already shown.
		if(requestCode == 1&&resultCode == RESULT_OK){
			String receiverName = data.getStringExtra("name");			
			System.out.println(receiverName);
			orders_name.setText("收货人："+receiverName);
			orders_call.setText("电话："+data.getStringExtra("tel"));
			oder_site_text.setText("地址："+data.getStringExtra("site"));
		}
	}
	
	
	/**
	 * 获取订单商品
	 */
	private void loadOrderGoods(){
		// No dialog is opened here; the callback closes the one GetAdress opened. The request
		// carries only the user id.
		CenterHttpUtil.Obtain(mActivity, User.getIntence().id, new HttpCallBack() {
						
						@Override
						public void onSuccess(String result) {
							DialogUtils.closeLoadingDialog();
							Log.e("josn", result);
							// On any other errcode the list stays empty and no message is shown.
							if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
								OrdersBean ordersBean=JSONParser.JSON2Object(result, OrdersBean.class);
								OrdersConfirmatAdapter adapter=new OrdersConfirmatAdapter(mActivity, ordersBean.data);
								order_listviews.setAdapter(adapter);
							}
						}
						
						@Override
						public void onFailure(String error) {
							DialogUtils.closeLoadingDialog();
						}
					});
	}
	

	/**
	 * 获取地址	 
	 */
	private void GetAdress() {
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.GetAdress(mActivity, User.getIntence().id,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						Log.e("Gatadress", result);
						if ("1".equals(JSONParser.getStringFromJsonString(
								"errcode", result))) {
							AderssDta address = JSONParser.JSON2Object(result,
									AderssDta.class);
							if (address.data != null) {
								// Each entry marked default overwrites the fields, so with several
								// the last one wins and with none the fields stay as laid out.
								for (int i = 0; i < address.data.size(); i++) {
									if (address.data.get(i).if_default
											.equals("1")) {
										orders_name.setText("收货人："+address.data.get(i).receive_person);
										orders_call.setText("电话："+address.data.get(i).telephone);
										oder_site_text.setText("地址："+address.data.get(i).address);
									}
								}
							} else {
								ToastUtil.showShort(mActivity, "您还未设置地址");
							}

						} else {
							ToastUtil.showShort(
									mActivity,
									JSONParser
											.getStringFromJsonString("msg",
													result));
						}
						// Runs after any successful address response, even one with an error code,
						// so the goods still load and the dialog gets closed.
						loadOrderGoods();
					}

					@Override
					public void onFailure(String error) {
						DialogUtils.closeLoadingDialog();
					}
				});

	}
	
	/**
	 * 订单确认
	 */
	private void Queding(){
		DialogUtils.createLoadingDialog(mActivity).show();
		// The message is read from the text box at the moment of confirming and may be empty.
		CenterHttpUtil.Create(mActivity, User.getIntence().id, cart_id, goods_id, "0", orders_buyer.getText().toString(), new HttpCallBack() {
					
					@Override
					public void onSuccess(String result) {
						DialogUtils.closeLoadingDialog();
						if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
							Chuangjian chuangjian=JSONParser.JSON2Object(result, Chuangjian.class);
							Intent intent=new Intent(mActivity, PayActivity.class);
							intent.putExtra("money", getIntent().getStringExtra("money"));
							// The order number comes from the first element of the response data;
							// the total is forwarded from this screen's own intent.
							intent.putExtra("nunber", chuangjian.data.get(0).order_num);
							intent.putExtra("tepy", "1");
							startActivity(intent);
						}else{
							ToastUtil.showShort(mActivity, "失败");
						}
					}
					
					@Override
					public void onFailure(String error) {
						DialogUtils.closeLoadingDialog();
					}
				});
	}

}
