/*
 * Shows one of four child screens at a time inside a single ActivityGroup, with a RadioGroup
 * choosing which one. Each child activity is started once by the local activity manager under a
 * fixed id ("equipment", "information", "shopping", "find"). Later tab switches look that id up
 * and re-attach the existing window's decor view instead of starting the activity again. onCreate
 * must inject the views before initialize runs, because initialize uses both injected fields. The
 * back key closes every activity through ActivityTaskManeger only when it is pressed twice within
 * 2000 ms.
 */
package com.activity.cxtree;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.cxtree.EquiPmentActivity;
import com.example.cxtree.InforMationActivity;
import com.example.cxtree.PersonalActivity;
import com.example.cxtree.R;
import com.example.cxtree.ValidaTionActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;

public class MainActivity extends ActivityGroup implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Filled by ViewUtils.inject in onCreate and null until then. Each tab's decor view is swapped
	 * in and out of this layout.
	 */
	@ViewInject(R.id.layout_body)
	private FrameLayout bodyLayout;

	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;

	private MainActivity mActivity;

	/**
	 * Time of the last back press that showed the toast. It starts at 0, so the first back press
	 * always shows the toast.
	 */
	long exitTime;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_main);
		// Injection needs the inflated layout from setContentView, and it has to finish before
		// initialize reads radioGroup and bodyLayout.
		ViewUtils.inject(this);
		mActivity = this;
		initialize();
	}

	private void initialize() {
		radioGroup.setOnCheckedChangeListener(this);

		
		// The "equipment" screen is shown at startup under the same id that radio_homePage looks
		// up, so that tab later reuses this instance.
		bodyLayout.removeAllViews();
		// 装载界面
		bodyLayout.addView(getLocalActivityManager().startActivity("equipment",
				new Intent(mActivity, EquiPmentActivity.class)).getDecorView());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The body is cleared before every switch. A decor view can have only one parent, so
		// re-adding a reused window that is still attached would fail.
		bodyLayout.removeAllViews();
		switch (checkedId) {
		case R.id.radio_homePage:

			// getActivity returns null until the id has been started, which sends the first visit
			// to the else branch.
			Activity nowActivity = getLocalActivityManager().getActivity(
					"equipment");
			if (nowActivity != null) {
				// 如果窗口不为空的话
				View view = nowActivity.getWindow().getDecorView();
				// 将此视图加入甲板
				bodyLayout.addView(view);
			} else {
				bodyLayout
						.addView(getLocalActivityManager()
								.startActivity(
										"equipment",
										new Intent(mActivity,
												EquiPmentActivity.class))
								.getDecorView());
			}

			break;
		case R.id.radio_follow:
			Activity followActivity = getLocalActivityManager().getActivity(
					"information");
			if (followActivity != null) {
				View view = followActivity.getWindow().getDecorView();
				bodyLayout.addView(view);
			} else {
				bodyLayout.addView(getLocalActivityManager()
						.startActivity("information",
								new Intent(mActivity, InforMationActivity.class))
						.getDecorView());
			}

			break;

		case R.id.radio_brand:
			// The "shopping" id hosts ValidaTionActivity, and "find" below hosts PersonalActivity.
			Activity brandActivity = getLocalActivityManager().getActivity(
					"shopping");
			if (brandActivity != null) {
				View view = brandActivity.getWindow().getDecorView();
				bodyLayout.addView(view);
			} else {
				bodyLayout.addView(getLocalActivityManager()
						.startActivity("shopping",
								new Intent(mActivity, ValidaTionActivity.class))
						.getDecorView());
			}
			break;

		case R.id.radio_nearby:
			Activity nearActivity = getLocalActivityManager().getActivity(
					"find");
			if (nearActivity != null) {
				View view = nearActivity.getWindow().getDecorView();
				bodyLayout.addView(view);
			} else {
				bodyLayout.addView(getLocalActivityManager()
						.startActivity("find",
								new Intent(mActivity, PersonalActivity.class))
						.getDecorView());
			}

			break;

		// Any other id leaves the body empty, since it was already cleared above.
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at t shows the toast and stores t. A second press at t+1500 gives a
			// difference of 1500, which is not above 2000, so every activity is closed.
			if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
				exitTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次就真的退出勒", Toast.LENGTH_SHORT)
						.show();
			} else {
				ActivityTaskManeger.newInstance().closeAllActivity();
			}
			// The back key is consumed in both branches, so the default handling never finishes
			// this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
