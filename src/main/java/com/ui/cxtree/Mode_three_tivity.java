/*
 * Sends one @G command for the device whose id came in the launching intent, carrying whatever
 * text the user typed, and then closes the screen. While the screen starts, Glide loads an image
 * into the header. A new MyThread sends the command: it opens a TCP socket to the same host and
 * port as the other mode screens and writes the command as one line.
 */
package com.ui.cxtree;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bumptech.glide.Glide;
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
 * @功能 模式三
 */

public class Mode_three_tivity extends BaseActivity implements View.OnClickListener{
	
	
	@ViewInject(R.id.modthree_back)
	private ImageView back;
	@ViewInject(R.id.three_text)
	private EditText edtext;
	@ViewInject(R.id.three_image)
	private ImageView image;
	@ViewInject(R.id.three_put)
	private TextView put;
	private String message = null;
	private Handler handler;
	private boolean isFirst = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_three_tivity);
		ViewUtils.inject(this);
		inint();
	}
	
	private void inint(){
		back.setOnClickListener(this);
		put.setOnClickListener(this);
		
		// Shows the default goods image until the remote GIF loads, cropped to fill the view and
		// faded in.
		Glide.with(mActivity).load("http://image.suning.cn/uimg/sop/richtext/201311050441236141.gif")
		.centerCrop()
		.placeholder(R.drawable.goods_img_default)
		.crossFade()
		.into(image);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modthree_back:// 返回
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.three_put:// 提交
			// Typing 30 with id 5 gives 2:5:@G30#; the text is not checked, so an empty field
			// sends 2:5:@G#.
			message = "2:" + getIntent().getStringExtra("id") + ":@G"+edtext.getText().toString() + "#";
			Thread thread = new MyThread(this, handler);
			thread.start();
			// The success toast and the close happen right after the thread starts, without
			// waiting for the send to finish; MyThread keeps its own reference to the activity for
			// the failure toast.
			ToastUtil.showShort(mActivity, "设置成功");
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		}
	}
	
	class MyThread extends Thread {

		Socket s = null;
		Handler hd;
		private Mode_three_tivity ctx;

		public MyThread(Mode_three_tivity ctx, Handler hd) {
			this.ctx = ctx;
			this.hd = hd;
		}

		public void run() {
			ctx.isFirst = false;
			try {

				s = new Socket(ConstantParser.HOST, 8098);
				PrintWriter out = new PrintWriter(
						new BufferedWriter(new OutputStreamWriter(s.getOutputStream())), true);
				// Reads the activity's message field when the thread runs, not when the thread was
				// built.
				out.println(ctx.message);
				out.flush();
				// Closing the writer closes the socket's stream and so the socket itself.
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
