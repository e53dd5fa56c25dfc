/*
 * Lets the user pick a photo through SelectPicActivity, previews it, and uploads it with
 * UploadUtil. The upload goes to the store address plus ConstantParser.SHNGFENZHENG, with the user
 * id as a query parameter. Results arrive on UploadUtil's thread and pass through a main-thread
 * Handler: an errcode of "1" closes the screen, and anything else shows a failure toast.
 */
package com.shop.cxtree;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.example.cxtree.R;
import com.http.cxtree.ConstantParser;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.upload.cxtree.SelectPicActivity;
import com.upload.cxtree.UploadUtil;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.ToastUtil;

import java.util.HashMap;

/**
*身份证照片上传
*/
public class CardActivity extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {

	@ViewInject(R.id.card_back)
	private TextView back;
	@ViewInject(R.id.card_img)
	private ImageView img;
	@ViewInject(R.id.card_pick)
	private Button pick;
	@ViewInject(R.id.card_upload)
	private Button upload;

	private static final int TO_SELECT_PHOTO = 3;
	private static final int UPLOAD_FILE_DONE = 2;
	/**
	 * Stays null until a photo is picked, and the upload does not start while it is null.
	 */
	private String picPath = null;

	/**
	 * Built on the main thread when the screen is created, so handleMessage runs there and can
	 * touch views and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPLOAD_FILE_DONE) {
				// UploadUtil's failure messages are plain text rather than JSON, so errcode reads
				// as "" and they take the failure branch. The response code itself is not checked.
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", (String) msg.obj))) {
					ToastUtil.showShort(mActivity, "上传成功");
					ActivityTaskManeger.newInstance().closeActivity(mActivity);
				} else {
					ToastUtil.showShort(mActivity, "上传失败");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		ViewUtils.inject(this);
		back.setOnClickListener(this);
		pick.setOnClickListener(this);
		upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.card_pick:
			startActivityForResult(new Intent(mActivity, SelectPicActivity.class), TO_SELECT_PHOTO);
			break;
		case R.id.card_upload:
			if (picPath != null) {
				UploadUtil uploadUtil = UploadUtil.getInstance();
				// UploadUtil is shared, so setting the listener replaces any earlier one.
				uploadUtil.setOnUploadProcessListener(this);
				uploadUtil.uploadFile(picPath, "files", ConstantParser.HTTP_URI_STORE + ConstantParser.SHNGFENZHENG + "?user_id=" + User.getIntence().id,
						new HashMap<String, String>());
			} else {
				ToastUtil.showLong(mActivity, "路径出错");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_SELECT_PHOTO && resultCode == RESULT_OK) {
			// The path comes from SelectPicActivity's "photo_path" extra, and the preview decodes
			// the file at full size.
			picPath = data.getStringExtra("photo_path");
			img.setImageBitmap(BitmapFactory.decodeFile(picPath));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}
}
