/*
 * Stand-in for the MM billing SDK's listener interface, which is not in this source:
 * the callbacks that IAPListener implements.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap details);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap details);

	void onUnsubscribeFinish(int code);
}
