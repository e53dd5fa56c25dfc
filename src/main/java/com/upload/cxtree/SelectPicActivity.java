/*
 * Opens the gallery picker and turns the returned content or file uri into a file path. It
 * finishes with that path and RESULT_OK, or with RESULT_CANCELED when the user cancels, nothing is
 * picked or no path is found.
 */
package com.upload.cxtree;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @功能 从相册选择图片，以"photo_path"返回图片路径
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.pic_album)
	private Button album;
	@ViewInject(R.id.pic_cancel)
	private Button cancel;

	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		ViewUtils.inject(this);
		album.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_album:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
			break;
		case R.id.pic_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The screen finishes after every picker return, whatever the outcome.
		String picPath = null;
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			picPath = getPath(data.getData());
		}
		if (picPath != null) {
			Intent intent = new Intent();
			intent.putExtra("photo_path", picPath);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private String getPath(Uri uri) {
		// A file uri already holds the path. A content uri is looked up in the media DATA column,
		// which gives null when no row matches or the query returns no cursor.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// Only the first row is read, and the cursor is closed whether or not a row was found.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
