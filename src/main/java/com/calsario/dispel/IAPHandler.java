/*
 * Handles messages on the looper of the thread that built it. Code 10000 closes the Dispel
 * progress dialog and toasts msg.obj, which must be a String; other codes are ignored.
 */
package com.calsario.dispel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

	private Dispel context;

	public IAPHandler(Activity context) {
		// The cast throws ClassCastException for any Activity that is not a Dispel.
		this.context = (Dispel) context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 10000://初始化结束
				context.dismissProgressDialog();
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
