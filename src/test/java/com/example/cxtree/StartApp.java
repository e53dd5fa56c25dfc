/*
 * Starts MainActivity under Robolectric, prints the class of the activity its LocalActivityManager
 * reports as current, then walks the window's views depth first and prints each visible one with
 * an id or text.
 */
package com.example.cxtree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** README's start command: starts the app from its manifest and prints what the first screen shows. */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		System.out.println("== " + main.getLocalActivityManager().getCurrentActivity().getClass().getName());
		print(main.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Returning here skips the hidden view's whole subtree, so nothing under a GONE or
		// INVISIBLE group prints.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids of zero or below, such as View.NO_ID (-1), give no resource lookup and an empty
		// name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
