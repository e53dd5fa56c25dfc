/*
 * Shows the user's cart as a list where rows can be ticked to build a running total, amounts
 * changed, ticked rows deleted, or checkout started. Mycart and Fresh fetch the cart and install a
 * new CartItmeAdpter, whose constructor resets the selection state shared with the activity: three
 * id/amount lists, two comma-joined id strings, the total and the unit count. Row checkbox
 * listeners update that state, and the clearing button reads it. Checkout goes through settlement
 * to OrdersConfirmationActivity. Deleting, and changing an amount through UpDateNumber, reload
 * through Fresh, so each reload clears the selection.
 */
package com.shop.cxtree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.CartData;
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
 *  购物车
 */
public class My_cart_activity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.cart_back)
	private ImageView back;
	@ViewInject(R.id.list_carts)
	private ListView listViewss;// 购物车
	@ViewInject(R.id.cart_selse)
	private CheckBox checkBox;// 全选
	@ViewInject(R.id.cart_compile)
	private TextView cart_compile;// 编辑
	@ViewInject(R.id.cart_clearing)
	private TextView clearing;// 结算
	@ViewInject(R.id.cart_price)
	private TextView price;// 价格
	/**
	 * True while the bottom button is labelled for checkout; the cart_compile button flips it.
	 */
	private boolean isNormalMode = true;
	private CartItmeAdpter adpter;
	/**
	 * Replaced on each load with the list the adapter shows, so item-click positions index the
	 * same rows.
	 */
	private List<CartData.ScatData> scatDatas=new ArrayList<>();//购物车信息
	private List<String> selectedCartIds=new ArrayList<>();//购物车id
	private List<String> shop=new ArrayList<>();//商品id
	private List<String> selectedAmounts=new ArrayList<>();//数量
	private double zongjia=0;//总价
	/**
	 * Selected cart ids joined with a trailing comma, e.g. "7,9,"; empty means no row is ticked,
	 * which the clearing click tests.
	 */
	private String cartIds="";//购物车ID
	private String shopid="";//商品ID
	/**
	 * Total units over ticked rows, the sum of their amounts rather than the row count.
	 */
	private int selectedCount=0;//数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cart_itme);
		ViewUtils.inject(this);
		inint();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made on other screens, and through the new
		// adapter also clears the previous selection and total.
		Mycart();
	}
	private void inint() {
		back.setOnClickListener(this);
		cart_compile.setOnClickListener(this);
		clearing.setOnClickListener(this);	
		listViewss.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(My_cart_activity.this, 
						ShopDetailsActivity.class);
			
				// position indexes scatDatas, which holds the list the adapter was built from.
				intent.putExtra("shopid", scatDatas.get(position).goods_id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.cart_compile:
			// Edit mode only relabels the buttons; the label text is what the clearing click later
			// tests.
			if (isNormalMode) {
				isNormalMode = false;
				cart_compile.setText("完成");
				clearing.setText("删除");
			} else if (!isNormalMode) {
				cart_compile.setText("全部编辑");
				clearing.setText("结算");
				isNormalMode = true;
			}
			break;
		case R.id.cart_clearing:
			// The branch is chosen by the label text set in the cart_compile case, not by
			// isNormalMode.
			if (clearing.getText().toString().equals("结算")) {
				if(cartIds.equals("")){
					ToastUtil.showShort(mActivity, "请选择商品");
				}else{
					settlement();
					System.out.println("总价"+zongjia);
					// substring drops the trailing comma, e.g. "7,9," prints "7,9"; this runs only
					// after the empty check above.
					System.out.println("商品id"+shopid.substring(0, shopid.length()-1));
					System.out.println("购物车id"+cartIds.substring(0, cartIds.length()-1));
					System.out.println("数量"+selectedCount);
				}			
			} else {
				if(cartIds.equals("")){
					ToastUtil.showShort(mActivity, "请选择商品");
				}else{
					deleteSelected();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 结算
	 */
	private void settlement() {
		DialogUtils.createLoadingDialog(mActivity).show();
		// Sends the selected ids without the trailing comma; the confirmation screen opens only
		// when the server answers errcode "1", otherwise its msg is shown.
		CenterHttpUtil.SetTlement(mActivity, User.getIntence().id, cartIds.substring(0, cartIds.length()-1), new HttpCallBack() {
					
					@Override
					public void onSuccess(String result) {
						DialogUtils.closeLoadingDialog();
						if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
							Intent intents=new Intent(mActivity, OrdersConfirmationActivity.class);
						    intents.putExtra("cart_id", cartIds.substring(0, cartIds.length()-1));
						    intents.putExtra("shop_id", shopid.substring(0, shopid.length()-1));
						    // Count and total travel as strings and are shown unchanged by
						    // OrdersConfirmationActivity, e.g. a total of 25.0 arrives as "25.0".
						    intents.putExtra("number", selectedCount+"");
						    intents.putExtra("money", zongjia+"");
						    startActivity(intents);
						}else{
							ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
						}
					}
					
					@Override
					public void onFailure(String error) {
						DialogUtils.closeLoadingDialog();
					}
				});
		
	}
	
	
	/**
	 * 删除
	 */
	private void deleteSelected() {
		System.out.println(cartIds.substring(0, cartIds.length()-1));
		DialogUtils.createLoadingDialog(mActivity).show();
		// The loading dialog stays open after a successful delete, because Fresh closes it when
		// the reload answers.
		CenterHttpUtil.DeleteCart(mActivity, cartIds.substring(0, cartIds.length()-1), new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
					ToastUtil.showShort(mActivity, "删除成功");
					// Fresh rebuilds the adapter, which empties the selection, so the deleted ids
					// cannot stay in cartIds.
					Fresh();	
				}else{				
					 DialogUtils.closeLoadingDialog();
					ToastUtil.showShort(mActivity, "删除失败");
				}					
			}
			
			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
	
	/**
	 * 刷新购物车，加载框由调用方打开
	 */
	private void Fresh() {
		 // Same request and handling as Mycart except that no dialog is opened here; it closes the
		 // dialog opened by deleteSelected or UpDateNumber.
		 CenterHttpUtil.Shopping(mActivity, User.getIntence().id, new
		 HttpCallBack() {
		
		 @Override
		 public void onSuccess(String result) {
			Log.e("Mycart", result);
		 DialogUtils.closeLoadingDialog();
		 if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
			    CartData cartData=JSONParser.JSON2Object(result, CartData.class);	
			    // Keeping scatDatas and the adapter on the same list keeps item clicks and row
			    // bindings in step.
			    scatDatas=cartData.data;
			   adpter=new CartItmeAdpter(mActivity, cartData.data);
			   listViewss.setAdapter(adpter);
			}else{
				ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
			}
		 }
		
		 @Override
		 public void onFailure(String error) {
		 DialogUtils.closeLoadingDialog();
		 }
		 });
	}
	
	
	
	/**
	 * 获取购物车
	 */
	private void Mycart() {
		// Opens the dialog that the callback closes on both success and failure.
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.Shopping(mActivity, User.getIntence().id, new
		HttpCallBack() {
		
		@Override
		public void onSuccess(String result) {
			Log.e("Mycart", result);
		DialogUtils.closeLoadingDialog();
		if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
			    CartData cartData=JSONParser.JSON2Object(result, CartData.class);	
			    scatDatas=cartData.data;
			   // A new adapter is built instead of updating the old one; its constructor resets
			   // the selection and shows the total as "0.0".
			   adpter=new CartItmeAdpter(mActivity, cartData.data);
			   listViewss.setAdapter(adpter);
			}else{
				ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
			}
		}
		
		 @Override
		 public void onFailure(String error) {
		 DialogUtils.closeLoadingDialog();
		 }
		 });
	}

	/**
	 * 购物车适配器
	 */
	public class CartItmeAdpter extends BaseAdapter {
		private Context context;
		private List<CartData.ScatData> list;
		Cartitme cartitme;

		public CartItmeAdpter(Context context, List<CartData.ScatData> list) {
			this.context = context;
			this.list = list;
			// New rows show nothing ticked, so the selection and the total start empty with them.
			selectedCartIds.clear();
			shop.clear();
			selectedAmounts.clear();
			cartIds = "";
			shopid = "";
			zongjia = 0;
			selectedCount = 0;
			price.setText(zongjia + "");
		}

		@Override
		public int getCount() {
			// A response whose data list is null shows no rows instead of failing here.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused; the holder in the tag keeps the child views so
			// they are not looked up on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cart_itme, null);
				cartitme = new Cartitme();
				cartitme.box = (CheckBox) convertView.findViewById(R.id.cart_box);
				cartitme.imageView = (ImageView) convertView
						.findViewById(R.id.stort_itme);// 图片
				cartitme.name = (TextView) convertView
						.findViewById(R.id.introduce_itme);// 商品介绍
				cartitme.cart_color = (TextView) convertView
						.findViewById(R.id.color_itme);// 颜色
				cartitme.price = (TextView) convertView
						.findViewById(R.id.money_itme);// 会员价
				cartitme.jian = (TextView) convertView.findViewById(R.id.tv_reduce);// 减少
				cartitme.number_itme = (TextView) convertView
						.findViewById(R.id.number_itme);// 数量
				cartitme.jia = (TextView) convertView.findViewById(R.id.tv_add);// 添加
				convertView.setTag(cartitme);
			} else {
				cartitme = (Cartitme) convertView.getTag();
			}
			// The image is requested on every bind, including for recycled rows.
			new NormalLoadPictrue().getPicture(list.get(position).img_src, cartitme.imageView);
			cartitme.name.setText(list.get(position).goods_name);// 商品介绍
			cartitme.cart_color.setText("颜色："+list.get(position).color);// 颜色
			cartitme.price.setText("会员价："+list.get(position).price);// 会员价
			// amount is a string from the server and is shown as is; the minus and plus handlers
			// parse the same string.
			cartitme.number_itme.setText(list.get(position).amount);// 数量
			// A new listener is bound for each position, because recycled views would otherwise
			// report the position they were first built for. The box first shows whether this
			// row is ticked, with no listener to count it again.
			cartitme.box.setOnCheckedChangeListener(null);
			cartitme.box.setChecked(selectedCartIds.contains(list.get(position).id));
			cartitme.box.setOnCheckedChangeListener(new lvButtonListener(position));
			cartitme.jia.setOnClickListener(new ButtTianJia(position));
			cartitme.jian.setOnClickListener(new ButtJianShao(position));  
			return convertView;
		}
		
		/**
		 * 数量增减
		 * @param number
		 * @param id
		 */
		private void UpDateNumber(int number,String id){
			// Sends the new amount for one cart id; on errcode "1" the list reloads through Fresh,
			// which closes the dialog, otherwise the dialog is closed here.
			DialogUtils.createLoadingDialog(mActivity).show();
			CenterHttpUtil.UpdateNumber(context, id, number+"", new HttpCallBack() {
				
				@Override
				public void onSuccess(String result) {
					if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
						Fresh();
					}else{
						ToastUtil.showShort(context, "操作失败");
						DialogUtils.closeLoadingDialog();
					}
				}
				
				@Override
				public void onFailure(String error) {
					DialogUtils.closeLoadingDialog();
				}
			});
		}

		/**
		 * Holder for one row's child views, stored as the row's tag.
		 */
		class Cartitme {
			ImageView imageView;
			CheckBox box;
			TextView name;
			TextView cart_color;
			TextView price;
			TextView jian;
			TextView jia;
			TextView number_itme;
		}
		
		class ButtJianShao implements View.OnClickListener {
			private int position;
			ButtJianShao(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				// Sends one less than the shown amount, e.g. "3" sends 2; the row changes only
				// after the server answers and the cart reloads.
				int number=(Integer.parseInt(list.get(position).amount));
				number--;
				UpDateNumber(number,list.get(position).id);//购物车ID
			}
		}
		
		class ButtTianJia implements View.OnClickListener {
			private int position;
			ButtTianJia(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				// Sends one more than the shown amount, e.g. "3" sends 4, with the same reload
				// path as the minus button.
				int number=(Integer.parseInt(list.get(position).amount));
				number++;
				UpDateNumber(number,list.get(position).id);//购物车ID
			}
		}
		
		/**
		 * Holds the row position fixed at bind time, so a tick updates the selection for the row
		 * now shown in that view.
		 */
		class lvButtonListener implements CompoundButton.OnCheckedChangeListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView.getId() == cartitme.box.getId()) {
					if (isChecked) {															
					    // selectedCartIds, shop and selectedAmounts grow together. Index i in selectedCartIds and shop
					    // must stay the same item, because they are joined and removed by index.
					    selectedCartIds.add(list.get(position).id);
					    shop.add(list.get(position).goods_id);
					    selectedAmounts.add(list.get(position).amount);
					    // Adds price times amount, e.g. price "12.5" and amount "2" add 25.0.
					    // selectedCount adds 2 items.
					    zongjia+=(Double.valueOf(list.get(position).price)*Double.valueOf(list.get(position).amount));
					    selectedCount+=Integer.parseInt(list.get(position).amount);
					    price.setText(zongjia+"");
					    // The joined strings are rebuilt from the lists each time, so their order
					    // matches selectedCartIds and shop.
					    cartIds="";
					    shopid="";
					    for (int i = 0; i < selectedCartIds.size(); i++) {
							cartIds+=selectedCartIds.get(i)+",";
							shopid+=shop.get(i)+",";							
						}
					    System.out.println(cartIds+"222");
					    System.out.println(shopid+"333");
					    System.out.println(selectedCount+"--444");
					} else {
						// Looks up this row's cart id in the selection and removes it with its
						// goods id at the same index.
						for (int i = 0; i < selectedCartIds.size(); i++) {
							if(TextUtils.equals(selectedCartIds.get(i), list.get(position).id)){
								// selectedCartIds and shop drop the same index to stay aligned; selectedAmounts is
								// not trimmed here.
								selectedCartIds.remove(i);
								shop.remove(i);
								cartIds="";
								shopid="";
								 for (int j = 0; j < selectedCartIds.size(); j++) {
										cartIds+=selectedCartIds.get(j)+",";
										shopid+=shop.get(j)+",";
									}
								 System.out.println(cartIds+"223	");
								 System.out.println(shopid+"2244");
								 System.out.println(selectedCount+"--3344");
							}
						}
						// Subtracts the same product that ticking added, e.g. price "12.5" and
						// amount "2" remove 25.0 and 2 units, so a tick then an untick returns to
						// the earlier total.
						zongjia-=Double.valueOf(list.get(position).price)*Double.valueOf(list.get(position).amount);
						selectedCount-=Integer.parseInt(list.get(position).amount);
						price.setText(zongjia + "");
					}
				}
			}

		}
	}

}
