/*
 * Robolectric tests that drive the Dispel activity from launch. They cover billing setup and the
 * wake lock, the static entry points the game calls (sayHello, sharenice, logv), and the back-key
 * exit prompt. After any action whose result is posted, such as the billing init answer, each test
 * idles the main looper before it reads dialogs, toasts or started activities.
 */
package com.calsario.dispel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DispelTest {

	/**
	 * Runs every task queued on the main looper. Purchase posts its answers there, so assertions
	 * about them must come after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses the button given by its DialogInterface constant, then idles so that anything the
	 * click posts has run before the caller asserts.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void launchSetsUpBillingAndHoldsTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// The application id differs from Dispel's Java package, so the launch component is
		// matched by class name.
		assertEquals("com.caldefen.dispel", app.getPackageName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Dispel.class.getName(), launch.getComponent().getClassName());

		ActivityController<Dispel> controller = Robolectric.buildActivity(Dispel.class, launch).setup();
		Dispel activity = controller.get();
		idle();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The closed dialog and the toast are what IAPHandler's code 10000 does. The toast carries
		// the INIT_OK reason, which Purchase.init answers only when both app id and key are
		// non-blank.
		assertFalse(wait.isShowing());
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());

		// The wake lock is held while the activity runs and released when it pauses.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void gameMessageShowsItsDialogAndOkEndsTheActivity() {
		Dispel activity = Robolectric.buildActivity(Dispel.class).setup().get();
		Dispel.sayHello(new String[]{"标题", "内容"});
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("标题", shadowOf(dialog).getTitle());
		assertEquals("内容", shadowOf(dialog).getMessage());

		// The negative button closes the dialog but leaves the activity running.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The positive press goes to the dialog object kept from the first call.
		Dispel.sayHello(new String[]{"标题", "内容"});
		idle();
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOpensTheChooserWithTheGamesName() {
		Dispel activity = Robolectric.buildActivity(Dispel.class).setup().get();
		// The argument's meaning is not checked here, only that a plain-text share chooser naming
		// the game is started.
		OhMonsterMR4Android.sharenice(1);
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Dispel"));
	}

	@Test
	public void logReachesTheAndroidLog() {
		// No idle is needed, because logv has written to the log by the time it returns.
		OhMonsterMR4Android.logv("来自游戏");
		assertEquals("来自游戏", ShadowLog.getLogsForTag("___________jjjjjjj______").get(0).msg);
	}

	@Test
	public void backKeyAsksAndOnlyYesEndsTheProcess() {
		Dispel activity = Robolectric.buildActivity(Dispel.class).setup().get();
		idle();
		// A full press, down then up, raises the exit question. Answering no must neither kill the
		// process nor finish the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(ask).getMessage());
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(activity.isFinishing());

		// This time only key-down is sent before yes is pressed on the latest alert, and that must
		// kill the process.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
