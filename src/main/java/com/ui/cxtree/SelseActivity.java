/*
 * Loads the flat area list from assets/area.json and drives three cascading spinners from it.
 * Provinces are the areas whose parent id is "0". Choosing a province refills cities with its
 * children and empties districts, and choosing a city refills districts. Each spinner's backing
 * list stays index-aligned with its adapter, so a selected option indexes straight into that list.
 */
package com.ui.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.ChooseAddress;
import com.example.cxtree.R;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.ToastUtil;
import com.view.cxtree.MySpinner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能 省市区选择，确定后以"getValue"返回省市区名称（如"四川省成都市武侯区"）
 */
public class SelseActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.selse_back)
	private TextView back;
	@ViewInject(R.id.selse_province)
	private MySpinner province;
	@ViewInject(R.id.selse_city)
	private MySpinner city;
	@ViewInject(R.id.selse_district)
	private MySpinner district;
	@ViewInject(R.id.selse_confirm)
	private Button confirm;

	/**
	 * Holds every area in one list; fill filters it by parent id on each call.
	 */
	private List<ChooseAddress.Lists> areas;
	private List<ChooseAddress.Lists> provinces = new ArrayList<ChooseAddress.Lists>();
	private List<ChooseAddress.Lists> cities = new ArrayList<ChooseAddress.Lists>();
	private List<ChooseAddress.Lists> districts = new ArrayList<ChooseAddress.Lists>();
	private String pName, cName, dName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selse);
		ViewUtils.inject(this);
		// area.json must exist and parse to a ChooseAddress, since every fill call walks areas.
		areas = JSONParser.JSON2Object(readArea(), ChooseAddress.class).list;
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		confirm.setOnClickListener(this);
		fill(province, "0", provinces, "请选择省份");
		// A null parent id matches no area, so city and district start empty and get
		// setClick(false) until their parent is chosen.
		fill(city, null, cities, "请选择城市");
		fill(district, null, districts, "请选择区县");
		province.setSelectChangeListener(new MySpinner.SelectChangeListener() {
			@Override
			public void selectChange(int option) {
				pName = provinces.get(option).area_name;
				province.setText(pName);
				// Clearing the lower names on each change keeps a stale city or district out of
				// the result.
				cName = null;
				dName = null;
				fill(city, provinces.get(option).area_id, cities, "请选择城市");
				fill(district, null, districts, "请选择区县");
			}
		});
		city.setSelectChangeListener(new MySpinner.SelectChangeListener() {
			@Override
			public void selectChange(int option) {
				cName = cities.get(option).area_name;
				city.setText(cName);
				dName = null;
				fill(district, cities.get(option).area_id, districts, "请选择区县");
			}
		});
		district.setSelectChangeListener(new MySpinner.SelectChangeListener() {
			@Override
			public void selectChange(int option) {
				dName = districts.get(option).area_name;
				district.setText(dName);
			}
		});
	}

	/**
	 * 以上级id为pid的地区填充下拉框
	 */
	private void fill(MySpinner spinner, String pid, List<ChooseAddress.Lists> items, String hint) {
		// items is the field list that the listeners index by option, so it is refilled in place
		// in the same order as names.
		items.clear();
		List<String> names = new ArrayList<String>();
		for (ChooseAddress.Lists area : areas) {
			if (area.area_pid.equals(pid)) {
				items.add(area);
				names.add(area.area_name);
			}
		}
		spinner.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, names));
		// setClick gets false for an empty level, such as cities before a province is chosen.
		spinner.setClick(!items.isEmpty());
		spinner.setSelectedItemPosition(-1);
		spinner.setText(hint);
	}

	private String readArea() {
		try {
			InputStream in = getAssets().open("area.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding the whole byte buffer at once keeps multi-byte characters intact even when
			// they are split across 1024-byte reads. A read failure returns "".
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selse_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.selse_confirm:
			// A district can only be chosen after a province and a city, and each earlier choice
			// clears dName, so a set dName means all three names are set. They are joined with no
			// separator.
			if (dName == null) {
				ToastUtil.showShort(mActivity, "请选择省市区");
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("getValue", pName + cName + dName);
			setResult(RESULT_OK, intent);
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		}
	}
}
