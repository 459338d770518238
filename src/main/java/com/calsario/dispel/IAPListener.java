/*
 * Receives the purchase SDK's callbacks for the Dispel activity. A successful billing builds a
 * summary of the returned detail fields and tells the native game which item was bought, choosing
 * the native call by Dispel.thePayCode. Every billing result closes the progress dialog and resets
 * thePayCode to -1, which lets Dispel accept the next purchase request. The init result goes to
 * IAPHandler as message 10000, while query and unsubscribe results are only printed.
 */
package com.calsario.dispel;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class IAPListener implements OnPurchaseListener{

	private final String TAG = "IAPListener";
	private Dispel context;
	private IAPHandler iapHandler;
	public IAPListener(Context context, IAPHandler iapHandler){
		// The context must be a Dispel instance, or this cast throws ClassCastException.
		this.context    = (Dispel)context;
		this.iapHandler = iapHandler;
	}
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int status, HashMap details) {
		Log.d(TAG, "billing finish, status code = " + status);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);

		// Only statuses 102 and 104 count as success. Any other status uses the SDK's reason text.
		if (status == 102 || status == 104) {
			// With null details the native game is not told of the purchase, though the lock is
			// still cleared below.
			if (details != null) {

				String leftday = (String) details.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",剩余时间 ： " + leftday;
				}

				String orderID =(String) details.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID ： " + orderID;
				}

				String paycode =(String) details.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}

				String tradeID =(String) details.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				
				String orderType = (String) details.get("OrderType");
				if (orderType != null && orderType.trim().length() != 0){
					result += ",ORDERTYPE:" + orderType;
				}
				
				// Ids 100, 101 and 102 each have their own native callback. For example,
				// thePayCode 7 goes to nativeDealComplete(7).
				if(Dispel.thePayCode == 100){
					Cocos2dxRenderer.nativeDealCompleteLibao(Dispel.thePayCode);
				}else if(Dispel.thePayCode == 101){
					Cocos2dxRenderer.nativeDealCompleteSBLibao(Dispel.thePayCode);
				}else if(Dispel.thePayCode == 102){
					Cocos2dxRenderer.nativeDealCompleteSB2Libao(Dispel.thePayCode);
				}else{
					Cocos2dxRenderer.nativeDealComplete(Dispel.thePayCode);
				}
			}
			
	}else {
		result = "订购结果：" + Purchase.getReason(status);
	}
	context.dismissProgressDialog();
	System.out.println(result);
	// Runs on success and failure alike, so a failed order never blocks later ones.
	Dispel.thePayCode = -1;
}

@Override
public void onInitFinish(int code) {

	Log.d(TAG, "Init finish, status code = " + code);

	// sendToTarget delivers the message to iapHandler with the reason text as obj.
	Message msg = iapHandler.obtainMessage(10000);
	String result = "初始化结果："+ Purchase.getReason(code);
	msg.obj = result;
	msg.sendToTarget();
}

@Override
public void onQueryFinish(int code, HashMap details) {

	Log.d(TAG, "license finish, status code = " + code);

	iapHandler.obtainMessage(10002);
	String result = "查询成功,该商品已购买";
	// Code 101 means the item is already owned. Details are read only in that branch.
	if (code != 101) {
		result = "查询结果：" + Purchase.getReason(code);
	} else {

		String leftday = (String) details.get("LeftDay");
		if (leftday != null && leftday.trim().length() != 0) {
			result += ",剩余时间 ： " + leftday;
		}

		String orderID =(String) details.get("OrderId");
		if (orderID != null && orderID.trim().length() != 0) {
			result += ",OrderID ： " + orderID;
		}

		String paycode =(String) details.get("Paycode");
		if (paycode != null && paycode.trim().length() != 0) {
			result += ",Paycode:" + paycode;
		}
	}
	System.out.println(result);
	context.dismissProgressDialog();
}

@Override
public void onUnsubscribeFinish(int code) {
	String result = "退订结果：" + Purchase.getReason(code);
	System.out.println(result);
	context.dismissProgressDialog();
}
}
