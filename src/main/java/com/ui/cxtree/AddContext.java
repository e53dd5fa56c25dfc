/*
 * Shows one device's indoor readings, outdoor weather and controls, and sends control commands to
 * the device server over a TCP socket. On creation it sends a message of the form 1:<user
 * id>:<device id> and a state request. It then locates the city by IP and fetches outdoor data for
 * that city. The outdoor reply starts the device detection request, which ends by calling Status
 * to refresh the cached fan, light, heating and speed values. Each command is written into the
 * shared message field and handed to a new MyThread, which copies it at construction and sends it
 * on a background thread.
 */
package com.ui.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.AddInfo;
import com.bean.cxtree.Dingwei;
import com.bean.cxtree.EqStars;
import com.bean.cxtree.OutDoorData;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.ConstantParser;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.refrsh.cxtree.OverScrollView;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情
 */
public class AddContext extends BaseActivity implements View.OnClickListener,
		OverScrollView.OverScrollListener {
	/**
	 * 城市列表
	 */
	private ListView mProvinceListView;

	/**
	 * PopupWindow对象
	 */
	private PopupWindow mPopWindow;
	/**
	 * 自动定位城市
	 */
	@ViewInject(R.id.addlocation)
	private TextView location;
	@ViewInject(R.id.addback)
	private ImageView back;// 返回
	@ViewInject(R.id.addtitle)
	private TextView title;// 标题
	@ViewInject(R.id.addopens)
	private TextView open;// 电源
	@ViewInject(R.id.state)
	private TextView state;// 状态
	@ViewInject(R.id.homepm)
	private TextView homepm;// PM
	@ViewInject(R.id.indoorad)
	private TextView indoorad;
	@ViewInject(R.id.indoortp)
	private TextView indoortp;
	@ViewInject(R.id.conttime)
	private TextView time;// 开启时间
	@ViewInject(R.id.aqitecxt)
	private TextView aqitecxt;// 空气质量
	@ViewInject(R.id.outdoorpm)
	private TextView outdoorpm;
	@ViewInject(R.id.outdoorad)
	private TextView outdoorad;
	@ViewInject(R.id.outdoortp)
	private TextView outdoortp;
	@ViewInject(R.id.tianqi)
	private TextView tianqi;// 天气
	@ViewInject(R.id.purify)
	private TextView purify;
	@ViewInject(R.id.statetext)
	private TextView statetext;// 状态
	private Handler handler;
	/**
	 * Only city is read in the shown code; it keeps this default when IP location does not return
	 * status "0".
	 */
	private String name = "四川";
	private String city = "成都";
	/**
	 * Device id taken from the launching intent, used in every socket command and HTTP request; if
	 * the extra is missing it is null and is concatenated as the text null.
	 */
	private String id = "";
	@ViewInject(R.id.intelligence)
	private Button intelligence;
	@ViewInject(R.id.ultraviolet)
	private Button ultraviolet;
	@ViewInject(R.id.heating)
	private Button heating;
	@ViewInject(R.id.range)
	private Button range;
	@ViewInject(R.id.rsesist)
	private Button rsesist;
	@ViewInject(R.id.grade)
	private Button grade;
	/**
	 * Toggle flags: true means the next click switches the feature on and sends 1 in its command
	 * field.
	 */
	private boolean lightOff = true;
	private boolean heatingOff = true;
	private boolean iskai = true;
	private boolean iszhineng = true;
	private String fan = "1";
	private String light = "1";
	private String heng = "1";
	private String speed = "1";
	@ViewInject(R.id.moshiyi)
	private RelativeLayout moshiyi; 
	@ViewInject(R.id.moshier)
	private RelativeLayout moshier;
	@ViewInject(R.id.moshisan)
	private RelativeLayout moshisan;
	@ViewInject(R.id.lishishuju)
	private RelativeLayout lishishuju;
	private String model = "1";
	private String userid = "";
	/**
	 * Shared outgoing command slot; it must be set before a MyThread is constructed, because the
	 * constructor copies it.
	 */
	private String message = null;
	private Dingwei dingwei;
	private static final int PADDING = -100;
	private boolean isFirst = true;

	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcontext);
		ViewUtils.inject(this);
		// inint runs after injection because it registers listeners on the injected views;
		// proVince then starts the location, outdoor, detection and status chain.
		inint();
		proVince();
	}

	private void inint() {
		id = getIntent().getStringExtra("id");
		// First message carries the logged-in user's id and the device id, separated by colons.
		message = "1:" + User.getIntence().id + ":" + id;
		Thread th = new MyThread(this, handler);
		th.start();
		moshiyi.setOnClickListener(this);
		moshier.setOnClickListener(this);
		moshisan.setOnClickListener(this);
		lishishuju.setOnClickListener(this);
		intelligence.setOnClickListener(this);
		ultraviolet.setOnClickListener(this);// 灯开关
		heating.setOnClickListener(this);// 加热
		range.setOnClickListener(this);// 档位调节
		rsesist.setOnClickListener(this);
		grade.setOnClickListener(this);
		open.setOnClickListener(this);
		OverScrollView osv = (OverScrollView) findViewById(R.id.ocerscrollview);
		osv.setOverScrollListener(this);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityTaskManeger.newInstance().closeActivity(mActivity);
			}

		});
		// 所在地方
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				proVince();
			}
		});
		requestDeviceState();
	}

	private void requestDeviceState() {
		// State request format is 2:<device id>:<command>, here the @Aget# command.
		message = "2:" + id + ":@Aget#";
		Thread th = new MyThread(this, handler);
		th.start();
	}

	/**
	 * 检测数据
	 */
	private void Detection() {
		// Fetches device readings; errcode "1" means success, anything else shows the server's msg
		// text.
		CenterHttpUtil.DeTion(mActivity, id, new HttpCallBack() {
			@Override
			public void onSuccess(String results) {
				Log.e("检测数据", results);
				if ("1".equals(JSONParser
						.getStringFromJsonString("errcode", results))) {
					// Each successful detection also re-sends the state request over the socket.
					message = "2:" + id + ":@Aget#";
					Thread th = new MyThread(AddContext.this, handler);
					th.start();
					AddInfo SKdata = JSONParser.JSON2Object(results,
							AddInfo.class);
					indoorad.setText(SKdata.data.humidity + "%");
					indoortp.setText(SKdata.data.temperature + "ºC");
					homepm.setText(SKdata.data.pm + "");
					if ("1".equals(SKdata.data.fan)) {
						open.setText("关闭");
					} else {
						open.setText("开启");
					}
					// count_time is a string of seconds and must be an integer for parseInt; for
					// example "5400" becomes 5400 / 3600.0 = 1.5 and shows "1.5th".
					if ("0".equals(SKdata.data.count_time)) {
						time.setText("0th");
					} else {
						int seconds = Integer.parseInt(SKdata.data.count_time);
						double hours = seconds / 3600.0;
						time.setText(hours + "th");
					}
				} else {
					ToastUtil.showShort(mActivity, JSONParser
							.getStringFromJsonString("msg", results));
				}
				// Status runs whether or not detection succeeded, and its callbacks close the
				// loading dialog that proVince opened at the start of the chain.
				Status();
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * Variant of Detection for the pull-down refresh: it opens its own dialog, sends no socket
	 * request and leaves the run time unchanged.
	 */
	private void DeteRefish() {
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.DeTion(mActivity, id, new HttpCallBack() {
			@Override
			public void onSuccess(String results) {
				Log.e("检测数据", results);
				DialogUtils.closeLoadingDialog();
				if ("1".equals(JSONParser
						.getStringFromJsonString("errcode", results))) {
					AddInfo SKdata = JSONParser.JSON2Object(results,
							AddInfo.class);
					indoorad.setText(SKdata.data.humidity + "%");
					indoortp.setText(SKdata.data.temperature + "ºC");
					homepm.setText(SKdata.data.pm + "");
					if ("1".equals(SKdata.data.fan)) {
						open.setText("关闭");
					} else {
						open.setText("开启");
					}
				} else {
					ToastUtil.showShort(mActivity, JSONParser
							.getStringFromJsonString("msg", results));
				}
				Status();
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});

	}

	/**
	 * 根据IP定位城市
	 */
	private void proVince() {
		// This dialog stays open through Quality and Detection and is closed by Status or by
		// whichever request in the chain fails.
		DialogUtils.createLoadingDialog(mActivity).show();
		// 发送POST请求
		String uri = ConstantParser.LOCATION_HANDER + "/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("proVince", response);
						// status "0" marks a successful lookup; otherwise city keeps its previous
						// value and Quality still runs with it.
						if ("0".equals(JSONParser.getStringFromJsonString(
								"status", response))) {
							dingwei = JSONParser.JSON2Object(response,
									Dingwei.class);
							location.setText(dingwei.content.address_detail.city
									+ "");
							city = dingwei.content.address_detail.city;
						}
						Quality(city);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error stops the chain here, so outdoor data, detection and
						// status are not requested.
						DialogUtils.closeLoadingDialog();
						Toast.makeText(mActivity, error.toString(),
								Toast.LENGTH_LONG).show();
					}
				});
		getRequestQueue().add(stringRequest);
	}

	/**
	 * 天气
	 */
	private void Quality(String pr) {
		CenterHttpUtil.OutDoor(mActivity, pr, new HttpCallBack() {
			@Override
			public void onSuccess(String results) {
				Log.i("quality", results);
				// Detection starts before the outdoor status is checked, so device data refreshes
				// even if the weather lookup fails.
				Detection();
				if ("0".equals(JSONParser
						.getStringFromJsonString("status", results))) {
					OutDoorData outdoor = JSONParser.JSON2Object(results,
							OutDoorData.class);
					aqitecxt.setText("室外空气·" + outdoor.result.aqi.quality);
					outdoorpm.setText(outdoor.result.aqi.pm2_5 + "");
					outdoorad.setText("湿度：" + outdoor.result.humidity + "%");
					outdoortp.setText("温度：" + outdoor.result.temp + "ºC");
					tianqi.setText(outdoor.result.weather + "");
					System.out.println("shuju" + outdoor.result);
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	private RequestQueue requestQueue;

	// 只建一个请求队列，反复定位时共用
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(mActivity);
		}
		return requestQueue;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.addopens:
			// Power toggle sends 1 or 0 in the fan field with the cached light, heating and speed;
			// for example, light "1", heating "0" and speed "2" give "2:<id>:@B 1 1 0 2#".
			if (iskai) {
				iskai = false;
				message = "2:" + id + ":@B 1 " + light + " " + heng + " "
						+ speed + "#";
				Log.e("tcp", message);
				Thread th = new MyThread(this, handler);
				th.start();
				open.setText("关闭");
			} else if (!iskai) {
				message = "2:" + id + ":@B 0 " + light + " " + heng + " "
						+ speed + "#";
				Log.e("tcp", message);
				Thread th = new MyThread(this, handler);
				th.start();
				open.setText("开启");
				iskai = true;
			}
			// Refreshes the cached values so the next command repeats the device's current
			// settings.
			Status();
			break;
		case R.id.intelligence:// 智能
			{
				// The @E command sends 0 for the button labelled smart mode; the grade button
				// sends 1 for manual.
				message = "2:" + id + ":@E 0#";
				Log.e("tcp", message);
				Thread the = new MyThread(this, handler);
				the.start();
				ToastUtil.showShort(mActivity, "智能开启");
				Detection();
			}
			break;
		case R.id.ultraviolet:// 关开灯

			if (lightOff) {
				lightOff = false;
				// The light field is forced to 1 here and to 0 in the else branch, while fan,
				// heating and speed come from the cache.
				message = "2:" + id + ":@B " + fan + " " + 1 + " " + heng + " "
						+ speed + "#";
				Log.e("tcp", message);
				Thread thr = new MyThread(this, handler);
				thr.start();
				ultraviolet.setText("关灯");
			} else if (!lightOff) {
				lightOff = true;
				message = "2:" + id + ":@B " + fan + " " + 0 + " " + heng + " "
						+ speed + "#";
				Log.e("tcp", message);

				Thread thre = new MyThread(this, handler);
				thre.start();
				ultraviolet.setText("开灯");
			}
			Detection();
			break;
		case R.id.heating:// 加热
			if (heatingOff) {
				heatingOff = false;
				// The heating field is sent as 1 when switching on, and the label changes to 恒温.
				message = "2:" + id + ":@B " + fan + " " + light + " " + 1
						+ " " + speed + "#";
				Log.e("tcp", message);
				Thread thre = new MyThread(this, handler);
				thre.start();
				heating.setText("恒温");
			} else if (!heatingOff) {
				message = "2:" + id + ":@B " + fan + " " + light + " " + 0
						+ " " + speed + "#";
				Log.e("tcp", message);
				Thread thre = new MyThread(this, handler);
				thre.start();
				heating.setText("加热");
				heatingOff = true;
			}
			Detection();
			break;
		case R.id.rsesist:// 减
			// The speed field is sent as 0 here, while the range button sends 1.
			message = "2:" + id + ":@B " + fan + " " + light + " " + heng + " "
					+  0 + "#";
			Log.e("tcp", message);
			Thread th = new MyThread(this, handler);
			th.start();
			Detection();
			// The toast shows the speed cached from the last Status reply, because the refresh
			// started by Detection is asynchronous.
			ToastUtil.showShort(mActivity, speed + "档");
			break;
		case R.id.range:// 加
			message = "2:" + id + ":@B " + fan + " " + light + " " + heng + " "
					+ 1 + "#";
			Log.e("tcp", message);
			Thread th1 = new MyThread(this, handler);
			th1.start();
			Status();
			ToastUtil.showShort(mActivity, speed + "档");
			break;
		case R.id.grade:// 手动开启
			message = "2:" + id + ":@E 1#";
			Log.e("tcp", message);
			Thread the = new MyThread(this, handler);
			the.start();
			ToastUtil.showShort(mActivity, "手动开启");
			Detection();
			break;
		case R.id.moshiyi:// 模式一
			// Each mode and history screen receives the same device id extra.
			Intent i_mode = new Intent(mActivity, Mode_Activity.class);
			i_mode.putExtra("id", id);
			startActivity(i_mode);
			break;
		case R.id.moshier:// 模式二
			Intent i_mode2 = new Intent(mActivity, Mode_two_tivity.class);
			i_mode2.putExtra("id", id);
			startActivity(i_mode2);
			break;
		case R.id.moshisan:// 模式三
			Intent i_mode3 = new Intent(mActivity, Mode_three_tivity.class);
			i_mode3.putExtra("id", id);
			startActivity(i_mode3);
			break;
		case R.id.lishishuju:// 历史
			Intent i_his = new Intent(mActivity, Histor_ctivity.class);
			i_his.putExtra("id", id);
			startActivity(i_his);
			break;
		default:
			break;
		}
	}

	/**
	 * 设备功能
	 */
	private void Status() {
		CenterHttpUtil.FunCt(mActivity, id, new HttpCallBack() {
			@Override
			public void onSuccess(String results) {
				DialogUtils.closeLoadingDialog();
				Log.e("功能状态", results);
				if ("1".equals(JSONParser
						.getStringFromJsonString("errcode", results))) {
					EqStars infos = JSONParser.JSON2Object(results,
							EqStars.class);
					// Overwrites the cached values used by the next @B command; on any other
					// errcode the old values stay.
					fan = infos.data.fan;
					light = infos.data.light;
					heng = infos.data.heating;
					speed = infos.data.speed;
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * 模式
	 */
	private void Model() {
		DialogUtils.createLoadingDialog(mActivity).show();
		// Reads the device id from the intent again rather than from the id field; model "1" is
		// shown as manual, anything else as smart.
		CenterHttpUtil.MoDel(mActivity, getIntent().getStringExtra("id"),
				new HttpCallBack() {
					@Override
					public void onSuccess(String results) {
						DialogUtils.closeLoadingDialog();
						Log.e("模式状态", results);
						if ("1".equals(JSONParser.getStringFromJsonString(
								"errcode", results))) {
							EqStars infos = JSONParser.JSON2Object(results,
									EqStars.class);
							if ("1".equals(infos.data.model)) {
								ToastUtil.showLong(mActivity, "手动模式  风速"
										+ infos.data.speed + "档");
							} else {
								ToastUtil.showLong(mActivity, "智能模式   风速"
										+ infos.data.speed + "档");
							}
						}

					}

					@Override
					public void onFailure(String error) {
						DialogUtils.closeLoadingDialog();
					}
				});

	}

	@Override
	public void headerScroll() {
		// Pull-down refresh re-sends the state request, then reloads the readings through
		// DeteRefish.
		message = "2:" + id + ":@Aget#";
		Thread th = new MyThread(this, handler);
		th.start();
		DeteRefish();
	}

	@Override
	public void footerScroll() {
	}

	/**
	 * Sends one command line per thread over a new socket connection.
	 */
	class MyThread extends Thread {
		private AddContext ctx;
		Socket s = null;
		Handler hd;
		// 创建时取下消息，连发两条时各发各的
		private String msg;

		public MyThread(AddContext ctx, Handler hd) {
			this.ctx = ctx;
			this.hd = hd;
			// Copying here fixes the text at creation time, so a later change to ctx.message
			// cannot alter a thread that has not run yet.
			msg = ctx.message;
		}

		@Override
		public void run() {
			ctx.isFirst = false;
			try {
				s = new Socket(ConstantParser.HOST, 8098);
				// 为了发送数据
				PrintWriter pw = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(s.getOutputStream())), true);
				pw.println(msg);
				pw.flush();
				pw.close();
			} catch (Exception e) {
				// 发送失败要告诉用户
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.showShort(ctx, "操作失败");
					}
				});
			}
		}
	}
}
