/*
 * Stand-in for the MM billing SDK's Purchase, which is not in this source. There is no
 * billing service here: init answers whether app info was set, and every order answers
 * unpaid, with no order details. The codes 101, 102 and 104 (purchased, paid) are never
 * answered. Answers are posted to the main thread after the call returns.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Purchase {

	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 110;
	public static final int ORDER_UNPAID = 120;

	private static final String TAG = "Purchase";
	private static Purchase instance;

	private String appId;
	private String appKey;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		final int code = isEmpty(appId) || isEmpty(appKey) ? INIT_NO_APP_INFO : INIT_OK;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void order(Context context, String payCode, int count, String tradeId, boolean multi,
			final OnPurchaseListener listener) {
		Log.i(TAG, "order paycode " + payCode + " x" + count);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(ORDER_UNPAID, null);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
			case INIT_OK:
				return "初始化成功";
			case INIT_NO_APP_INFO:
				return "初始化失败，未设置应用信息";
			case ORDER_UNPAID:
				return "订购失败，未付费";
			default:
				return "错误码：" + code;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
