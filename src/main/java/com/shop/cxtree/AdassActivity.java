/*
 * Manages the signed-in user's delivery addresses: each resume fetches the list from the server
 * and shows it with a checkbox per row. Tapping a row opens WriteSiteActivity to edit it; when
 * started with extra "tpye" set to "2", a tap instead returns that address to the caller and
 * closes. The edit button toggles the new-address button into a delete button, which sends the
 * ticked ids and then refetches the list. The adapter and the activity share selectedAddressIds
 * and str, and building any new adapter clears both.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.AderssDta;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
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
*收货地址管理
*/
public class AdassActivity extends BaseActivity implements View.OnClickListener {


	@ViewInject(R.id.take_back)
	private ImageView back;
	
	@ViewInject(R.id.take_new)
	private TextView take;
	
	@ViewInject(R.id.take_redact)
	private TextView redact;
	
	@ViewInject(R.id.take_listview)
	private ListView lisViews;
	
	/**
	 * Starts false; the edit button flips it on each tap to swap both button labels between
	 * editing and normal mode.
	 */
	private boolean isDel  ;
	
	/**
	 * Ticked ids joined with a trailing comma, rebuilt on every tick change; ticking "7" then "9"
	 * gives "7,9,". AddressDele sends it as is.
	 */
	private String str = "";
	
	/**
	 * Ids of ticked rows in the order they were ticked; str is always rebuilt from this list.
	 */
	private List<String>  selectedAddressIds = new ArrayList<>();
	
	/**
	 * Rows behind the list; item clicks read by position, so it is replaced together with each new
	 * adapter.
	 */
	private List<AderssDta.Adata>  adatas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adass);
		ViewUtils.inject(this);
	
		inint();
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list after returning from
		// WriteSiteActivity.
		GetAdress();
	}


	private void inint() {
		back.setOnClickListener(this);
		take.setOnClickListener(this);
		redact.setOnClickListener(this);
		// Default tap opens the editor in "up" mode with the row's name, id, phone and postcode.
		lisViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(AdassActivity.this,WriteSiteActivity.class);
				intent.putExtra("type","up");
				intent.putExtra("name", adatas.get(position).receive_person);
				intent.putExtra("id", adatas.get(position).id);
				intent.putExtra("tel", adatas.get(position).telephone);
				intent.putExtra("code", adatas.get(position).postcode);
				startActivity(intent);
			}
		});
		
		// "2": pick an address and return it to the caller
		String tpye = getIntent().getStringExtra("tpye");
		// A ListView keeps one item-click listener, so this one replaces the editing listener set
		// above.
		if ("2".equals(tpye)) {
			lisViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent();
					intent.putExtra("name", adatas.get(position).receive_person);
					intent.putExtra("tel", adatas.get(position).telephone);
					intent.putExtra("site", adatas.get(position).address);
					mActivity.setResult(RESULT_OK, intent);
					mActivity.finish();
				}
			});
		} 
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
			
		case R.id.take_new:
			// The label text, not isDel, decides the action: "新增地址" opens the editor in "add"
			// mode, anything else deletes the ticked addresses.
			if (take.getText().toString().equals("新增地址")) {
				Intent intent = new Intent(mActivity,WriteSiteActivity.class);
				intent.putExtra("type", "add");
				startActivity(intent);
			}else {
				AddressDele();
			}
			
			break;
			
		case R.id.take_redact:
			// Entering edit mode relabels the buttons "完成" and "删除地址"; leaving restores "编辑" and
			// "新增地址".
			if (!isDel) {
				redact.setText("完成");
				take.setText("删除地址");
			}else {
				redact.setText("编辑");
				take.setText("新增地址");
			}
			
			isDel =!isDel;
			break;

		default:
			break;
		}
		
	}
	/**
	 * 删除地址
	 */
	private void AddressDele() {	
		// Shows a loading dialog, then posts str; on errcode "1" the dialog stays up and
		// refreshAddresses closes it after refetching, otherwise it is closed here.
		System.out.println("地址id"+str);
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.DeleteAdress(mActivity, str, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
					refreshAddresses();	
				}else {
					DialogUtils.closeLoadingDialog();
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
	 * 刷新地址
	 */
	private void refreshAddresses() {
		// Same fetch as GetAdress but opens no dialog of its own, closing the one AddressDele left
		// showing.
		CenterHttpUtil.GetAdress(mActivity, User.getIntence().id, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				Log.e("Gatadress", result);
				DialogUtils.closeLoadingDialog();
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
					AderssDta adata = JSONParser.JSON2Object(result, AderssDta.class);
					// The new adapter's constructor also empties the selection, so ids of deleted
					// rows don't linger in str.
					adatas = adata.data;
					AdressAdapter adapter = new AdressAdapter(mActivity,adata.data);
					lisViews.setAdapter(adapter);
				}
			}
			
			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
    /**
     * 请求地址
     */
	private void GetAdress() {
		// Both callbacks close the dialog; the list changes only when errcode is "1".
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.GetAdress(mActivity, User.getIntence().id, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				Log.e("Gatadress", result);
				DialogUtils.closeLoadingDialog();
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
					AderssDta adata = JSONParser.JSON2Object(result, AderssDta.class);
					adatas = adata.data;
					AdressAdapter adapter = new AdressAdapter(mActivity,adata.data);
					lisViews.setAdapter(adapter);
				}
			}
			
			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
		
	}
   
	
	/**
	 * Binds each address to a row with name, phone, address, a default marker and a checkbox that
	 * edits the shared selection.
	 */
	public class AdressAdapter extends BaseAdapter {
		private Context context;
		private List<AderssDta.Adata> list;
		public AdressAdapter(Context context,List<AderssDta.Adata> list){
			this.context = context;
			this.list = list;
			// New rows show nothing ticked, so the selection starts empty with them.
			selectedAddressIds.clear();
			str = "";
		}
		@Override
		public int getCount() {
			// A null list shows zero rows instead of failing.
			return null == list ? 0 : list.size();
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
		public View getView(final int position, View view, ViewGroup arg2) {
			// Inflates a row once and caches its views in the tag; recycled rows reuse them.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.address_itme, null);
				addssitme= new Addssitme();
				addssitme.item_name = (TextView)view.findViewById(R.id.item_name);
				addssitme.itme_photo = (TextView)view.findViewById(R.id.itme_photo);
				addssitme.item_adress = (TextView)view.findViewById(R.id.item_adress);
				addssitme.sign = (ImageView)view.findViewById(R.id.sign);
				addssitme.item_checkview = (RelativeLayout)view.findViewById(R.id.item_checkview);
				addssitme.item_check = (CheckBox)view.findViewById(R.id.item_check);
				view.setTag(addssitme);
			} else {
				addssitme = (Addssitme) view.getTag();
			}
			addssitme.item_name.setText(list.get(position).receive_person);
			addssitme.itme_photo.setText("电话："+list.get(position).telephone);
			addssitme.item_adress.setText(list.get(position).address);
			// A row whose if_default is "1" shows the sign icon; any other value hides it.
			if (list.get(position).if_default.equals("1")) {
				addssitme.sign.setVisibility(View.VISIBLE);
			}else {
				addssitme.sign.setVisibility(View.GONE);
			}
			// 复用的行先显示本行是否选中，再换上本行的监听
			addssitme.item_check.setOnCheckedChangeListener(null);
			// State comes from selectedAddressIds, so a recycled row never keeps another row's
			// tick.
			addssitme.item_check.setChecked(selectedAddressIds.contains(list.get(position).id));
			addssitme.item_check.setOnCheckedChangeListener(new ChechboxListener(position));
			return view;
		}
		/**
		 * Holder of the row bound last, shared by all listeners.
		 */
		Addssitme addssitme;
		
		/**
		 * CheckBox的回调接口
		 */
		class ChechboxListener implements CompoundButton.OnCheckedChangeListener{

			/**
			 * Row index captured when the row was bound.
			 */
			private int position;
			ChechboxListener(int pos){
				position = pos;
			}
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Every row inflates address_itme, so this id matches any row's checkbox.
				if (buttonView.getId() == addssitme.item_check.getId()) {
					if (isChecked) {
						// Appends the id, then rebuilds str from the whole list; with ["7"]
						// ticking "9" gives "7,9,".
						selectedAddressIds.add(list.get(position).id);
						str = "";
						for (int i = 0; i < selectedAddressIds.size(); i++) {
							str = str + selectedAddressIds.get(i) + ",";
						}
						System.out.println(str+"222");
					} else {
						// Drops the matching id and rebuilds str; with ["7","9"] unticking "7"
						// leaves ["9"] and "9,".
						for (int i = 0; i < selectedAddressIds.size(); i++) {
							if (TextUtils.equals(selectedAddressIds.get(i), list.get(position).id)) {
								selectedAddressIds.remove(i);
								str = "";
								for (int j = 0; j < selectedAddressIds.size(); j++) {
									str = str + selectedAddressIds.get(j) + ",";
								}
								System.out.println(str+"223	");
							}
						}
					}
				}
			}
		}

		/**
		 * View holder stored in each row's tag.
		 */
		class Addssitme {
			TextView item_name,itme_photo,item_adress;
			ImageView sign;
			RelativeLayout  item_checkview;
			CheckBox item_check;
		}
	}

}
