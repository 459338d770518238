/*
 * Robolectric tests for IAPListener, the receiver of billing answers: orders started through
 * OhMonsterMR4Android.testFun, paid answers routed to the Cocos2dxRenderer calls, and query and
 * unsubscribe answers. Results are read from three places: System.out captured into a buffer, the
 * Android log by tag, and the static Dispel.thePayCode, which every answer must set back to -1.
 */
package com.calsario.dispel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPListenerTest {

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;
	private Dispel activity;
	private IAPListener listener;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(Dispel.class).setup().get();
		// Idling first lets the init answer from launch arrive before the test's own calls.
		idle();
		listener = new IAPListener(activity, new IAPHandler(activity));
		out = System.out;
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
	}

	@After
	public void restore() {
		System.setOut(out);
		// thePayCode is static and outlives the activity, so it is reset for the next test.
		Dispel.thePayCode = -1;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String takePrinted() {
		// Trimming drops the println newline, and reset makes each call return only what was
		// printed since the previous call.
		String text = printed.toString(StandardCharsets.UTF_8).trim();
		printed.reset();
		return text;
	}

	private static List<ShadowLog.LogItem> gameCalls() {
		return ShadowLog.getLogsForTag("Cocos2dxRenderer");
	}

	@Test
	public void unpaidOrderHandsNothingToTheGameAndFreesTheNextOrder() {
		// testFun(4) is called before idling, while the first order is still unanswered, and only
		// one order is logged.
		OhMonsterMR4Android.testFun(3);
		OhMonsterMR4Android.testFun(4);
		idle();
		List<ShadowLog.LogItem> orders = ShadowLog.getLogsForTag("Purchase");
		assertEquals(1, orders.size());
		assertTrue(orders.get(0).msg.contains("30000839216602"));
		// Purchase.order answers every order with ORDER_UNPAID, so nothing reaches the game and
		// thePayCode stays -1.
		assertEquals("订购结果：" + Purchase.getReason(Purchase.ORDER_UNPAID), takePrinted());
		assertTrue(gameCalls().isEmpty());
		assertEquals(-1, Dispel.thePayCode);

		// Once that answer has arrived, a new order goes through, here with pay code
		// 30000839216615.
		OhMonsterMR4Android.testFun(101);
		idle();
		assertTrue(ShadowLog.getLogsForTag("Purchase").get(1).msg.contains("30000839216615"));
		assertEquals(-1, Dispel.thePayCode);
	}

	@Test
	public void paidAnswerHandsEachItemToItsOwnGameCall() {
		HashMap<String, String> details = new HashMap<String, String>();
		details.put("OrderId", "42");
		int[] payCodes = {100, 101, 102, 7};
		String[] calls = {"nativeDealCompleteLibao 100", "nativeDealCompleteSBLibao 101",
				"nativeDealCompleteSB2Libao 102", "nativeDealComplete 7"};
		for (int i = 0; i < payCodes.length; i++) {
			Dispel.thePayCode = payCodes[i];
			// Answers alternate 102 and 104, and both count as paid. For example, i = 1 sends 104
			// with pay code 101 and expects nativeDealCompleteSBLibao 101, while 7 matches no gift
			// case and goes to nativeDealComplete.
			listener.onBillingFinish(i % 2 == 0 ? 102 : 104, details);
			assertEquals(calls[i], gameCalls().get(i).msg);
			assertEquals(-1, Dispel.thePayCode);
		}
		assertTrue(takePrinted().contains("OrderID ： 42"));

		Dispel.thePayCode = 7;
		// A paid code with null details calls no game method but still clears thePayCode.
		listener.onBillingFinish(102, null);
		assertEquals(payCodes.length, gameCalls().size());
		assertEquals(-1, Dispel.thePayCode);
	}

	@Test
	public void queryAndUnsubscribeAnswersReportAndCloseTheWaitDialog() {
		// The latest dialog after launch is the wait dialog. It is reshown before each answer so
		// that its closing can be seen.
		Dialog wait = ShadowDialog.getLatestDialog();
		HashMap<String, String> details = new HashMap<String, String>();
		details.put("LeftDay", "3");
		// A blank OrderId puts no order id into the expected line.
		details.put("OrderId", " ");
		details.put("Paycode", "30000839216601");

		wait.show();
		listener.onQueryFinish(101, details);
		assertEquals("查询成功,该商品已购买,剩余时间 ： 3,Paycode:30000839216601", takePrinted());
		assertFalse(wait.isShowing());

		wait.show();
		listener.onQueryFinish(Purchase.ORDER_UNPAID, null);
		assertEquals("查询结果：" + Purchase.getReason(Purchase.ORDER_UNPAID), takePrinted());
		assertFalse(wait.isShowing());

		wait.show();
		listener.onUnsubscribeFinish(Purchase.ORDER_UNPAID);
		assertEquals("退订结果：" + Purchase.getReason(Purchase.ORDER_UNPAID), takePrinted());
		assertFalse(wait.isShowing());
	}
}
