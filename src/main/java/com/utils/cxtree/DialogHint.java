/*
 * Shows the text passed in the launching intent's content extra, in a window of system alert type,
 * and closes itself through ActivityTaskManeger when the OK view is tapped.
 */
package com.utils.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DialogHint extends BaseActivity {
  public static final String CONTENT_STR = "content";
  @ViewInject(R.id.text_dialog_content) private TextView content;
  @ViewInject(R.id.ok_btn) private TextView ok;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_hint_layout);
    // Fills the @ViewInject fields, which are null until this call, so it must come before any use
    // of content or ok.
    ViewUtils.inject(this);
    Intent it = getIntent();
    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    if(it!=null) {
    	// Appending "" turns a missing extra into the text "null" rather than passing null to
    	// setText.
    	content.setText(it.getStringExtra(CONTENT_STR)+"");
    }
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityTaskManeger.newInstance().closeActivity(mActivity);
      }
    });
  }
}
