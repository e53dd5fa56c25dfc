package com.example.cxtree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.bean.cxtree.User;
import com.http.cxtree.HttpRequestUtil;
import com.melsatia.cxtree.HttpCallBack;
import com.server.cxtree.StandInServer;
import com.ui.cxtree.LoginActivity;
import com.utils.cxtree.DialogUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Runs the app under Robolectric against the server stand-in; helpers shared by the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String TEL = "13800000000";
	public static final String PASSWORD = "123456";

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	@Before
	public void loggedOut() {
		User user = User.getIntence();
		user.isLogin = false;
		user.id = user.nickname = user.user_img = user.tel = "";
	}

	/** Answers still on their way and a loading dialog left open would reach into the next test. */
	@After
	public void dropPending() throws Exception {
		if (queue() != null) {
			queue().cancelAll(request -> true);
		}
		DialogUtils.closeLoadingDialog();
	}

	/** True once every request of the app's shared queue has had its answer delivered. */
	public static boolean requestsDone() {
		try {
			Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			current.setAccessible(true);
			return queue() == null || ((java.util.Set<?>) current.get(queue())).isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static RequestQueue queue() throws ReflectiveOperationException {
		Field queue = HttpRequestUtil.class.getDeclaredField("queue");
		queue.setAccessible(true);
		return (RequestQueue) queue.get(null);
	}

	/** Runs the main looper until the condition holds (answers come from Volley and relay threads). */
	public static void await(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends one request through the app's HTTP calls and returns the answer, or the failure's text. */
	public static String call(Consumer<HttpCallBack> request) {
		String[] answer = new String[1];
		request.accept(new HttpCallBack() {
			public void onSuccess(String s) {
				answer[0] = s;
			}

			public void onFailure(String s) {
				answer[0] = s;
			}
		});
		await(() -> answer[0] != null);
		return answer[0];
	}

	/** Logs in through LoginActivity, as a user would. */
	public static void login(String tel, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.loginaccount)).setText(tel);
		((EditText) login.findViewById(R.id.lopass)).setText(password);
		login.findViewById(R.id.login).performClick();
		await(() -> User.getIntence().isLogin && !User.getIntence().id.isEmpty());
	}
}
