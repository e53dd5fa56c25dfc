/*
 * Edits the user's profile picture and links to the nickname screen. Tapping the avatar opens a
 * picture picker. The returned path is kept in picPath and previewed in the avatar view. The
 * upload button sends a message to the handler, which starts UploadUtil with this activity as its
 * listener. The listener callbacks come back as Messages on the handler, and a finished upload
 * triggers a profile reload that copies the new image into the shared User and closes the screen.
 */
package com.ui.cxtree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.NameLogo;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.ConstantParser;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.upload.cxtree.SelectPicActivity;
import com.upload.cxtree.UploadUtil;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能 个人资料设置
 */

public class ModifyActivity extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener{

	@ViewInject(R.id.iv_head)
	private ImageView head;
	@ViewInject(R.id.mod_back)
	private ImageView back;
	@ViewInject(R.id.tv_name)
	private TextView name;
	@ViewInject(R.id.tv_nickname)
	private RelativeLayout nickname;
	@ViewInject(R.id.uploadImage)
	private TextView upload;
	
	
	/**
	 * Request code for the picture picker, matched in onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 3;
    private String picPath = null;
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;  //上传文件响应
    /**
     * The two progress codes are posted by initUpload and onUploadProcess, but handleMessage has
     * no case for them, so they reach default and do nothing.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    private static final String TAG = "uploadImage";
    /**
     * Built once when the activity is constructed, so it holds the user id that User had at that
     * moment.
     */
    private String requestURL = ConstantParser.HTTP_URI + "/updateHeadImg?userId="+User.getIntence().id;
    
    
    /**
     * This handler is created while the activity is constructed on the main thread, so the upload
     * listener's messages are handled on the UI thread, where the dialogs and views are used.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case UPLOAD_FILE_DONE:
				// This string is only printed to standard output; the screen's own response is to
				// reload the profile.
				String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时："
						+ UploadUtil.getRequestTime() + "秒";
				System.out.println("result=" + result);	
				refreshUserInfo();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_layout);
		ViewUtils.inject(this);
		inint();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when the user comes back from NickNameActivity, which updates the shared User
		// nickname before closing, so the new name shows here.
		name.setText(User.getIntence().nickname);
	}

	private void inint(){
		head.setOnClickListener(this);
		back.setOnClickListener(this);
		nickname.setOnClickListener(this);
		upload.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mod_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.uploadImage:
			// picPath stays null until a picture has been picked, so the upload can only start
			// after onActivityResult has run.
			if(picPath != null){
				handler.sendEmptyMessage(TO_UPLOAD_FILE);
			}else{
				ToastUtil.showLong(mActivity, "路径出错");
			}
			break;
		case R.id.iv_head:
			Intent intent = new Intent(mActivity, SelectPicActivity.class);
            startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.tv_nickname:
			Intent nicknameIntent = new Intent(this, NickNameActivity.class);
			nicknameIntent.putExtra("name", getCurrentUser().nickname);
			startActivity(nicknameIntent);
			break;
		}
	}
	
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
	     // A cancelled pick leaves both picPath and the avatar unchanged.
	     if (resultCode == RESULT_OK) {
	         switch (requestCode) {
	             case TO_SELECT_PHOTO:
	             	picPath = data.getStringExtra("photo_path");
	                 Log.i(TAG , "最终选择的图片="+picPath);
	                 // decodeFile returns null when the file cannot be decoded, and the view is
	                 // then left without an image.
	                 Bitmap bm = BitmapFactory.decodeFile(picPath);
	                 head.setImageBitmap(bm);
	                 break;
	         }
	     }
	     
	     super.onActivityResult(requestCode, resultCode,data);
	 }
	 @Override
	public void onUploadDone(int responseCode, String message) {
		// The response code goes in arg1 and the response text in obj, which the UPLOAD_FILE_DONE
		// case reads.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}
	
	
	 
	    private void toUploadFile()
	    {
	        // The file goes in the multipart field named files, and no other form fields are sent.
	        String fileKey = "files";
	        UploadUtil uploadUtil = UploadUtil.getInstance();
	        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
	        
	        Map<String, String> params = new HashMap<String, String>();
	    
	        uploadUtil.uploadFile( picPath,fileKey, requestURL,params);
	    }


	   
		@Override
		public void onUploadProcess(int uploadSize) {
			Message msg = Message.obtain();
			msg.what = UPLOAD_IN_PROCESS;
			msg.arg1 = uploadSize;
			handler.sendMessage(msg);
		}

		@Override
		public void initUpload(int fileSize) {
			Message msg = Message.obtain();
			msg.what = UPLOAD_INIT_PROCESS;
			msg.arg1 = fileSize;
			handler.sendMessage(msg);
		}
		
		/**
		 * 重新刷新修改
		 */
		private void refreshUserInfo() {
			// Both callbacks close the dialog; if the errcode is not 1, the screen stays open and
			// no message is shown.
			DialogUtils.createLoadingDialog(mActivity).show();
			CenterHttpUtil.NameLOGO(mActivity, User.getIntence().id, new HttpCallBack() {

				@Override
				public void onSuccess(String result) {
					DialogUtils.closeLoadingDialog();
					String errcode = JSONParser.getStringFromJsonString("errcode", result);
					if ("1".equals(errcode)) {
						NameLogo logo = JSONParser.JSON2Object(result, NameLogo.class);
						// Only the image is copied into the shared User; the nickname shown here
						// comes from onResume.
						User.getIntence().setUser_img(logo.data.user_img);
						ActivityTaskManeger.newInstance().closeActivity(mActivity);
						ToastUtil.showLong(mActivity, "修改成功");
					}
				}

				@Override
				public void onFailure(String error) {
					DialogUtils.closeLoadingDialog();
				}
			});
		}
}
