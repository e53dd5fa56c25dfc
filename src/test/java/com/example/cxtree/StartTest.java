/*
 * Checks one start-up path: the application is App and its first started service is
 * LocationService; a simulated GPS fix reaches App's lat and lng; the "equipment" tab inside
 * MainActivity shows the logged-out name; and the first back press leaves that tab running while
 * the second finishes it.
 */
package com.example.cxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.base.cxtree.App;
import com.base.cxtree.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void appStartsLocationAndShowsEquipmentTab() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof App);
		assertEquals(LocationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Robolectric only records started services without creating them, so the service is set
		// up by hand before the fix is simulated.
		Robolectric.setupService(LocationService.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.66);
		fix.setLongitude(104.06);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		// The comparison is on exact doubles, so it passes only if the fix's values reach App
		// unrounded.
		await(() -> App.getInstance().lat == 30.66 && App.getInstance().lng == 104.06);

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		EquiPmentActivity tab = (EquiPmentActivity) main.getLocalActivityManager().getActivity("equipment");
		assertEquals("请登录", ((TextView) tab.findViewById(R.id.name)).getText().toString());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!tab.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tab.isFinishing());
	}
}
