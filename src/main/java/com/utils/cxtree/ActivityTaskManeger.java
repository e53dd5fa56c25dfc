/*
 * Holds one shared list of open activities, so screens can be finished one by one or all at once;
 * newInstance lazily creates the single instance under the class lock.
 */
package com.utils.cxtree;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：记录打开的界面，按需关闭
 */
public class ActivityTaskManeger {
	private static ActivityTaskManeger instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityTaskManeger newInstance() {
		if (instance == null) {
			instance = new ActivityTaskManeger();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void closeActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}

	public void closeAllActivity() {
		// Walks a copy, so a removal reached during finish cannot change the list being iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
