/*
 * Binds a device to the logged-in user. The screen prefills the name of the connected Wi-Fi
 * network and lets the user type or scan a device number. The bind button posts that number with
 * the "id" extra and the current user's id to the server. A scan starts CaptureActivity for a
 * result, and onActivityResult copies its "result" extra into the number field. A reply with
 * errcode "1" closes every tracked activity and opens MainActivity; any other reply shows its
 * "msg" as a toast.
 */
package com.ui.cxtree;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.cxtree.activity.CaptureActivity;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

public class BunDlingActivity extends BaseActivity {
	@ViewInject(R.id.bdback)
	private ImageView back;
	@ViewInject(R.id.saoyisao)
	private ImageView sys;
	@ViewInject(R.id.wifiname)
	private EditText name;
	@ViewInject(R.id.wifipassword)
	private EditText password;
	@ViewInject(R.id.bdnumber)
	private EditText bdnumber;
	@ViewInject(R.id.bdtitle)
	private TextView title;
	@ViewInject(R.id.bund)
	private TextView bund;

	/**
	 * Request code that onActivityResult matches to recognise a reply from the scanner screen.
	 */
	private static final int SCANER_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bundling_layout);
		// Injection must run after setContentView so the annotated fields resolve against the
		// inflated layout, and before inint, which uses them.
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		// Appending "" turns a missing "name" extra into the text "null" instead of passing null
		// to setText.
		title.setText(getIntent().getStringExtra("name")+"");
		// strip the quotes around the SSID, when it has them
		String ssid = getWifiSsid();
		// For example the SSID "\"Home\"" becomes "Home". The length check keeps a lone quote
		// character from reaching substring(1, 0), and a null SSID passes through unchanged.
		name.setText(ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityTaskManeger.newInstance().closeActivity(mActivity);
			}
		});
		sys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,
						CaptureActivity.class);
				startActivityForResult(intent, SCANER_CODE);
			}
		});
		bund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bindDevice();
			}
		});
	}

	private void bindDevice() {
		// Both callbacks close this dialog, so it is hidden whether the request succeeds or fails.
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.Bundling(mActivity, getIntent().getStringExtra("id"),User.getIntence().id , bdnumber.getText().toString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				Log.e("Resurl",result);
				DialogUtils.closeLoadingDialog();
				if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
					// Clearing the tracked activities before starting MainActivity leaves it as
					// the only screen after a successful bind.
					ActivityTaskManeger.newInstance().closeAllActivity();
					Intent intent = new Intent(mActivity, MainActivity.class);
					startActivity(intent);
				}else {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
				}
			}
			
			@Override
			public void onFailure(String error) {
				// A failed request only hides the dialog and shows no message.
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** scan result */
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SCANER_CODE:
				String result = data.getExtras().getString("result");
				bdnumber.setText(result);
				break;
			default:
				break;
			}
		}
	}

	@SuppressWarnings("static-access")
	private String getWifiSsid() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getSSID();
	}
}
