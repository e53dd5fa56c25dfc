/*
 * Lets the user choose a sleep time and a wake time with 24-hour time pickers, then sends an on or
 * off command for the device whose id came in the launching intent. Each picker callback shows its
 * choice on screen as HH:MM text and stores it as a four-digit HHMM string. The open and shut
 * buttons join the two strings into one command line. Each click starts a new MyThread, which
 * sends that line over a plain TCP socket, because network calls are not allowed on the main
 * thread.
 */
package com.ui.cxtree;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.http.cxtree.ConstantParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.ToastUtil;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * @功能 模式1
 */

public class Mode_Activity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.mod_back)
	private ImageView back;
	@ViewInject(R.id.mod_time)
	private TextView shuijue;
	@ViewInject(R.id.mod_times)
	private TextView qichuang;
	@ViewInject(R.id.mod_open)
	private TextView open;
	@ViewInject(R.id.mod_shut)
	private TextView shut;
	private String message = null;
	private Handler handler;
	/**
	 * Kept as HHMM with no separator, so the command carries eight digits, sleep time first and
	 * wake time second; these defaults are used until a picker is set.
	 */
	private String sleepTime = "2100";
	private String wakeTime = "0900";
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		shuijue.setOnClickListener(this);
		qichuang.setOnClickListener(this);
		open.setOnClickListener(this);
		shut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mod_back:// 返回
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.mod_time:// 睡眠
			// The dialog opens at 00:00 in 24-hour mode, not at the time currently stored.
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Pads each part to two digits so the stored value is four characters; 7:05
					// becomes "07" and "05", shown as 07:05 and stored as 0705.
					String hour = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
					String minu = minute < 10 ? "0" + minute : minute + "";
					shuijue.setText(hour + ":" + minu);
					sleepTime = hour + minu;
				}
			}, 0, 0, true).show();
			break;
		case R.id.mod_times://起床
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String hour = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
					String minu = minute < 10 ? "0" + minute : minute + "";
					qichuang.setText(hour + ":" + minu);
					wakeTime = hour + minu;
				}
			}, 0, 0, true).show();
			break;
		case R.id.mod_open:// 开启
			// With id 5 and the default times this builds 2:5:@F1 21000900#. The shut case below
			// sends @F0 with the same times. A missing id extra appears as the text null.
			message = "2:" + getIntent().getStringExtra("id") + ":@F1 " + sleepTime + wakeTime + "#";
			Thread thread = new MyThread(this, handler);
			thread.start();
			// Shown as soon as the thread starts, before the send finishes; if the send fails,
			// MyThread adds a second toast.
			ToastUtil.showShort(mActivity, "模式已开启");
			break;
		case R.id.mod_shut://关闭
			message = "2:" + getIntent().getStringExtra("id") + ":@F0 " + sleepTime + wakeTime + "#";
			Thread thread_1 = new MyThread(this, handler);
			thread_1.start();
			ToastUtil.showShort(mActivity, "模式已关闭");
			break;
		}
	}

	class MyThread extends Thread {

		Socket s = null;
		Handler hd;
		private Mode_Activity ctx;
		// 创建时取下消息，连点两次时各发各的
		private String msg;

		public MyThread(Mode_Activity ctx, Handler hd) {
			this.ctx = ctx;
			this.hd = hd;
			msg = ctx.message;
		}

		public void run() {
			ctx.isFirst = false;
			try {

				// Port 8098 is used for every command sent from these mode screens.
				s = new Socket(ConstantParser.HOST, 8098);
				// PrintWriter does not throw on write errors, so the catch below is reached mainly
				// when connecting or opening the stream fails.
				PrintWriter out = new PrintWriter(
						new BufferedWriter(new OutputStreamWriter(s.getOutputStream())), true);
				out.println(msg);
				out.flush();
				// Closing the writer also closes the socket's output stream, which closes the
				// socket.
				out.close();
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
