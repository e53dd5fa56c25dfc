// Stand-in for HiFlying SmartLink v3: its Wi-Fi module setup screen, without a module. It shows the
// current Wi-Fi name and a password field; the button only says that no module is attached.
package com.hiflying.smartlink.v3;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SnifferSmartLinkerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText("Wi-Fi：" + ssid);
		EditText password = new EditText(this);
		password.setHint("请输入Wi-Fi密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button start = new Button(this);
		start.setText("开始配置");
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(SnifferSmartLinkerActivity.this, "未连接Wi-Fi模块", Toast.LENGTH_SHORT).show();
			}
		});
		layout.addView(name);
		layout.addView(password);
		layout.addView(start);
		setContentView(layout);
	}
}
